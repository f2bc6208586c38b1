/*
 * Holds one badges answer as a Header and an array of Payload entries, each with a message, a
 * response code, a page number and its badge list. Accessors only store and return references, so
 * the array and each list stay null until set, and a reader must check them before indexing.
 */
package com.galtaza.sibofix.badges.responses;

import com.velralia.network.rest.response.Header;

import java.util.List;

/**
 * One page of the user's badges. pageNo is the page the server answered.
 */
public class BadgesResponse {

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

    /**
     * A non-static inner class, so each Payload keeps a reference to its enclosing BadgesResponse
     * and cannot be created without one.
     */
    public class Payload {

        private String message;

        private String responseCode;

        private int pageNo;

        private List<Badge> badges;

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

        public int getPageNo() {
            return this.pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public List<Badge> getBadges() {
            return this.badges;
        }

        public void setBadges(List<Badge> badges) {
            this.badges = badges;
        }
    }
}
