/*
 * Minimal reply shape for calls that return only a status: a header and Payload entries of a
 * message and a response code, read through getters only.
 */
package com.galtaza.sibofix.util;

import com.velralia.network.rest.response.Header;

public class CommonResponse {
    private Payload[] payload;

    private Header header;

    public Payload[] getPayload() {
        return payload;
    }

    public Header getHeader() {
        return header;
    }

    public static class Payload {
        private String message;

        private String responseCode;

        public String getMessage() {
            return message;
        }

        public String getResponseCode() {
            return responseCode;
        }
    }
}
