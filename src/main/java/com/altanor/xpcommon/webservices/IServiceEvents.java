package com.altanor.xpcommon.webservices;

/**
 * Callbacks of an IService call, all on the main thread: requestStarted, then requestFinished or
 * requestFinishedWithException, then requestEnded.
 */
public interface IServiceEvents {

	void requestStarted();

	void requestFinished(String methodName, Object result);

	void requestFinishedWithException(Exception e);

	void requestEnded();

}
