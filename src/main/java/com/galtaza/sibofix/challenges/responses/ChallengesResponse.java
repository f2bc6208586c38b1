package com.galtaza.sibofix.challenges.responses;

import com.velralia.network.rest.response.Header;

import java.util.List;

/**
 * A page of active or historic challenges, or, from the leaderboard route, the one challenge
 * whose leaderboard is asked for.
 */
public class ChallengesResponse {

    /**
     * Which list a challenge belongs to; the name is stored in the challenge table's type column.
     */
    public enum ChallengesType {
        ACTIVE, HISTORIC
    }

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

        private int pageNo;

        private List<Challenge> quickContests;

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

        public List<Challenge> getQuickContests() {
            return this.quickContests;
        }

        public void setQuickContests(List<Challenge> quickContests) {
            this.quickContests = quickContests;
        }
    }
}
