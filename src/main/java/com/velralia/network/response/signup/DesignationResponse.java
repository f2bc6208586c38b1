/*
 * Reply listing designations: a header and Payload entries whose Designation records hold only a
 * name, each read through a getter.
 */
package com.velralia.network.response.signup;

import com.velralia.network.rest.response.Header;

import java.util.List;

public class DesignationResponse {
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
         * Null until set, not an empty list, so callers that iterate it must check first.
         */
        private List<Designation> designations;

        private String message;

        private String responseCode;

        public List<Designation> getDesignations() {
            return this.designations;
        }

        public String getMessage() {
            return this.message;
        }

        public String getResponseCode() {
            return this.responseCode;
        }

        public static class Designation {
            private String name;

            public String getName() {
                return this.name;
            }
        }
    }
}
