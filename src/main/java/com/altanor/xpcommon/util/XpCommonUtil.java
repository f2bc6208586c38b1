/*
 * Screen-unit conversion, device ID lookup and bitmap helpers for cropping, masking, subsampled
 * decoding and resizing. The decode methods share one pattern. A bounds-only pass reads the image
 * size, and a power-of-two sample size is picked from the requested width and height. A second
 * pass decodes at that size, and resizeToMaxDimen fits the longer side to the request. The
 * encrypted variant takes its streams from StorageFactory, and getRoundedCornerBitmap uses
 * resizeToMinDimen after cropping to a square.
 */
package com.altanor.xpcommon.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

public class XpCommonUtil {
    public static float convertDpToPixel(float dp, Context context) {
        if (context == null) {
            return 0;
        }
        // densityDpi over the 160 dpi baseline gives the scale, so at 480 dpi 10dp becomes 30px; a
        // null context yields 0 instead of throwing.
        return dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    public static float convertPixelsToDp(float px, Context context) {
        // Inverse of convertDpToPixel but with no null check: 30px at 480 dpi gives 10dp.
        return px / (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    public static float convertpixelsToSp(Context context, Float px) {
        float scaledDensity = context.getResources().getDisplayMetrics()
                .scaledDensity;
        // scaledDensity includes the user's font scale, so with density 3 and font scale 1.1 it is
        // 3.3 and 33px becomes 10sp.
        return px / scaledDensity;
    }


    public static String getDeviceImei(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId requires the READ_PHONE_STATE permission.
        return telephonyManager.getDeviceId();
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap source, float roundPx) {
        // A size of -1 fails the size > 0 test, so the cropped square keeps its own size.
        return getRoundedCornerBitmap(source, -1, roundPx);
    }


    public static Bitmap getRoundedCornerBitmap(Bitmap source, int size, float roundPx) {
        try {
            Bitmap squareSource = null;
            // Keeps the central square on the shorter side: a 400x300 source gives dim 300 and x =
            // 200 - 150 = 50, so columns 50 to 349 survive.
            if (source.getWidth() > source.getHeight()) {
                int dim = source.getHeight();
                int x = (source.getWidth() / 2) - (dim / 2);
                squareSource = Bitmap.createBitmap(source, x, 0, dim, dim);
            } else {
                int dim = source.getWidth();
                int y = (source.getHeight() / 2) - (dim / 2);
                squareSource = Bitmap.createBitmap(source, 0, y, dim, dim);
            }
            if (size > 0) {
                // A square takes resizeToMinDimen's equal-sides branch and becomes size x size,
                // unless it is already smaller than size, in which case it stays as is.
                squareSource = resizeToMinDimen(squareSource, size, size);
            }
            Bitmap output = Bitmap.createBitmap(squareSource.getWidth(), squareSource.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, squareSource.getWidth(), squareSource.getHeight());
            RectF rectF = new RectF(rect);
            paint.setAntiAlias(true);
            // Clears to transparent, then paints an opaque rounded rectangle whose alpha acts as
            // the mask; its grey colour never shows.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xff424242);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
            // SRC_IN keeps source pixels only where the mask is opaque, so the corners stay
            // transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(squareSource, rect, rect, paint);
            return output;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
            return null;
        }
    }

    /**
     * Decodes the stream with the given options and closes it, even when decoding throws.
     */
    private static Bitmap decodeAndClose(InputStream stream, BitmapFactory.Options options) throws IOException {
        try {
            return BitmapFactory.decodeStream(stream, null, options);
        } finally {
            stream.close();
        }
    }

    public static Bitmap decodeWithSampling(File file, float min_width, float min_height) {
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass fills only outWidth and outHeight, without allocating pixels.
            options.inJustDecodeBounds = true;
            decodeAndClose(new FileInputStream(file), options);
            int inWidth = options.outWidth;
            int inHeight = options.outHeight;
            int sampleSize = 1;
            // Doubles the sample size while half the width still reaches min_width, so min_width
            // must be above zero. For 4000x3000 with 500x500 requested, 2000, 1000 and 500 pass
            // and 250 stops, giving sampleSize 8.
            while (!(inWidth / 2 < min_width)) {
                inWidth /= 2;
                sampleSize *= 2;
            }
            // height continues from the sample size already chosen for the width
            inHeight /= sampleSize;
            // Continuing the example, 3000/8 = 375 and 375/2 is below 500, so sampleSize stays 8.
            while (!(inHeight / 2 < min_height)) {
                inHeight /= 2;
                sampleSize *= 2;
            }
            final BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = sampleSize;
            Bitmap bmp = decodeAndClose(new FileInputStream(file), options2);
            // A file that is not a decodable image comes back null here.
            if (bmp == null) {
                return null;
            }
            // The example decodes to about 500x375; the longer side is set to 500 and the other to
            // 375.
            bmp = resizeToMaxDimen(bmp, min_width, min_height);
            return bmp;
        } catch (OutOfMemoryError e) {
            throw e;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same sampling as the file version, but each pass opens its own decrypting stream from
     * StorageFactory. The file must be one written with that instance's key. Any crypto or
     * I/O error returns null.
     */
    public static Bitmap decryptDecodeWithSampling(File file, float min_width, float min_height) {
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Each decodeAndClose closes its decrypting stream before the second getInputStream
            // re-initialises the shared cipher.
            decodeAndClose(StorageFactory.getInstance().getInputStream(file), options);
            int inWidth = options.outWidth;
            int inHeight = options.outHeight;
            int sampleSize = 1;
            while (!(inWidth / 2 < min_width)) {
                inWidth /= 2;
                sampleSize *= 2;
            }
            inHeight /= sampleSize;
            while (!(inHeight / 2 < min_height)) {
                inHeight /= 2;
                sampleSize *= 2;
            }
            final BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = sampleSize;
            Bitmap bmp = decodeAndClose(StorageFactory.getInstance().getInputStream(file), options2);
            if (bmp == null) {
                return null;
            }
            bmp = resizeToMaxDimen(bmp, min_width, min_height);
            return bmp;
        } catch (OutOfMemoryError e) {
            throw e;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return null;
    }


    public static Bitmap decodeWithSampling(byte[] byteArray, float min_width, float min_height) {
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
            int inWidth = options.outWidth;
            int inHeight = options.outHeight;
            int sampleSize = 1;
            while (!(inWidth / 2 < min_width)) {
                inWidth /= 2;
                sampleSize *= 2;
            }
            inHeight /= sampleSize;
            while (!(inHeight / 2 < min_height)) {
                inHeight /= 2;
                sampleSize *= 2;
            }
            final BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = sampleSize;
            // Undecodable data gives a null bitmap; resizeToMaxDimen then throws on it, and the
            // Exception catch turns that, like a null array, into a null return.
            Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options2);
            bmp = resizeToMaxDimen(bmp, min_width, min_height);
            return bmp;
        } catch (OutOfMemoryError e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap decodeWithSampling(String byteArrayString, float min_width, float min_height) {
        byte[] byteArray = null;
        try {
            // Malformed input returns null before decoding.
            byteArray = Base64.decode(byteArrayString, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return decodeWithSampling(byteArray, min_width, min_height);
    }

    public static String getMimeTypeOfUri(Context activity, Uri uri_from_camera_capture_clicked) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream fileInputStream = null;
        try {
            // An unreadable uri throws FileNotFoundException, an IOException, which ends in null.
            fileInputStream = activity.getContentResolver().openInputStream(uri_from_camera_capture_clicked);
            BitmapFactory.decodeStream(fileInputStream, null, bounds);
            fileInputStream.close();
            // Set by the bounds pass, e.g. "image/jpeg", and null when the data is not a
            // recognised image.
            return bounds.outMimeType;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Bitmap resizeToMaxDimen(Bitmap source, float maxWidth, float maxHeight) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Returns the source only when both sides are strictly below the limits; an equal side
        // counts as too large.
        if ((sourceHeight < maxHeight) && (sourceWidth < maxWidth)) {
            return source;
        }

        int nHeight = -1;
        int nWidth = -1;
        // Only the longer side is fitted to its limit and the other keeps the aspect ratio, so
        // 1000x500 with 400x400 becomes 400x200. A square becomes exactly maxWidth x maxHeight.
        if (sourceHeight > sourceWidth) {
            nHeight = (int) maxHeight;
            nWidth = (int) (nHeight * ((float) sourceWidth / (float) sourceHeight));
        } else if (sourceWidth > sourceHeight) {
            nWidth = (int) maxWidth;
            nHeight = (int) (nWidth * ((float) sourceHeight / (float) sourceWidth));
        } else if (sourceHeight == sourceWidth) {
            nHeight = (int) maxHeight;
            nWidth = (int) maxWidth;
        }
        // Filtering is off, so scaling picks nearest pixels without smoothing.
        return Bitmap.createScaledBitmap(source, nWidth, nHeight, false);
    }


    public static Bitmap resizeToMinDimen(Bitmap source, float minWidth, float minHeight) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        // Unchanged if either side is below its minimum. Otherwise the shorter side is set to its
        // minimum and the other is scaled, so 800x600 with 300x300 becomes 400x300.
        if ((sourceHeight < minHeight) || (sourceWidth < minWidth)) {
            return source;
        }

        int nHeight = -1;
        int nWidth = -1;
        if (sourceHeight > sourceWidth) {
            nWidth = (int) minWidth;
            nHeight = (int) (nWidth * ((float) sourceHeight / (float) sourceWidth));
        } else if (sourceWidth > sourceHeight) {
            nHeight = (int) minHeight;
            nWidth = (int) (nHeight * ((float) sourceWidth / (float) sourceHeight));
        } else if (sourceHeight == sourceWidth) {
            nHeight = (int) minHeight;
            nWidth = (int) minWidth;
        }
        return Bitmap.createScaledBitmap(source, nWidth, nHeight, false);
    }
}
