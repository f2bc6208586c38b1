/*
 * Downloads an image to a file through ImageCacher and loads it into a zoomable
 * SubsamplingScaleImageView. That view is revealed and a second one hidden only when the view's
 * load callback fires. Like DownloadImageTask, each started task sits in a static list from
 * onPreExecute until onPostExecute or onCancelled, so cancelAll can stop them. After the download,
 * the save button copies the file to external storage, or to app storage when none is mounted,
 * under a time-based name.
 */
package com.altanor.xpcommon.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.altanor.xpcommon.listeners.OnLoadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DownloadZoomableImageTask extends AsyncTask<Void, Void, File> {

    private WeakReference<Context> contextReference;
    private WeakReference<SubsamplingScaleImageView> imageViewReference;
    private WeakReference<View> hideAfterDownloadViewReference;
    private String imageUrl;
    private static List<DownloadZoomableImageTask> tasks = new ArrayList<>();
    /**
     * Held strongly, unlike the image and hide views, and given a new click listener in every
     * onPostExecute run.
     */
    private Button savebutton;
    /**
     * Set by each save click to that click's copy target.
     */
    private File originalFile;

    public DownloadZoomableImageTask(Context context, String imageUrl, SubsamplingScaleImageView imageView, Button savebutton) {
        contextReference = new WeakReference<>(context);
        this.imageUrl = imageUrl;
        this.savebutton = savebutton;
        imageViewReference = new WeakReference<>(imageView);
        hideAfterDownloadViewReference = null;
    }

    public DownloadZoomableImageTask(Context context, String imageUrl, SubsamplingScaleImageView imageView, Button savebutton, View hideAfterDownloadView) {
        this(context, imageUrl, imageView, savebutton);
        hideAfterDownloadViewReference = new WeakReference<>(hideAfterDownloadView);
    }


    @Override
    protected void onCancelled() {
        tasks.remove(this);
        Log.i("Download", "No of tasks : " + tasks.size());
        super.onCancelled();
    }

    /**
     * The framework's onCancelled(File) calls onCancelled(), so both run and the second removal
     * finds nothing.
     */
    @Override
    protected void onCancelled(File file) {
        tasks.remove(this);
        Log.i("DownloadZoomableImageTask", "No of tasks : " + tasks.size());
        super.onCancelled(file);
    }

    @Override
    protected void onPreExecute() {
        tasks.add(this);
        super.onPreExecute();
    }

    @Override
    protected File doInBackground(Void... params) {
        Context context = contextReference.get();
        if (context != null) {
            if (TextUtils.isEmpty(imageUrl.trim())) {
                return null;
            } else {
                // Returns the file ImageCacher gives for the URL; a blank URL or a collected
                // context yields null instead.
                ImageCacher imageCacher = new ImageCacher(context, -1);
                return imageCacher.getFile(imageUrl);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(final File result) {
        Context context = contextReference.get();
        SubsamplingScaleImageView imageView = imageViewReference.get();
        if (result != null && imageView != null && context != null) {
            try {
                // Registered before setImageFile so it is in place when the view signals the load;
                // the callback reads the weak reference again rather than using the outer local.
                imageView.setOnLoadListener(new OnLoadListener() {
                    @Override
                    public void onLoad() {
                        SubsamplingScaleImageView imageView = imageViewReference.get();
                        if (imageView != null)
                            imageView.setVisibility(View.VISIBLE);
                        if (hideAfterDownloadViewReference != null) {
                            View view = hideAfterDownloadViewReference.get();
                            if (view != null)
                                view.setVisibility(View.GONE);
                        }
                    }
                });
                // Only load the file if the view is untagged or still tagged with this URL
                if (imageView.getTag() == null || TextUtils.isEmpty((String) imageView.getTag())) {
                    imageView.setImageFile(result.getAbsolutePath());
                } else {
                    // A non-empty tag that differs from imageUrl skips the load; the hide view is
                    // changed only inside onLoad, so here it stays as it is, unlike in
                    // DownloadImageTask.
                    if (imageUrl.equals(imageView.getTag())) {
                        imageView.setImageFile(result.getAbsolutePath());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tasks.remove(this);
        Log.i("DownloadZoomable", "PE - No of tasks : " + tasks.size());
        super.onPostExecute(result);
        // Wired even when result is null or the view was gone; a click then fails to open the null
        // file, the exception is caught and the "Image not saved." toast shows.
        savebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyOriginalFile(result);
            }
        });


    }


    public static void cancelAll() {
        try {
            for (DownloadZoomableImageTask task : tasks) {
                // cancel(true) flags and interrupts each task; removal from the list happens later
                // in onCancelled.
                task.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void copyOriginalFile(File result) {
        String state = Environment.getExternalStorageState();
        // The name encodes day, month, four-digit year, hour, minute and second, so two saves
        // within one second target the same file and the later copy overwrites it.
        String original_imagefile_name = "Img_" + new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date()) + ".jpeg";
        // "mounted" is the value of Environment.MEDIA_MOUNTED; otherwise the copy goes to the
        // app's internal files directory.
        if ("mounted".equals(state)) {
            originalFile = new File(Environment.getExternalStorageDirectory(), original_imagefile_name);
        } else {
            originalFile = new File(contextReference.get().getFilesDir(), original_imagefile_name);
        }
        try {
            InputStream in = new FileInputStream(result);
            OutputStream out = new FileOutputStream(originalFile);
            byte[] buf = new byte[1024];
            int len;
            // Copies in 1024-byte chunks; read returns -1 at end of file, which ends the loop.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            Toast.makeText(contextReference.get(), "Image downloded.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(contextReference.get(), "Image not saved.", Toast.LENGTH_SHORT).show();
        }
    }
}
