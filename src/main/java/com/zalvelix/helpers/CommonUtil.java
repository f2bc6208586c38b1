package com.zalvelix.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.galtaza.sibofix.R;
import com.zalvelix.activities.VideoViewPreview;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

/**
 * Static helpers for connectivity, dialogs, file paths and starting activities.
 */
public class CommonUtil {
	public static final int TYPE_WIFI = 1;
	public static final int TYPE_MOBILE = 2;
	public static final int TYPE_NOT_CONNECTED = 0;

	/**
	 * @Description This method return whether internet connection is there or
	 *              not
	 * @param context
	 * @return
	 */
	public static int getConnectivityStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (activeNetwork != null) {
			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
				return TYPE_WIFI;
			}
			if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
				return TYPE_MOBILE;
			}
		}
		return TYPE_NOT_CONNECTED;
	}

	/**
	 * @Description This method shows toast for given context, text and duration
	 * @param context
	 * @param text
	 * @param duration
	 */
	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	/**
	 * @Description This method is used to show progress bar
	 * @param pDialog
	 * @param cancellable
	 * @param messageContent
	 * @param context
	 */
	public static void showPDialog(ProgressDialog pDialog, boolean cancellable, String messageContent, Context context) {
		pDialog.setCancelable(cancellable);
		pDialog.setMessage(messageContent);
		pDialog.show();
	}

	/**
	 * @Description This method is used to hide progress bar
	 * @param pDialog
	 */
	public static void closePDialog(ProgressDialog pDialog) {
		// A null dialog is ignored, so callers may close one that was never created.
		if (pDialog != null)
			pDialog.cancel();
	}

	/**
	 * @Description This method opens the video preview screen for the given
	 *              media URL and template id
	 */
	public static void showVideoView(String videoUrl, Context context, String templateId) {
		Intent videoViewIntent = new Intent(context, VideoViewPreview.class);
		videoViewIntent.putExtra(AppConstant.MEDIA_URL, videoUrl);
		videoViewIntent.putExtra(AppConstant.TEMPLATE_ID, templateId);
		// No FLAG_ACTIVITY_NEW_TASK is set, so context should be an Activity, as TemplateAdapter
		// passes.
		context.startActivity(videoViewIntent);
	}

	/**
	 * Hide keyboard when clicked somewhere on screen where there is no edittext
	 * 
	 * @param activity
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// With nothing focused there is no window token and nothing to hide.
		if (activity.getCurrentFocus() != null)
			inputManager.hideSoftInputFromWindow((null == activity.getCurrentFocus()) ? null : activity
					.getCurrentFocus().getWindowToken(), 0);
	}

	/**
	 * Get media folder path
	 * 
	 * @param context
	 * @return
	 */

	public static String getMediaDir(Context context) {
		String rootDir = context.getResources().getString(R.string.app_name);
		String filePath = AppConstant.BACK_SLASH + rootDir + AppConstant.BACK_SLASH;
		// For storage root "/storage/emulated/0" and app name "App" this gives
		// "/storage/emulated/0/App/". The trailing slash lets callers append a file name directly.
		return Environment.getExternalStorageDirectory() + filePath;
	}

	/**
	 * Get file name from URL
	 * 
	 * @param url
	 * @param shouldSubString
	 *            true to keep the extension, false to strip it
	 * @return
	 */

	public static String getFileName(String url, boolean shouldSubString) {
		String fileName = "";
		// Text after the last "=" wins when it comes after the last "/". So ".../get?f=clip.mp4"
		// gives "clip.mp4", and ".../a/clip.mp4" also gives "clip.mp4".
		int slashPosition = url.lastIndexOf(AppConstant.BACK_SLASH);
		int equalsPosition = url.lastIndexOf("=");
		if (equalsPosition > slashPosition) {
			fileName = url.substring(equalsPosition + 1, url.length());
		}
		else {
			fileName = url.substring(slashPosition + 1);
		}
		if (shouldSubString) {
			fileName = fileName.substring(0, fileName.length());
		}
		else {
			// Strips from the last "." onward, turning "clip.mp4" into "clip". The name must
			// contain a "." or substring(0, -1) throws.
			fileName = fileName.substring(0, fileName.lastIndexOf("."));
		}
		return fileName;
	}

	/**
	 * Delete directory completely
	 * 
	 * @param dir
	 * @return
	 */

	public static boolean deleteDir(File dir) {
		// Children are removed depth-first because File.delete only removes empty directories. The
		// first failure stops the walk and returns false. A plain file skips the loop and is
		// deleted directly.
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}

		}

		return dir.delete();
	}

	/**
	 * @Description This method checks whether file exists at given path or not
	 * @param filePath
	 * @return
	 */
	public static boolean isFileExists(String filePath) {
		// filePath is appended to the storage root unchanged, so it must start with "/".
		String sdCardRoot = Environment.getExternalStorageDirectory().toString();
		File file = new File(sdCardRoot + filePath);
		if (file.exists()) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Show Alert dialog
	 * 
	 * @param context
	 * @param title
	 * @param message
	 */
	public static void showAlert(Context context, String title, String message, DialogInterface.OnClickListener listner) {

		// The dialog cannot be dismissed by back press or an outside touch. OK runs listner, and
		// CANCEL only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Setting Dialog Title
		builder.setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton(AppConstant.OK, listner)
				.setNegativeButton(AppConstant.CANCEL, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		AlertDialog alertdDialog = builder.create();
		// Showing Alert Message
		alertdDialog.show();
	}

	/**
	 * Rotate Image
	 * 
	 * @param image
	 */
	public static void rotateImage(ImageView image) {
		// Pivoting at 0.5 of the view's own width and height spins it about its centre. It makes
		// one turn every 3000 ms at constant speed and repeats until the animation is cleared.
		RotateAnimation rotate360 = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, .5f,
				Animation.RELATIVE_TO_SELF, .5f);
		rotate360.setInterpolator(new LinearInterpolator());
		rotate360.setRepeatCount(Animation.INFINITE);
		rotate360.setDuration(3000);
		image.setAnimation(rotate360);
		image.startAnimation(rotate360);

	}

	/**
	 * Opens external applications for playing audio/video
	 * 
	 * @param context
	 * @param filePath
	 */
	public static void playMediaFiles(Context context, String filePath) {
		Uri filePathToBePlayed = Uri.fromFile(new File(filePath));
		Intent mediaPlayIntent = new Intent(Intent.ACTION_VIEW);
		mediaPlayIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		mediaPlayIntent.setDataAndType(filePathToBePlayed, "video/*");
		try {
			context.startActivity(mediaPlayIntent);
		}
		catch (ActivityNotFoundException e) {
			Toast toast = Toast.makeText(context, "No applications available to play video files", Toast.LENGTH_SHORT);
			toast.show();

		}
	}

	/**
	 * Get current timestamp
	 * 
	 * @return
	 */

	@SuppressLint("SimpleDateFormat")
	public static String getCurrentTimeStamp() {
		// Year-month-day-hour-minute-second in 24-hour device-local time, joined by hyphens so the
		// result contains no spaces or colons.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		Timestamp now = new Timestamp(System.currentTimeMillis());
		return dateFormat.format(now);
	}

}
