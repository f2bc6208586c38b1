/*
 * Holds a reward-history reply: a header plus a list of payload entries, each pairing a reward
 * with its redemption id, status, redeem time and a message and response code.
 */
package com.velralia.network.rest.response;

import java.util.ArrayList;

public class RewardHistoryResponce {

	public Header header;
	public ArrayList<Payload> payload;

	public class Payload 
	{
		@Override
		public String toString() 
		{
			// Shows only reward, redemptionId and status; redeemTime, message and responseCode are
			// left out.
			return "Payload{" +
					"reward=" + reward +
					", redemptionId='" + redemptionId + '\'' +
					", status='" + status + '\'' +
					'}';
		}

		public Payload(Rewards reward, String redemptionId, String status)
		{
			this.reward = reward;
			this.redemptionId = redemptionId;
			this.status = status;
		}

		public String redeemTime;
		public String redemptionId;
		/**
		 * Starts as INITIATED, but the constructor overwrites it with whatever status it is given,
		 * null included.
		 */
		public String status="INITIATED";
		public String message;
		public String responseCode;

		public String getMessage()
		{
			return message;
		}

		public void setMessage(String message)
		{
			this.message = message;
		}

		public class Rewards 
		{
			public String category;
			public String points;
			public String detail;
			public String title;
			public String image;
			public long imageId;
			public String rewardId;



		}


		public Rewards reward;
	}



}
