/*
 * Models a user-activity reply: a header and payloads, each for one metric with its id, name,
 * interval and personal best, plus a list of trend points and a list of activity entries.
 */
package com.velralia.network.rest.response;

import java.util.ArrayList;

public class UserActivityResponse {

	public Header header;
	public ArrayList<Payload> payload;

	public class Payload 
	{
		public String message;
		public String responseCode;
		public String metricId;
		public String metricName;
		public String interval;
		public String personalBest;
		public String personalBestOn;
		/**
		 * Each trend is a duration and units pair; each activity carries a message, a user, a raw
		 * time and a display time.
		 */
		public ArrayList<UserTrendList> trends;
		public ArrayList<UserActivityList> activities;


		public class UserTrendList
		{
			public String duration;
			public String units;
		}

		public class UserActivityList
		{
			public String units;
			public String msg;
			public String userName;
			public String createTime;
			public String designation;
			public String displayTime;

		}


	}
}
