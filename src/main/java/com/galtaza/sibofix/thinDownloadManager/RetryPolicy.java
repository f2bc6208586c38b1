/*
 * Exposes timeout, retry count and back-off multiplier; retry() may throw RetryError.
 */
package com.galtaza.sibofix.thinDownloadManager;

/**
 * @exclude
 */
public interface RetryPolicy {

    int getCurrentTimeout();

    int getCurrentRetryCount();

    float getBackOffMultiplier();

    void retry() throws RetryError;

}
