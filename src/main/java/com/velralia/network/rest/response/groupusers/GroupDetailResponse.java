/*
 * Models a group-detail reply: a header and an array of payloads, each describing one group with
 * its id, name, icon id, access and conversation settings, whether the current user is admin, and
 * its members as GroupUsers. Payload's Xp-prefixed accessors read fields under other names, so a
 * caller's method name does not match the field it touches. singleAdmin counts how many listed
 * members carry the admin flag.
 */
package com.velralia.network.rest.response.groupusers;

import com.velralia.network.rest.response.Header;

public class GroupDetailResponse{

	private Payload[] payload;

	private Header header;

	public Payload[] getPayload(){
		return payload;
	}
	public void setPayload(Payload[] payload){
		this.payload = payload;
	}
	public Header getHeader(){
		return header;
	}
	public void setHeader(Header header){
		this.header = header;
	}
	@Override
	public String toString(){
		// payload is an array, so this prints its type and identity hash rather than the payloads
		// themselves.
		return "ClassPojo [payload = "+payload+", header = "+header+"]";
	}
	public class Payload{
		private String accessMode;

		private String accessModeration;

		private String groupId;

		private String conversationMode;

		private String groupName;

		private long groupIconId;

		private GroupUsers[] groupUsers;

		private boolean isCurrentUserAdmin;

		private String message;

		private String responseCode;



		public String getMessage()
		{
			return message;
		}
		public void setMessage(String message)
		{
			this.message=message;
		}
		public String getResponseCode()
		{
			return responseCode;
		}
		public void setResponseCode(String responseCode)
		{
			this.responseCode=responseCode;
		}

		/**
		 * The XpGroupID accessors read and write groupId.
		 */
		public String getXpGroupID(){
			return groupId;
		}
		public void setXpGroupID(String xpGroupID){
			this.groupId = xpGroupID;
		}
		/**
		 * Security1 maps to accessMode here, and Security2 below maps to accessModeration.
		 */
		public String getXpSecurity1(){
			return accessMode;
		}
		public void setXpSecurity1(String xpSecurity1){
			this.accessMode = xpSecurity1;
		}
		public String getXpGroupName(){
			return groupName;
		}
		public void setXpGroupName(String xpGroupName){
			this.groupName = xpGroupName;
		}
		public long getXpGroupIcon(){
			return groupIconId;
		}
		public void setXpGroupIcon(long xpGroupIcon){
			this.groupIconId = xpGroupIcon;
		}
		public String getXpSecurity2(){
			return accessModeration;
		}
		public void setXpSecurity2(String xpSecurity2){
			this.accessModeration = xpSecurity2;
		}
		public GroupUsers[] getGroupUsers(){
			return groupUsers;
		}
		public void setGroupUsers(GroupUsers[] groupUsers){
			this.groupUsers = groupUsers;
		}
		public boolean getXpIsCurrentUserAdmin(){
			return isCurrentUserAdmin;
		}
		public void setXpIsCurrentUserAdmin(boolean xpIsCurrentUserAdmin){
			this.isCurrentUserAdmin = xpIsCurrentUserAdmin;
		}
		/**
		 * The broadcaster type is stored in conversationMode.
		 */
		public String getXpGroupBroadcasterType(){
			return conversationMode;
		}
		public void setXpGroupBroadcasterType(String xpGroupBroadcasterType){
			this.conversationMode = xpGroupBroadcasterType;
		}

		/**
		 * Scans groupUsers once and counts members whose admin flag is true, returning the count
		 * rather than a yes or no; with two admins among five members it returns 2. groupUsers and
		 * each of its elements must be non-null, or a NullPointerException is thrown.
		 */
		public int singleAdmin()
		{
			int count=0;
			for(int i=0;i<groupUsers.length;i++)
			{
				if(groupUsers[i].getXpisAdmin())
				{
					count++;
				}

			}
			return count;

		}
		@Override
		public String toString(){
			// message and responseCode are left out, and groupUsers prints as an array reference,
			// not its members.
			return "ClassPojo [groupId = "+groupId+", accessMode = "+accessMode+", groupName = "+groupName+", groupIconId = "+groupIconId+", accessModeration = "+accessModeration+", groupUsers = "+groupUsers+", isCurrentUserAdmin = "+isCurrentUserAdmin+", conversationMode = "+conversationMode+"]";
		}
	}

}
