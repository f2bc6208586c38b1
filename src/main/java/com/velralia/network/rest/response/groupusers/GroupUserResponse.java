/*
 * Read-only holder of a reply: a header plus an array of payload entries, each carrying arrays of
 * groups and users, a message and a response code as strings.
 */
package com.velralia.network.rest.response.groupusers;

import com.velralia.network.rest.response.Header;

public class GroupUserResponse {
    /**
     * Nothing in the class assigns these fields, so they stay null unless something fills them
     * from outside, such as a deserializer.
     */
    private Payload[] payload;

    private Header header;

    public Payload[] getPayload() {
        return this.payload;
    }

    public Header getHeader() {
        return this.header;
    }

    public static class Payload {
        private Groups[] groups;

        private Users[] users;

        private String message;

        private String responseCode;

        public Groups[] getGroups() {
            return this.groups;
        }

        public Users[] getUsers() {
            return this.users;
        }

        public String getMessage() {
            return this.message;
        }

        public String getResponseCode() {
            return this.responseCode;
        }
    }
}
