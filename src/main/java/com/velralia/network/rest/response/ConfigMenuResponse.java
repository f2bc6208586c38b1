/*
 * Models a configuration menu reply: a Header and an array of Payload entries, each with a display
 * name, a value string and an image string, all read through getters only.
 */
package com.velralia.network.rest.response;

public class ConfigMenuResponse {
    private Payload[] payload;

    private Header header;

    public Payload[] getPayload() {
        return this.payload;
    }

    public Header getHeader() {
        return this.header;
    }

    public static class Payload {
        private String displayName;

        private String value;

        private String image;

        public String getDisplayName() {
            return this.displayName;
        }

        public String getValue() {
            return this.value;
        }

        public String getImage() {
            return this.image;
        }
    }
}
