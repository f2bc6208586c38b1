/*
 * Gson model of a generic reply: a header and an array of payloads that each carry only a message
 * string.
 */
package com.welvitix.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResponseEnvelope {

	@SerializedName("header")
	@Expose
	private Header header;
	/**
	 * When the key is absent the array stays null rather than empty.
	 */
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

		@SerializedName("message")
		@Expose
		private String message;

		public String getMessage() {
			return message;
		}
	}

}
