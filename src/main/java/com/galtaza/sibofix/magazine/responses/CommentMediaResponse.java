package com.galtaza.sibofix.magazine.responses;

import com.velralia.network.rest.response.Header;

import java.util.ArrayList;

/**
 * Reply to creating or updating a contest; the first payload entry carries the server message.
 */
public class CommentMediaResponse {

    public Header header;
    public ArrayList<Payload> payload;

    public class Payload {

        public String message;
        public String responseCode;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getResponseCode() {
            return responseCode;
        }

        public void setResponseCode(String responseCode) {
            this.responseCode = responseCode;
        }
    }
}
