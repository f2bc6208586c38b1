/*
 * Plain bean for one like on a broadcast: the liker's name, designation and image id, the like
 * time and a display time.
 */
package com.velralia.network.rest.response.broadcast;

public class Likes {

	private String likeTime;

	private String userDesignation;

	/**
	 * The image id is a String here, while Comments keeps its user image id as a long.
	 */
	private String userImageId;

	private String userName;

	public String getDisplayTime()
	{
		return displayTime;
	}
	public void setDisplayTime(String displayTime)
	{
		this.displayTime=displayTime;
	}
	/**
	 * Declared after its accessors, but like the other fields it is null until set.
	 */
	private String displayTime;

	public String getLikeTime(){
		return likeTime;
	}
	public void setLikeTime(String likeTime){
		this.likeTime = likeTime;
	}
	public String getUserDesignation(){
		return userDesignation;
	}
	public void setUserDesignation(String userDesignation){
		this.userDesignation = userDesignation;
	}
	public String getUserImageId(){
		return userImageId;
	}
	public void setUserImageId(String userImageId){
		this.userImageId = userImageId;
	}
	public String getUserName(){
		return userName;
	}
	public void setUserName(String userName){
		this.userName = userName;
	}

	@Override
	public String toString(){
		// displayTime is left out of this output.
		return "ClassPojo [likeTime = "+likeTime+", userDesignation = "+userDesignation+", userImageId = "+userImageId+", userName = "+userName+"]";
	}
}
