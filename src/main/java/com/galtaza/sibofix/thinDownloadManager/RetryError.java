/*
 * Checked exception for exhausted retries, or wrapping another throwable as its cause.
 */
package com.galtaza.sibofix.thinDownloadManager;

/**
 * @exclude
 */
public class RetryError extends Exception {

    public RetryError() {
        super("Maximum retry exceeded");
    }

    public RetryError(Throwable throwable) {
        super(throwable);
    }

}
