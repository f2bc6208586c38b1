/*
 * Read-only reply model: a nested Header with a numeric status and a message, and one Payload with
 * two URLs.
 */
package com.zalvelix.webservices.response;

public class CreateGreetingResponse {

	private Header header;
	private Payload payload;

	public Header getHeader() {
		return header;
	}

	public Payload getPayload() {
		return payload;
	}

	public static class Header {

		/**
		 * A missing statusCode key leaves 0; a missing payload key makes getPayload return null.
		 */
		private int statusCode;
		private String message;

		public int getStatusCode() {
			return statusCode;
		}

		public String getMessage() {
			return message;
		}
	}

	public static class Payload {

		private String greetingUrl;
		private String shareGreetingUrl;

		public String getGreetingUrl() {
			return greetingUrl;
		}

		public String getShareGreetingUrl() {
			return shareGreetingUrl;
		}
	}
}
