/*
 * Holds the reply metadata that most response classes here carry beside their payload: message and
 * correlation ids, a reply string, and build and protocol version strings.
 */
package com.velralia.network.rest.response;

public class Header {
    private String messageId;

    private String correlationId;

    private String reply;

    private String buildVersion;

    private String protocolVersion;

    public String getMessageId() {
        return this.messageId;
    }

    public String getCorrelationId() {
        return this.correlationId;
    }

    public String getReply() {
        return this.reply;
    }

    public String getBuildVersion() {
        return this.buildVersion;
    }

    public String getProtocolVersion() {
        return this.protocolVersion;
    }

    @Override
    public String toString() {
        // Prints all five fields as a bracketed name = value list. A field that was never set
        // prints as null, because string concatenation turns a null reference into that text.
        return "ClassPojo [messageId = " + messageId + ", correlationId = " + correlationId + ", reply = " + reply + ", buildVersion = " + buildVersion + ", protocolVersion = " + protocolVersion + "]";
    }
}
