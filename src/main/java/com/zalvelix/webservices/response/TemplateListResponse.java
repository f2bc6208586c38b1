/*
 * Read-only reply model that wraps a list of Template entries in a payload object and has no
 * header field.
 */
package com.zalvelix.webservices.response;

import java.util.List;

public class TemplateListResponse {

	private Payload payload;

	public Payload getPayload() {
		return payload;
	}

	public static class Payload {

		private List<Template> templates;

		public List<Template> getTemplates() {
			return templates;
		}
	}
}
