/*
 * Reply carrying two manager records: each Payload holds one FirstManager and one SecondManager,
 * each a user id and a name, plus a message and a response code. Only getters exist.
 */
package com.velralia.network.response.user;

import com.velralia.network.rest.response.Header;

public class FrontLineManagersResponse {
    private Payload[] payload;

    private Header header;

    public Payload[] getPayload() {
        return this.payload;
    }

    public Header getHeader() {
        return this.header;
    }

    public static class Payload {
        /**
         * Holds a single FirstManager object, not a list.
         */
        private FirstManager firstManagers;

        private SecondManager secondManager;

        private String message;

        private String responseCode;

        public FirstManager getFirstManagers() {
            return this.firstManagers;
        }

        public SecondManager getSecondManager() {
            return this.secondManager;
        }

        public String getMessage() {
            return this.message;
        }

        public String getResponseCode() {
            return this.responseCode;
        }

        /**
         * FirstManager and SecondManager have the same fields but are separate types, so one
         * cannot be assigned to the other.
         */
        public static class FirstManager {
            /**
             * A long, so a missing id reads 0.
             */
            private long userId;

            private String name;

            public long getUserId() {
                return this.userId;
            }

            public String getName() {
                return this.name;
            }
        }

        public static class SecondManager {
            private long userId;

            private String name;

            public long getUserId() {
                return this.userId;
            }

            public String getName() {
                return this.name;
            }
        }
    }
}
