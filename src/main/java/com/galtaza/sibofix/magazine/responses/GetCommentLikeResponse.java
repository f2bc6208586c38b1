/*
 * Response shape with a Header and a list of Payload items. Each item carries a commenter's name,
 * designation and image id, the comment text and its media, ids, a display time, and message and
 * responseCode strings.
 */
package com.galtaza.sibofix.magazine.responses;

import com.velralia.network.rest.response.Header;

import java.util.ArrayList;

public class GetCommentLikeResponse {

    public Header header;
    public ArrayList<Payload> payload;


    public class Payload {

        public String userName;
        public String userDesignation;
        public String comment;
        public String commentMedia;
        public long userImageId;
        public long commentMediaId;
        public long commentId;
        public String displayTime;
        public String message;
        public String responseCode;


    }
}
