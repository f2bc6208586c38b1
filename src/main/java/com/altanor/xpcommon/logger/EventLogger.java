/*
 * Writes event models at info level through log4j, using each model's class name as the logger
 * name and its toString as the message. Any other model type throws ClassCastException.
 */
package com.altanor.xpcommon.logger;

public class EventLogger extends Logger {

	private final static EventLogger eventLogger = new EventLogger();

	public static void logEvent(final ILoggerModel eventModelObject) {
		eventLogger.logInternal(eventModelObject);
	}

	@Override
	protected void logInternal(ILoggerModel iLoggerModel) {
		EventLoggerModel eventModel = (EventLoggerModel) iLoggerModel;
		XpLogger.getLogger(eventModel.getClassname()).info(
				eventModel.toString());
	}

	@Override
	protected void logInServer(ILoggerModel iLoggerModel) {
	
	}

	@Override
	protected void logInDatabase(ILoggerModel iLoggerModel) {
		
	}

}
