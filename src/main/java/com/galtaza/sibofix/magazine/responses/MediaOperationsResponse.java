package com.galtaza.sibofix.magazine.responses;

import com.velralia.network.rest.response.Header;

import java.util.ArrayList;

/**
 * Reply to commenting on, liking or deleting a media item. The counts are the media's totals
 * after the operation.
 */
public class MediaOperationsResponse {

    public Header header;
    public ArrayList<Payload> payload;

    public class Payload {

        public String message;
        public String responseCode;
        public int commentCount;
        public int likeCount;
    }
}
