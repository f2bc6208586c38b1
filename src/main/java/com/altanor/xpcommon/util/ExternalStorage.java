package com.altanor.xpcommon.util;

import android.os.Environment;

import java.io.File;

public class ExternalStorage {

    /**
     * Root of the shared external storage with a trailing separator, so a relative path can be
     * appended directly, e.g. getSdCardPath() + "dir/file.log".
     */
    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getPath() + File.separator;
    }
}
