/*
 * Gson model of a reply that pairs a header with an array of payloads, each holding a points total
 * and a list of Level entries.
 */
package com.welvitix.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LevelEnvelope {

	@SerializedName("header")
	@Expose
	private Header header;
	@SerializedName("payload")
	@Expose
	private Payload[] payload;

	public Header getHeader() {
		return header;
	}

	public Payload[] getPayload() {
		return payload;
	}

	public static class Payload {

		@SerializedName("totalPoints")
		@Expose
		private int totalPoints;
		@SerializedName("levels")
		@Expose
		private List<Level> levels;

		public int getTotalPoints() {
			return totalPoints;
		}

		public List<Level> getLevels() {
			return levels;
		}
	}

}
