package com.altanor.xpcommon.logger;

/**
 * A record that a Logger writes.
 */
public interface ILoggerModel {

	String getJson();

	void fromJson();

}
