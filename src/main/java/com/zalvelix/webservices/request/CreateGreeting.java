/*
 * Mutable request body whose four strings the caller sets one by one before the object is
 * serialized.
 */
package com.zalvelix.webservices.request;

/**
 * Body of POST /greeting/. Gson writes the field names as the JSON keys.
 */
public class CreateGreeting {

	/**
	 * A field left null is dropped from the JSON unless the Gson instance is set to serialize
	 * nulls, so the server then sees that key as missing.
	 */
	private String templateId;
	private String name;
	private String signature;
	private String message;

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
