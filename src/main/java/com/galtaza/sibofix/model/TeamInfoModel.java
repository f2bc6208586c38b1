/*
 * Read-only reply listing teams: a header and an array of Payload entries, each holding a message,
 * a response code and Team records of id, name and media id. Only getters exist.
 */
package com.galtaza.sibofix.model;

import com.velralia.network.rest.response.Header;

import java.util.List;

public class TeamInfoModel {
    private Payload[] payload;

    private Header header;

    public Payload[] getPayload() {
        return payload;
    }

    public Header getHeader() {
        return header;
    }

    public static class Payload {
        private List<Team> teams;

        private String message;

        private String responseCode;

        public List<Team> getTeams() {
            return teams;
        }

        public String getMessage() {
            return message;
        }

        public String getResponseCode() {
            return responseCode;
        }
    }

    public static class Team {
        private long teamId;

        private String teamName;

        /**
         * A boxed Long that can be null, unlike teamId, which reads 0 when it is absent.
         */
        private Long mediaId;

        public long getTeamId() {
            return teamId;
        }

        public String getTeamName() {
            return teamName;
        }

        public Long getMediaId() {
            return mediaId;
        }
    }
}
