/*
 * Lets the user attach one image, video or PDF to a magazine, give it a title and description, and
 * upload it through a REST call. onCreate reads the intent extras "type", "path", "magazine_id"
 * and "magazine_name" to preset the media and the target magazine. When no magazine id is given,
 * it fetches the magazine list for the media type so the user can pick a magazine from a dialog. A
 * gallery image is copied into the temp file mFileTemp, sent to the crop screen, and decoded for
 * the preview. Submit runs checkValidation, which calls addMedia only when a title, a magazine and
 * a file are present; the fields mFileTemp, file, videoPath and mediaType carry the user's choice
 * between these steps.
 */
package com.galtaza.sibofix.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velralia.network.rest.response.MagazineNameResponse;
import com.velralia.network.rest.response.broadcast.CommentPostResponse;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.magazine.adapters.MagazineAdapter;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.util.XpCommonUtil;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class UploadFromGalaryActivity extends Activity {
	private TextView headerTextview;
	private TextView next;
	private ImageView mPhotoView;
	private EditText mediaDescription, magazineName, mediaTitle;
	private List<String> categories;
	private ImageView playImage;
	/**
	 * Holds the image or PDF to upload. The delete button sets it to null.
	 */
	private File mFileTemp = null;
	/**
	 * Holds the video file. checkValidation accepts media when either this field or mFileTemp is
	 * non-null.
	 */
	private File file = null;
	/**
	 * Request code for the crop screen. The gallery pick uses request code 1.
	 */
	private final int CROP_PICTURE = 5;
	/**
	 * Zero means the intent preset no magazine. In that case the user sets it through the picker
	 * dialog.
	 */
	private long magazineid;
	private CustomProgressDialog progressDialog;
	private MagazineAdapter magazineAdapter;
	private File outputPdfFile = null;
	/**
	 * Backs the picker's adapter, so a list position in the dialog indexes this list directly.
	 */
	private ArrayList<MagazineNameResponse.Payload.MagazineList> magazineResponceList = new ArrayList<MagazineNameResponse.Payload.MagazineList>();
	private boolean loadingMore = false;
	private boolean isScrollable = false;

	/**
	 * Holds "IMAGE", "VIDEO" or "PDF". It is set in onCreate, may be changed by a gallery result,
	 * and is sent as the type to both REST calls.
	 */
	private String mediaType = "";
	private String videoPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uploadimage);

		// Uses external storage when it is mounted and the app's internal files directory
		// otherwise. The same file name is used in both cases, so the copy, crop and decode steps
		// all work on one path.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					"temp_photo.jpeg");
		} else {
			mFileTemp = new File(getFilesDir(), "temp_photo.jpeg");
		}

		headerTextview = (TextView) findViewById(R.id.headerTextview);
		headerTextview.setText("Upload");

		next = (TextView) findViewById(R.id.next);
		next.setVisibility(View.VISIBLE);
		next.setText("Submit");

		mPhotoView = (ImageView) findViewById(R.id.mediaImage);
		playImage = (ImageView) findViewById(R.id.playImage);
		magazineName = (EditText) findViewById(R.id.magazineName);
		// Not focusable but clickable, so a tap opens the magazine picker instead of the keyboard.
		magazineName.setFocusable(false);
		magazineName.setClickable(true);
		mediaDescription = (EditText) findViewById(R.id.mediaDescription);
		mediaTitle = (EditText) findViewById(R.id.mediaTitle);

		magazineid = getIntent().getLongExtra("magazine_id", 0);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		mPhotoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// With a preset magazine id, the "video" type plays the intent's path in
				// VideoViewPopUp, and any other type opens the image picker with request code 1.
				// Without a magazine id, the tap only shows an alert.
				if (magazineid != 0) {
					String type = getIntent().getStringExtra("type");
					if ((type != null)
							&& (type.equalsIgnoreCase("video"))) {

						Intent intent = new Intent(UploadFromGalaryActivity.this, VideoViewPopUp.class);
						intent.putExtra("media_url", getIntent().getStringExtra("path"));
						startActivity(intent);

					} else {
						if (Environment.MEDIA_MOUNTED.equals(Environment
								.getExternalStorageState())) {
							// The temp file is rebuilt here because the delete button may have set
							// mFileTemp to null.
							mFileTemp = new File(Environment
									.getExternalStorageDirectory(),
									"temp_photo.jpeg");
						} else {
							mFileTemp = new File(getFilesDir(),
									"temp_photo.jpeg");
						}

						Intent intent = new Intent(
								Intent.ACTION_PICK,

								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						startActivityForResult(intent, 1);

					}
				} else {
					CommonUtil
							.showAlert(UploadFromGalaryActivity.this,
									"You can not view pdf here.");
				}

			}
		});

		findViewById(R.id.deleteMedia).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Clearing both fields makes checkValidation report "Please attach media." until
				// new media is chosen.
				mFileTemp = null;
				file = null;
				mPhotoView.setImageResource(R.drawable.ic_gallery_details);
				playImage.setVisibility(View.GONE);

			}
		});

		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				checkValidation();
			}
		});

		magazineName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Checks the intent's extra rather than the field, so the user can reopen the
				// picker after already choosing a magazine.
				if (getIntent().getLongExtra("magazine_id", 0) == 0) {
					selectPopupWindow();
				}
			}
		});
		// The type extra sets the initial media. "image" decodes mFileTemp, while "video" and
		// "pdf" use the path extra. Any other value leaves mediaType empty.
		if (getIntent().getStringExtra("type").equalsIgnoreCase("image")) {
			mediaType = "IMAGE";
			setImage();

		} else if (getIntent().getStringExtra("type").equalsIgnoreCase("video")) {
			mediaType = "VIDEO";
			setVideo(getIntent().getStringExtra("path"));

		} else if (getIntent().getStringExtra("type").equalsIgnoreCase("pdf")) {
			mediaType = "PDF";
			setPdf(getIntent().getStringExtra("path"));
		}

		String magazineTitle = getIntent().getStringExtra("magazine_name");

		if (magazineTitle != null) {
			if (!magazineTitle.isEmpty()) {
				magazineName.setText(magazineTitle);
			}
		}

		// Fetches the list only when the user must pick a magazine. The progress dialog has to be
		// created before getMagazineList shows it.
		if (magazineid == 0) {
			initProgressDialog();
			getMagazineList(mediaType);
		}
	}

	// validate fields
	private void checkValidation() {
		// Checks run in order and stop at the first failure: empty title, then empty magazine,
		// then no attached file. Only input that passes all three is uploaded.
		if (mediaTitle.getText().toString().equalsIgnoreCase("")) {
			mediaTitle.setError("Required");
			CommonUtil.showError(mediaTitle, this);
		} else if (magazineName.getText().toString().equalsIgnoreCase("")) {
			magazineName.setError("Required");
			CommonUtil.showError(magazineName, this);
		} else if (mFileTemp == null && file == null) {
			CommonUtil.showAlert(this, "Please attach media.");
		} else {
			addMedia(magazineid, mediaTitle.getText().toString(), mediaDescription.getText().toString(), mediaType);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled pick or crop returns here and leaves the current media unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 1:

			String path = data.getData().getPath();
			getPathFromURI(data.getData());
			if (path.contains("/video/")) {
				Log.d(UploadFromGalaryActivity.this.getClass().getName(), "Video");
				mediaType = "VIDEO";
				// For a video, the path comes from the MediaStore DATA column, because setVideo
				// needs a file path.
				setVideo(getPathFromURI(data.getData()));

			} else if (path.contains("/images/")) {
				Log.d(UploadFromGalaryActivity.this.getClass().getName(), "Image");
				mediaType = "IMAGE";

				try {
					// Copies the picked content into mFileTemp because the crop screen is given a
					// file path, not a content URI.
					InputStream inputStream = getContentResolver().openInputStream(data.getData());
					try {
						FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
						try {
							copyStream(inputStream, fileOutputStream);
						} finally {
							fileOutputStream.close();
						}
					} finally {
						inputStream.close();
					}

					// Cropping starts only after the copy succeeds. Any exception skips the crop
					// and is only logged.
					startCropImage();

				} catch (Exception e) {
					Log.e("setting_fragmetn_tag", "Error while creating temp file", e);
				}
			}

			break;

		case CROP_PICTURE:

			// The crop screen reports its result under "image-path". A null value means there is
			// no result, and the preview is kept.
			String croppedPath = data.getStringExtra("image-path");
			if (croppedPath == null) {
				return;
			}
			// This decodes mFileTemp, not croppedPath, so the crop screen is expected to write its
			// result back to the path it was given.
			setImage();

			break;

		}

		// The early returns above skip this call.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/***
	 * Set video path and bitmap thumbnail
	 */
	private void setVideo(String path) {
		// Setting file lets checkValidation count the video as attached. MICRO_KIND asks the
		// platform for its smallest thumbnail.
		videoPath = path;
		file = new File(videoPath);

		Bitmap source = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
		mPhotoView.setImageBitmap(source);
		playImage.setVisibility(View.VISIBLE);
	}

	/***
	 * Set custom image have been taken from gallery.
	 */
	private void setImage() {
		Bitmap source;
		try {
			// Passes 200 by 200 as the decode size for the preview. A failure is only printed, and
			// the previous preview stays.
			source = XpCommonUtil.decodeWithSampling(mFileTemp, 200, 200);
			mPhotoView.setImageBitmap(source);
			playImage.setVisibility(View.GONE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the pdf file and shows the pdf placeholder image.
	 * 
	 * @param path
	 */
	private void setPdf(String path) {
		try {
			// Storing the PDF in mFileTemp lets validation see a file. The placeholder is set as
			// the background, not as the image bitmap.
			mFileTemp = new File(path);
			mPhotoView.setBackground(getResources().getDrawable(R.drawable.pdf));
			playImage.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies in 1 KB chunks until read returns -1. The caller owns both streams and closes them.
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	// starts the crop screen for the picked image
	protected void startCropImage() {
		Log.d("", "file path is" + mFileTemp.getPath());
		Intent intent = new Intent(UploadFromGalaryActivity.this, CropImage.class);
		// Passes the temp path, scaling, and an aspect of 2 to 2, which is a square crop.
		intent.putExtra("image-path", mFileTemp.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 2);

		startActivityForResult(intent, CROP_PICTURE);
	}

	public String getPathFromURI(Uri contentUri) {

		// Reads only the DATA column and returns null when the query yields no row.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);

		String res = null;
		if (cursor.moveToFirst()) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			res = cursor.getString(column_index);
		}
		cursor.close();
		return res;

	}

	/***
	 * Opens a pop up window for selecting a magazine.
	 */
	private void selectPopupWindow() {
		// Shows the adapter built by updateList. The adapter stays null until a non-empty list has
		// loaded.
		final Dialog dialog = new Dialog(this, R.style.DialogAnim);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.select_category);

		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

		TextView selectText = (TextView) dialog.findViewById(R.id.alltext);
		ListView listView = (ListView) dialog.findViewById(R.id.listView);

		selectText.setText("Select Magazine");
		listView.setAdapter(magazineAdapter);
		selectText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The position matches magazineResponceList because the adapter was built on that
				// same list.
				String magazineTitle = magazineResponceList.get(position).title;
				magazineid = magazineResponceList.get(position).magazineId;

				magazineName.setText(magazineTitle);
				dialog.dismiss();
			}
		});

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	// fetches the magazine list for the given media type
	private void getMagazineList(String type) {

		showProgressDialog();

		RapportApplication
				.getRestClient()
				.getActivityService()
				.getMagazineName(type, SharedPreferenceUtil.getEmployeeID(this),
						SharedPreferenceUtil.getDoaminName(this), SharedPreferenceUtil.getAuthKey(this),
						SharedPreferenceUtil.getVersion(this), new Callback<MagazineNameResponse>() {

							@Override
							public void success(MagazineNameResponse magazineNameResponse, Response response) {
								hideProgressDialog();

								// Only the first payload entry is read. The list is replaced only
								// when that entry has no responseCode and its magazine list is
								// non-null; otherwise the old list stays.
								if ((magazineNameResponse.payload.get(0).responseCode == null) && (magazineNameResponse.payload.get(0).magazineList != null)) {

									magazineResponceList.clear();
									magazineResponceList.addAll(magazineNameResponse.payload.get(0).magazineList);
									updateList(magazineResponceList);
								}
							}

							@Override
							public void failure(RetrofitError error) {
								hideProgressDialog();

								CommonUtil.showAlert(UploadFromGalaryActivity.this, error.toString());
							}
						});

	}

	private void addMedia(long magazineId, String mediaName, String mediaDescription, String type) {

		progressDialog = new CustomProgressDialog(this, R.drawable.loader_big);
		progressDialog.show();

		// typedFile is the main file part. imageFile is set only for images and is passed twice.
		TypedFile typedFile = null;
		TypedFile imageFile = null;
		// When mFileTemp is null, both parts stay null and the call sends no file.
		if (mFileTemp != null) {
			if (type.equalsIgnoreCase("VIDEO")) {

				// The video is rebuilt from videoPath and always sent as "video/mp4".
				file = new File(videoPath);
				typedFile = new TypedFile("video/mp4", file);
			} else if(type.equalsIgnoreCase("pdf")) {
		
				try {
					// The PDF part comes from the intent's "path" extra, not from mFileTemp.
					outputPdfFile = new File(getIntent().getStringExtra("path"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				typedFile = new TypedFile("application/pdf", outputPdfFile);
			}else{
				// The MIME type is built from the text after the last dot:
				// "temp_photo.jpeg" gives "image/jpeg".
				typedFile = new TypedFile("image/" + mFileTemp.getPath().substring(mFileTemp.getPath().lastIndexOf(".") + 1), mFileTemp);
				imageFile = typedFile;
			}
		}

		RapportApplication
				.getRestClient()
				.getActivityService()
				.addMedia(magazineId, mediaName, mediaDescription, type, typedFile,imageFile,imageFile,
						SharedPreferenceUtil.getEmployeeID(this), SharedPreferenceUtil.getDoaminName(this),
						SharedPreferenceUtil.getAuthKey(this), SharedPreferenceUtil.getVersion(this),
						new Callback<CommentPostResponse>() {

							@Override
							public void success(CommentPostResponse commentPostResponse, Response response) {
								progressDialog.dismiss();
								// The screen closes only when the first payload entry has a
								// non-empty message, which is shown as an alert. Otherwise the
								// screen stays open with the progress dialog dismissed.
								if (!TextUtils.isEmpty(commentPostResponse.getPayload()[0].getMessage())) {
									CommonUtil.showAlert(UploadFromGalaryActivity.this, commentPostResponse.getPayload()[0].getMessage());
									finish();
								}
							}

							@Override
							public void failure(RetrofitError error) {
								progressDialog.dismiss();
								CommonUtil.showAlert(ContentActivity.context, "Connectivity error");
							}
						});

	}

	/***
	 * Creates the magazine adapter if some data is available.
	 * 
	 * @param arrayList
	 */
	private void updateList(ArrayList<MagazineNameResponse.Payload.MagazineList> arrayList) {
		// An empty list leaves the previous adapter in place, which is null on the first load.
		if (arrayList.size() > 0) {
			magazineAdapter = new MagazineAdapter(this, arrayList);

		}
	}

	/**
	 * Created once and reused for the magazine list request. addMedia replaces it with a new
	 * instance.
	 */
	private void initProgressDialog() {
		if (progressDialog == null) {

			progressDialog = new CustomProgressDialog(this, R.drawable.loader_big);
		}
	}

	/**
	 * Showing only when hidden avoids showing the same dialog twice.
	 */
	private void showProgressDialog() {
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * Dismissing only when showing makes a repeated hide harmless.
	 */
	private void hideProgressDialog() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
