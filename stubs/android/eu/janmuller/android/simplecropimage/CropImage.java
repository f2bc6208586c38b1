// A replacement of simplecropimage's CropImage activity, written from this app's callers (the startCropImage() methods).
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the image file at IMAGE_PATH to the largest centred rectangle of ASPECT_X:ASPECT_Y,
 * writes it back to the same file (PNG for a .png name, JPEG otherwise) and finishes with
 * RESULT_OK and IMAGE_PATH in the result; RESULT_CANCELED when the file cannot be read or written.
 */
public class CropImage extends Activity {

	public static final String IMAGE_PATH = "image-path";
	public static final String SCALE = "scale";
	public static final String ASPECT_X = "aspectX";
	public static final String ASPECT_Y = "aspectY";

	private static final String TAG = "CropImage";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String path = intent.getStringExtra(IMAGE_PATH);
		int aspectX = intent.getIntExtra(ASPECT_X, 0);
		int aspectY = intent.getIntExtra(ASPECT_Y, 0);

		Bitmap source = path == null || !new File(path).canRead() ? null : BitmapFactory.decodeFile(path);
		if (source == null) {
			Log.e(TAG, "Cannot read image " + path);
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		int width = source.getWidth();
		int height = source.getHeight();
		int cropWidth = width;
		int cropHeight = height;
		if (aspectX > 0 && aspectY > 0) {
			if ((long) width * aspectY > (long) height * aspectX) {
				cropWidth = (int) ((long) height * aspectX / aspectY);
			} else {
				cropHeight = (int) ((long) width * aspectY / aspectX);
			}
		}
		Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2,
				cropWidth, cropHeight);

		Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				cropped.compress(format, 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "Cannot write image " + path, e);
			setResult(RESULT_CANCELED);
			finish();
			return;
		}

		Intent result = new Intent();
		result.putExtra(IMAGE_PATH, path);
		setResult(RESULT_OK, result);
		finish();
	}
}
