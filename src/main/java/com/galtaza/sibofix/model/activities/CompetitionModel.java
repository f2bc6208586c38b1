/*
 * Holds one competition's display values (title, the user's points, team counts, ranks and an
 * image URL) as plain strings set and read through paired accessors. Nothing is parsed or checked,
 * so numbers stay in whatever text form the caller stores, and any field never set reads back as
 * null.
 */
package com.galtaza.sibofix.model.activities;

public class CompetitionModel {


    private String competitionTitle;
    private String myPoints;
    private String totalTeams;
    private String overallRank;
    private String teamRank;
    /**
     * Read and written by getRankInTeam and setRankInTeam; the setter can assign without this
     * because the parameter name differs from the field in case.
     */
    private String RankInTeam;



    private String TeamCount;
    private String competitionImageUrl;

    public String getCompetitionTitle() {
        return competitionTitle;
    }

    public void setCompetitionTitle(String competitionTitle) {
        this.competitionTitle = competitionTitle;
    }

    public String getMyPoints() {
        return myPoints;
    }

    public void setMyPoints(String myPoints) {
        this.myPoints = myPoints;
    }

    public String getTeamRank() {
        return teamRank;
    }

    public void setTeamRank(String teamRank) {
        this.teamRank = teamRank;
    }

    public String getTotalTeams() {
        return totalTeams;
    }

    public void setTotalTeams(String totalTeams) {
        this.totalTeams = totalTeams;
    }

    public String getOverallRank() {
        return overallRank;
    }

    public void setOverallRank(String overallRank) {
        this.overallRank = overallRank;
    }

    public String getRankInTeam() {
        return RankInTeam;
    }

    public void setRankInTeam(String rankInTeam) {
        RankInTeam = rankInTeam;
    }

    public String getTeamCount() {
        return TeamCount;
    }

    public void setTeamCount(String teamCount) {
        TeamCount = teamCount;
    }

    public String getCompetitionImageUrl() {
        return competitionImageUrl;
    }

    public void setCompetitionImageUrl(String competitionImageUrl) {
        this.competitionImageUrl = competitionImageUrl;
    }
}
