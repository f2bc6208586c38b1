// A replacement of subsampling-scale-image-view's SubsamplingScaleImageView, written from this app's callers (DownloadZoomableImageTask, CommonUtil, pop_up_image_viewer).
package com.davemorrissey.labs.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.altanor.xpcommon.listeners.OnLoadListener;

/**
 * Shows an image file, decoded with sampling so that neither side exceeds the larger screen side,
 * and tells its OnLoadListener once the image is shown.
 */
public class SubsamplingScaleImageView extends ImageView {

	private static final String TAG = "SubsamplingScaleImageView";

	private OnLoadListener onLoadListener;

	public SubsamplingScaleImageView(Context context) {
		super(context);
	}

	public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	public void setImageFile(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int maxSide = Math.max(metrics.widthPixels, metrics.heightPixels);
		int sampleSize = 1;
		while (maxSide > 0 && Math.max(options.outWidth, options.outHeight) / sampleSize > maxSide) {
			sampleSize *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			Log.e(TAG, "Cannot read image " + path);
			return;
		}
		setImageBitmap(bitmap);
		if (onLoadListener != null) {
			onLoadListener.onLoad();
		}
	}
}
