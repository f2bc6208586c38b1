package com.altanor.xpcommon.logger;

public class ErrorLogger extends Logger {

	private final static ErrorLogger errorLogger = new ErrorLogger();

	public static void logError(ILoggerModel errorModelObject) {
		errorLogger.logInternal(errorModelObject);
	}

	@Override
	protected void logInternal(ILoggerModel iLoggerModel) {
		// Accepts only ErrorLoggerModel; other models throw ClassCastException. A null error
		// is logged as "null", and the throwable is passed along for its stack trace.
		ErrorLoggerModel errorModel = (ErrorLoggerModel) iLoggerModel;
		XpLogger.getLogger(errorModel.getClassname()).error(
				String.valueOf(errorModel.getError()), errorModel.getError());
	}

	@Override
	protected void logInServer(ILoggerModel iLoggerModel) {

	}

	@Override
	protected void logInDatabase(ILoggerModel iLoggerModel) {

	}

}
