/*
 * Callbacks for a download, keyed by id: completion, failure with code and message, progress.
 */
package com.galtaza.sibofix.thinDownloadManager;

public interface DownloadStatusListener {

    void onDownloadComplete(int id);

    void onDownloadFailed(int id, int errorCode, String errorMessage);

    void onProgress(int id, long totalBytes, long downlaodedBytes, int progress);

}
