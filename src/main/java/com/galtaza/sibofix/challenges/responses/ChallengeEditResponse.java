/*
 * Carries the answer to loading one challenge for editing: a Header plus a Payload array whose
 * entries hold a message, a response code and a quickContests list. Accessors store and return
 * references unchanged, so the array and the list stay null until set.
 */
package com.galtaza.sibofix.challenges.responses;

import com.velralia.network.rest.response.Header;

import java.util.List;

/**
 * One challenge for the edit form, as the first entry of quickContests.
 */
public class ChallengeEditResponse {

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
         * Null until set and possibly empty, so a caller taking the first entry must check the
         * size first or get(0) throws.
         */
        private List<ChallengeEdit> quickContests;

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

        public List<ChallengeEdit> getQuickContests() {
            return this.quickContests;
        }

        public void setQuickContests(List<ChallengeEdit> quickContests) {
            this.quickContests = quickContests;
        }
    }
}
