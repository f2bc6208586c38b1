/*
 * Downloads an image in the background through ImageCacher and shows it in an ImageView,
 * optionally rounding its corners and hiding a second view afterwards. Every started task
 * registers itself in a static list in onPreExecute and removes itself in onPostExecute or
 * onCancelled, which lets cancelAll reach all downloads still running. Context and views are held
 * through weak references and checked again once the download is done.
 */
package com.altanor.xpcommon.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DownloadImageTask extends AsyncTask<Void, Void, Bitmap> {

    private WeakReference<Context> contextReference;
    private WeakReference<ImageView> imageViewReference;
    private WeakReference<View> hideAfterDownloadViewReference;

    private String imageUrl;
    private float imageRadius;

    /**
     * Added to and removed from only in onPreExecute, onPostExecute and onCancelled, which
     * AsyncTask runs on the main thread.
     */
    private static List<DownloadImageTask> tasks = new ArrayList<>();

    /**
     * Stays -1 unless a size-taking constructor sets it; the value goes to ImageCacher and to
     * getRoundedCornerBitmap.
     */
    private int imageSize;

    public DownloadImageTask(Context context, String imageUrl, ImageView imageView) {
        contextReference = new WeakReference<>(context);
        this.imageUrl = imageUrl;
        imageViewReference = new WeakReference<>(imageView);
        imageRadius = 0;
        hideAfterDownloadViewReference = null;
        imageSize = -1;
    }

    public DownloadImageTask(Context context, String imageUrl, ImageView imageView, View hideAfterDownloadView) {
        this(context, imageUrl, imageView);
        hideAfterDownloadViewReference = new WeakReference<>(hideAfterDownloadView);
    }

    public DownloadImageTask(Context context, String imageUrl, ImageView imageView, View hideAfterDownloadView, int size) {
        this(context, imageUrl, imageView, hideAfterDownloadView);
        imageSize = size;
    }

    public DownloadImageTask(Context context, String imageUrl, ImageView imageView, int size) {
        this(context, imageUrl, imageView);
        imageSize = size;
    }

    public DownloadImageTask(Context context, String imageUrl, ImageView imageView, float imageRadius) {
        this(context, imageUrl, imageView);
        this.imageRadius = imageRadius;
    }

    public DownloadImageTask(Context context, String imageUrl, ImageView imageView, int size, float imageRadius) {
        this(context, imageUrl, imageView);
        imageSize = size;
        this.imageRadius = imageRadius;
    }


    @Override
    protected void onCancelled() {
        tasks.remove(this);
        Log.i("DownloadImageTask", "No of tasks : " + tasks.size());
        super.onCancelled();
    }

    /**
     * AsyncTask's onCancelled(Result) calls onCancelled(), so both overrides run on cancellation;
     * the second remove finds nothing and leaves the list unchanged.
     */
    @Override
    protected void onCancelled(Bitmap bitmap) {
        tasks.remove(this);
        Log.i("DownloadImageTask", "No of tasks : " + tasks.size());
        super.onCancelled(bitmap);
    }

    @Override
    protected void onPreExecute() {
        tasks.add(this);
        super.onPreExecute();
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        Context context = contextReference.get();
        if (context != null) {
            // A blank or whitespace-only URL gives a null bitmap, which onPostExecute treats as
            // nothing to show.
            if (TextUtils.isEmpty(imageUrl.trim())) {
                return null;
            } else {
                ImageCacher imageCacher = new ImageCacher(context, imageSize);
                return imageCacher.getBitmap(imageUrl, true);
            }
        }
        return null;

    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        Context context = contextReference.get();
        ImageView imageView = imageViewReference.get();
        // If the bitmap is null or the view or context has been collected, nothing is drawn, but
        // the task still removes itself below.
        if (bitmap != null && imageView != null && context != null) {
            try {
                // Corners are rounded only for a positive radius, so the default 0 keeps the
                // bitmap as downloaded.
                if (imageRadius > 0) {
                    bitmap = XpCommonUtil.getRoundedCornerBitmap(bitmap, imageSize, imageRadius);
                }
                // Only apply the bitmap if the view is untagged or still tagged with this URL
                if (imageView.getTag() == null || TextUtils.isEmpty((String) imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    // A non-empty tag that differs from imageUrl keeps the view's current image,
                    // yet the hide view is still set to GONE; a tag that is not a String throws at
                    // the cast and lands in the catch.
                    if (imageUrl.equals(imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
                if (hideAfterDownloadViewReference != null) {
                    View view = hideAfterDownloadViewReference.get();
                    if (view != null)
                        view.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tasks.remove(this);
        Log.i("DownloadImageTask", "PE - No of tasks : " + tasks.size());
        super.onPostExecute(bitmap);
    }


    public static void cancelAll() {
        try {
            for (DownloadImageTask task : tasks) {
                // cancel(true) only flags the task and interrupts its thread; onCancelled is
                // posted to the main thread later, so on that thread this loop does not shrink the
                // list while iterating.
                task.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
