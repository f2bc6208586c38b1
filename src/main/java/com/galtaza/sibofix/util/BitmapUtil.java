package com.galtaza.sibofix.util;

import android.graphics.Bitmap;

import com.altanor.xpcommon.util.XpCommonUtil;

import java.io.File;

public class BitmapUtil {

    /**
     * Longest side, in pixels, of a decoded image.
     */
    private static final int MAX_SIZE = 1024;

    /**
     * Decodes an image file scaled down so that neither side exceeds MAX_SIZE; null when the file
     * is missing.
     */
    public static Bitmap decodeFile(File file) {
        return XpCommonUtil.decodeWithSampling(file, MAX_SIZE, MAX_SIZE);
    }
}
