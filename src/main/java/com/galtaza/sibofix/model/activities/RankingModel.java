/*
 * Describes one entry in a ranking list (user or team ids, rank number, score text, colour,
 * picture references, unit and point totals and a pseudo-player flag) and orders entries by rank.
 * The accessors only store and return values; compareTo is the one piece of logic, and it makes
 * sorting a list put the lowest ranking number first. Unset numeric fields read as 0 and the flag
 * as false.
 */
package com.galtaza.sibofix.model.activities;

@SuppressWarnings("unchecked")
public class RankingModel  implements Comparable{

	private String rankListType;

	private String target;

	private String userId;

	private String teamId;

	private String rankingTitle;

	/**
	 * Sort key used by compareTo; no other field takes part in ordering.
	 */
	private int ranking;

	private String rankingScore;

	private int rankingColor;

	private String rankingProfilePic;

	private String rankProfilePicId;

	private long units;

	private long points;

	private boolean pseudoPlayer;

	

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	

	public String getRankListType() {
		return rankListType;
	}

	public void setRankListType(String rankListType) {
		this.rankListType = rankListType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public String getRankingTitle() {
		return rankingTitle;
	}

	public void setRankingTitle(String rankingTitle) {
		this.rankingTitle = rankingTitle;
	}

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}

	public String getRankingScore() {
		return rankingScore;
	}

	public void setRankingScore(String rankingScore) {
		this.rankingScore = rankingScore;
	}

	private long profileImageId;

	public long getProfileImageId() {
		return profileImageId;
	}

	public void setProfileImageId(long profileImageId) {
		this.profileImageId = profileImageId;
	}

	public int getRankingColor() {
		return rankingColor;
	}

	public void setRankingColor(int rankingColor) {
		this.rankingColor = rankingColor;
	}

	public String getRankingProfilePic() {
		return rankingProfilePic;
	}

	public void setRankingProfilePic(String rankingProfilePic) {
		this.rankingProfilePic = rankingProfilePic;
	}

	public String getRankProfilePicId() {
		return rankProfilePicId;
	}

	public void setRankProfilePicId(String rankProfilePicId) {
		this.rankProfilePicId = rankProfilePicId;
	}

	public long getUnits() {
		return units;
	}

	public void setUnits(long units) {
		this.units = units;
	}

	public long getPoints() {
		return points;
	}

	public void setPoints(long points) {
		this.points = points;
	}

	public boolean isPseudoPlayer() {
		return pseudoPlayer;
	}

	public void setPseudoPlayer(boolean pseudoPlayer) {
		this.pseudoPlayer = pseudoPlayer;
	}

	/**
	 * Kept separately from points; nothing here combines the two.
	 */
	private long negativePoints;

	public long getNegativePoints() {
		return negativePoints;
	}

	public void setNegativePoints(long negativePoints) {
		this.negativePoints = negativePoints;
	}

	
	/**
	 * Returns this ranking minus the other's: with this at 2 and the other at 5 the result is -3,
	 * so this entry sorts first, and equal ranks give 0. The argument must be a RankingModel,
	 * since the cast throws ClassCastException for any other type and a null argument throws
	 * NullPointerException.
	 */
	@Override
	public int compareTo(Object o) {
		int otherRanking = ((RankingModel)(o)).getRanking();
		
		return this.ranking - otherRanking;
		
	}
}
