/*
 * Read-only reply listing a user's subordinates: a header and an array of Payload entries, each
 * with a message, a response code and a list of Subordinate records. There are getters only, so
 * nothing in this class writes the fields.
 */
package com.galtaza.sibofix.model;

import com.velralia.network.rest.response.Header;

import java.util.List;

public class SubordinatesModel {
    private Payload[] payload;

    private Header header;

    public Payload[] getPayload() {
        return payload;
    }

    public Header getHeader() {
        return header;
    }

    public static class Payload {
        private List<Subordinate> subordinates;

        private String message;

        private String responseCode;

        public List<Subordinate> getSubordinates() {
            return subordinates;
        }

        public String getMessage() {
            return message;
        }

        public String getResponseCode() {
            return responseCode;
        }
    }

    /**
     * Static nested, so a Subordinate stands alone without an enclosing SubordinatesModel.
     */
    public static class Subordinate {
        private long playerId;

        private long coachId;

        private String name;

        private String email;

        /**
         * A boxed Long, so getMediaId may return null; unboxing it to a long would then throw.
         */
        private Long mediaId;

        private int psedoPlayer;

        public long getPlayerId() {
            return playerId;
        }

        public long getCoachId() {
            return coachId;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public Long getMediaId() {
            return mediaId;
        }

        public int getPsedoPlayer() {
            return psedoPlayer;
        }
    }
}
