package com.altanor.xpcommon.logger;

/**
 * Base of the loggers: each writes a model locally, and may also send it to a server or keep it
 * in a database.
 */
public abstract class Logger {

	protected abstract void logInternal(ILoggerModel iLoggerModel);

	protected abstract void logInServer(ILoggerModel iLoggerModel);

	protected abstract void logInDatabase(ILoggerModel iLoggerModel);

}
