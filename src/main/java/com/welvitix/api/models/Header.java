/*
 * Gson model of a message header. The fields are private and have no accessors, so only Gson's
 * reflection fills them, and @Expose matters only when Gson is built to require it.
 */
package com.welvitix.api.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Header {

	@SerializedName("messageId")
    @Expose
    private String messageId;
	@SerializedName("correlationId")
    @Expose
    private String correlationId;
	@SerializedName("reply")
    @Expose
    private String reply;
	@SerializedName("buildVersion")
    @Expose
    private float buildVersion;
	@SerializedName("protocolVersion")
    @Expose
    private float protocolVersion;
	
}
