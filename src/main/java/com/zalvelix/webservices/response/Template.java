/*
 * Read-only description of one template: its id, a display name, a thumbnail path and a file path.
 */
package com.zalvelix.webservices.response;

public class Template {

	private String templateId;
	private String name;
	private String thumbnailPath;
	private String filePath;

	public String getTemplateId() {
		return templateId;
	}

	public String getName() {
		return name;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public String getFilePath() {
		return filePath;
	}
}
