/*
 * Works as a one-shot chooser. onCreate reads the optional extras and hides the rows the
 * media_type filter does not allow. onClick either starts the camera or audio screen directly or
 * launches a system picker. onActivityResult copies the picked content to a fixed file before
 * handing it on. Every forward path goes through startUpload, which carries the magazine extras
 * over and finishes this screen, so going back from the next screen does not return here.
 */
package com.galtaza.sibofix.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.galtaza.sibofix.R;
import com.galtaza.sibofix.util.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Upload chooser for magazines and contests. Camera and audio hand on to UploadFromCameraActivity
 * and UploadAudioActivity; an image, video or pdf is picked here, copied to a local file and
 * handed on to UploadFromGalaryActivity with its "type" and "path". The optional "magazine_id",
 * "magazine_name" (a contest row) and "media_type" (the allowed types, e.g. "IMAGE,VIDEO") extras
 * are passed on or applied.
 */
public class UploadActivity extends Activity implements View.OnClickListener {

	/**
	 * These request codes are distinct, so onActivityResult can tell which picker answered and
	 * choose the type and file name from that.
	 */
	private static final int PICK_IMAGE = 1;
	private static final int PICK_VIDEO = 2;
	private static final int PICK_PDF = 3;

	/**
	 * Reads 0 when the extra is absent; startUpload then leaves magazine_id out of the next
	 * intent.
	 */
	private long magazineId;
	private String magazineName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload);

		TextView headerTextview = (TextView) findViewById(R.id.headerTextview);
		headerTextview.setText("Upload");
		findViewById(R.id.next).setVisibility(View.INVISIBLE);
		findViewById(R.id.back).setOnClickListener(this);

		magazineId = getIntent().getLongExtra("magazine_id", 0);
		magazineName = getIntent().getStringExtra("magazine_name");

		View camera = findViewById(R.id.llUploadCamera);
		View image = findViewById(R.id.llUploadImage);
		View video = findViewById(R.id.llUploadVideo);
		View pdf = findViewById(R.id.llUploadPdf);
		View audio = findViewById(R.id.llUploadAudio);
		camera.setOnClickListener(this);
		image.setOnClickListener(this);
		video.setOnClickListener(this);
		pdf.setOnClickListener(this);
		audio.setOnClickListener(this);

		String mediaTypes = getIntent().getStringExtra("media_type");
		if (mediaTypes != null) {
			// The list is wrapped in commas so that only whole entries match. For example,
			// "image,video" becomes ",IMAGE,VIDEO,", which shows the camera, image and video rows.
			// "IMAGE, VIDEO" becomes ",IMAGE, VIDEO,", which has no ",VIDEO," in it, so the video
			// row is hidden. An empty extra hides every row, while a missing extra hides none.
			String allowed = "," + mediaTypes.toUpperCase() + ",";
			// The camera row goes with the image row, because both are allowed or hidden together
			// by the IMAGE entry.
			if (!allowed.contains(",IMAGE,")) {
				camera.setVisibility(View.GONE);
				image.setVisibility(View.GONE);
			}
			if (!allowed.contains(",VIDEO,")) {
				video.setVisibility(View.GONE);
			}
			if (!allowed.contains(",PDF,")) {
				pdf.setVisibility(View.GONE);
			}
			if (!allowed.contains(",AUDIO,")) {
				audio.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.llUploadCamera:
			startUpload(new Intent(this, UploadFromCameraActivity.class));
			break;
		case R.id.llUploadImage:
			pick("image/*", PICK_IMAGE);
			break;
		case R.id.llUploadVideo:
			pick("video/*", PICK_VIDEO);
			break;
		case R.id.llUploadPdf:
			pick("application/pdf", PICK_PDF);
			break;
		case R.id.llUploadAudio:
			startUpload(new Intent(this, UploadAudioActivity.class));
			break;
		default:
			break;
		}
	}

	private void pick(String mimeType, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType(mimeType);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		// Throws when no installed app handles the MIME type; the user then gets an alert and
		// stays on the chooser.
		try {
			startActivityForResult(intent, requestCode);
		} catch (android.content.ActivityNotFoundException e) {
			CommonUtil.showAlert(this, "Application not available for media");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one with no URI, returns quietly and leaves the chooser open.
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		// UploadFromGalaryActivity shows a picked image from temp_photo.jpeg, the file its own
		// crop step also uses; videos and pdfs go by path.
		String type;
		File file;
		switch (requestCode) {
		case PICK_IMAGE:
			type = "image";
			// The file names are fixed, so each pick overwrites the file the previous pick of the
			// same type left behind.
			file = storageFile("temp_photo.jpeg");
			break;
		case PICK_VIDEO:
			type = "video";
			file = storageFile("temp_video.mp4");
			break;
		case PICK_PDF:
			type = "pdf";
			file = storageFile("temp_document.pdf");
			break;
		default:
			return;
		}
		// If the copy fails, the user gets an alert and this screen stays open, so the next screen
		// never receives a partial file.
		try {
			copyToFile(data.getData(), file);
		} catch (IOException e) {
			Log.e(UploadActivity.class.getName(), "Error while copying picked media", e);
			CommonUtil.showAlert(this, "Unable to read the selected file");
			return;
		}
		Intent intent = new Intent(this, UploadFromGalaryActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("path", file.getPath());
		startUpload(intent);
	}

	/**
	 * Finishes this screen after starting the next one. magazine_id is passed on only when it is
	 * not 0, and magazine_name only when it is not null.
	 */
	private void startUpload(Intent intent) {
		if (magazineId != 0) {
			intent.putExtra("magazine_id", magazineId);
		}
		if (magazineName != null) {
			intent.putExtra("magazine_name", magazineName);
		}
		startActivity(intent);
		finish();
	}

	private File storageFile(String name) {
		// Uses the root of external storage while it is mounted, and falls back to the app's
		// private files directory otherwise.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return new File(Environment.getExternalStorageDirectory(), name);
		}
		return new File(getFilesDir(), name);
	}

	private void copyToFile(Uri uri, File file) throws IOException {
		InputStream inputStream = getContentResolver().openInputStream(uri);
		// openInputStream can return null, which is turned into an IOException here so the
		// caller's single error path handles it.
		if (inputStream == null) {
			throw new IOException("No stream for " + uri);
		}
		FileOutputStream outputStream;
		// If the output file cannot be opened, the input stream is closed before the exception is
		// rethrown.
		try {
			outputStream = new FileOutputStream(file);
		} catch (IOException e) {
			inputStream.close();
			throw e;
		}
		try {
			UploadFromGalaryActivity.copyStream(inputStream, outputStream);
		} finally {
			outputStream.close();
			inputStream.close();
		}
	}
}
