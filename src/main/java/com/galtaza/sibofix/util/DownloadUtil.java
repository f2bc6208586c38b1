package com.galtaza.sibofix.util;

import com.galtaza.sibofix.xpDownloader.DownloadUtility;

import java.util.Iterator;

/**
 * Looks after the media downloads that DownloadUtility queued with the system DownloadManager.
 */
public class DownloadUtil {

    private static final DownloadUtil instance = new DownloadUtil();

    private DownloadUtil() {
    }

    public static DownloadUtil getInstance() {
        return instance;
    }

    /**
     * True when any queued download is still pending, running or paused.
     */
    public boolean downloadInProgress() {
        for (String key : DownloadUtility.downloadId.keySet()) {
            if (isUnfinished(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels every unfinished download and forgets it. Finished ones are left alone, since
     * removing them from DownloadManager would delete their files.
     */
    public void cancelAllMediaDownload() {
        Iterator<String> iterator = DownloadUtility.downloadId.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (isUnfinished(key)) {
                DownloadUtility.cancelDownload(key);
                iterator.remove();
            }
        }
    }

    private boolean isUnfinished(String key) {
        String status = DownloadUtility.checkDownloadStatus(key);
        return "STATUS_PENDING".equals(status) || "STATUS_RUNNING".equals(status)
                || "STATUS_PAUSED".equals(status);
    }
}
