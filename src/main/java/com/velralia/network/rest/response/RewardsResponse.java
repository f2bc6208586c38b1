/*
 * Models a rewards reply: a header and a list of payloads, each carrying the user's available and
 * maximum points, name, designation, image id, user id, category names and a list of rewards.
 */
package com.velralia.network.rest.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RewardsResponse 
{

	public Header header;
	public ArrayList<Payload> payload;

	public class Payload 
	{
		public String message;
		public String responseCode;
		public int availablePoints;
		public long maxPoints;
		public List<String> categories;
		public String name;
		public String designation;
		public long imageId;
		public String userId;
		
		public ArrayList<RewardList> rewardList;
		
		/**
		 * Unlike Payload, RewardList is Serializable; its points is a long, while the
		 * reward-history model keeps points as a String.
		 */
		public class RewardList implements Serializable
		{
			public String rewardId;
			public String title;
			public String detail;
			public long points;
			public String category;
			public long imageId; 
			public String redeemTime;
			public String image;
			
			
		}


		
	}



}
