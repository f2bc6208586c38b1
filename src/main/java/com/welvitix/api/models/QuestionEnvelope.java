/*
 * Gson model of a reply with a header and an array of payloads, each pairing a level number with
 * that level's list of Question objects.
 */
package com.welvitix.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuestionEnvelope {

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

		@SerializedName("level")
		@Expose
		private int level;
		@SerializedName("question")
		@Expose
		private List<Question> question;

		public int getLevel() {
			return level;
		}

		public List<Question> getQuestion() {
			return question;
		}
	}

}
