package com.altanor.xpcommon.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Fetches images by URL into the app's cache directory, one file per URL, and decodes them.
 * Blocking: call it off the main thread.
 */
public class ImageCacher {

    private static final String TAG = "ImageCacher";
    private static final String CACHE_DIR_NAME = "images";

    private File cacheDir;
    /**
     * Minimum width and height the decoded bitmap is sampled down to; a value of 0 or less decodes
     * at full size.
     */
    private int imageSize;

    public ImageCacher(Context context, int imageSize) {
        this.cacheDir = new File(context.getCacheDir(), CACHE_DIR_NAME);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        this.imageSize = imageSize;
    }

    /**
     * The cached file of the URL, downloaded first when it is not there yet. Returns null when the
     * download fails.
     */
    public File getFile(String url) {
        File file = new File(cacheDir, getFileName(url));
        if (file.exists() && file.length() > 0) {
            return file;
        }
        File partFile = new File(cacheDir, file.getName() + ".part");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = openStream(url);
            out = new FileOutputStream(partFile);
            copy(in, out);
            out.close();
            out = null;
            if (!partFile.renameTo(file)) {
                return null;
            }
            return file;
        } catch (IOException e) {
            Log.e(TAG, "Download failed: " + url, e);
            partFile.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Decodes the image of the URL. With useDiskCache the image goes through the cached file of
     * getFile; otherwise it is read from the network into memory and nothing is stored.
     */
    public Bitmap getBitmap(String url, boolean useDiskCache) {
        if (useDiskCache) {
            File file = getFile(url);
            if (file == null) {
                return null;
            }
            if (imageSize > 0) {
                return XpCommonUtil.decodeWithSampling(file, imageSize, imageSize);
            }
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        InputStream in = null;
        try {
            in = openStream(url);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            copy(in, bytes);
            byte[] data = bytes.toByteArray();
            if (imageSize > 0) {
                return XpCommonUtil.decodeWithSampling(data, imageSize, imageSize);
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            Log.e(TAG, "Download failed: " + url, e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private InputStream openStream(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        connection.setInstanceFollowRedirects(true);
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("HTTP " + code);
        }
        return connection.getInputStream();
    }

    /**
     * MD5 of the URL in hex, so any URL gives a valid and unique file name.
     */
    private static String getFileName(String url) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(url.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(url.hashCode());
        } catch (IOException e) {
            return String.valueOf(url.hashCode());
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
