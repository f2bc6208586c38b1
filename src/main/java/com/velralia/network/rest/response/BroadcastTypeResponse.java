/*
 * Models a reply that lists broadcast subtypes. It holds a Header plus Payload entries, and each
 * entry has an id, a name, an image id, a selected flag and the usual message and responseCode
 * strings.
 */
package com.velralia.network.rest.response;

public class BroadcastTypeResponse {
    private Payload[] payload;

    private Header header;

    public Payload[] getPayload() {
        return this.payload;
    }

    public Header getHeader() {
        return this.header;
    }

    public static class Payload {
        private String subTypeId;

        private String subTypeName;

        private long imageId;

        private boolean selected;

        private String message;

        private String responseCode;

        public String getSubTypeId() {
            return this.subTypeId;
        }

        public String getSubTypeName() {
            return this.subTypeName;
        }

        public long getImageId() {
            return this.imageId;
        }

        public boolean isSelected() {
            return this.selected;
        }

        /**
         * selected is the only field with a setter, so callers can change an entry's selection in
         * place after the reply is read.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getMessage() {
            return this.message;
        }

        public String getResponseCode() {
            return this.responseCode;
        }
    }
}
