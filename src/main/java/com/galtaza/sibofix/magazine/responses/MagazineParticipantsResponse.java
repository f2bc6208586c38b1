/*
 * Wraps a header and an array of Payload entries. Each entry holds a message, a text response code
 * and a list of Participant records. A Participant carries only text fields: name, designation,
 * zone and first- and second-line manager. It has no id, so entries cannot be matched to user ids
 * using this class alone.
 */
package com.galtaza.sibofix.magazine.responses;

import com.velralia.network.rest.response.Header;

import java.util.List;

/**
 * Active or inactive participants of a contest or of one media item.
 */
public class MagazineParticipantsResponse {

    /**
     * An array: payload[0] throws ArrayIndexOutOfBoundsException when it is empty and
     * NullPointerException when it is null.
     */
    private Payload[] payload;

    private Header header;

    public Payload[] getPayload() {
        return this.payload;
    }

    public void setPayload(Payload[] payload) {
        this.payload = payload;
    }

    public Header getHeader() {
        return this.header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public class Payload {

        private String message;

        private String responseCode;

        /**
         * Null until set, which is a different state from an empty list. Nothing here turns one
         * into the other.
         */
        private List<Participant> participants;

        public String getMessage() {
            return this.message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getResponseCode() {
            return this.responseCode;
        }

        public void setResponseCode(String responseCode) {
            this.responseCode = responseCode;
        }

        public List<Participant> getParticipants() {
            return this.participants;
        }

        public void setParticipants(List<Participant> participants) {
            this.participants = participants;
        }
    }

    /**
     * Declared on the outer class, not inside Payload. Like Payload, it is an inner class, so
     * creating one with new needs a MagazineParticipantsResponse instance.
     */
    public class Participant {

        private String name;

        private String designation;

        /**
         * Stored exactly as received, with no mapping to codes or lookup values.
         */
        private String zone;

        /**
         * Both manager fields are plain strings, stored and returned as given. Nothing links them
         * to other participants in the list.
         */
        private String firstLineManager;

        private String secondLineManager;

        public String getName() {
            return this.name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesignation() {
            return this.designation;
        }

        public void setDesignation(String designation) {
            this.designation = designation;
        }

        public String getZone() {
            return this.zone;
        }

        public void setZone(String zone) {
            this.zone = zone;
        }

        public String getFirstLineManager() {
            return this.firstLineManager;
        }

        public void setFirstLineManager(String firstLineManager) {
            this.firstLineManager = firstLineManager;
        }

        public String getSecondLineManager() {
            return this.secondLineManager;
        }

        public void setSecondLineManager(String secondLineManager) {
            this.secondLineManager = secondLineManager;
        }
    }
}
