/*
 * Thin wrapper over log4j. getLogger hands out named loggers, and configureLogger points the
 * shared static configurator at a log file.
 */
package com.altanor.xpcommon.logger;

import de.mindpipe.android.logging.log4j.LogConfigurator;

public class XpLogger {
	private final static LogConfigurator _logConfigurator = new LogConfigurator();

	/**
	 * Provides the log4j logger for the given tag
	 *
	 * @return Logger object
	 */
	public static org.apache.log4j.Logger getLogger(String tag) {
		return org.apache.log4j.Logger.getLogger(tag);
	}

	/**
	 * Each line reads as date, bracketed logger name, level and message. The file rolls over at
	 * 1024*1024 = 1,048,576 bytes, and up to 10 backups are kept.
	 */
	public static void configureLogger(String fileName) {
		_logConfigurator.setFileName(fileName);
		_logConfigurator.setFilePattern("%d - [%c] - %p : %m%n");
		_logConfigurator.setMaxBackupSize(10);
		_logConfigurator.setMaxFileSize(1024 * 1024 * 1);
		_logConfigurator.configure();
	}
}
