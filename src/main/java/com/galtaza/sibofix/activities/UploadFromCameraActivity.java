/*
 * Lets the user take a photo with the camera, crop it, and upload it to a chosen magazine with a
 * title and description. Tapping the preview picks a temp file, snapshots the gallery's display
 * names and launches the camera. The camera result finds the new gallery entry, copies it into the
 * temp file when that entry is bigger, deletes the entry and opens a 2:1 crop screen, whose result
 * loads the preview. Submit checks the title, the magazine and the attached file, then posts them
 * with stored credentials. The static temp file and the magazine id are the state these steps
 * share, and the magazine list fetched at start feeds the picker dialog.
 */
package com.galtaza.sibofix.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class UploadFromCameraActivity extends Activity{
	

	/**
	 * Request code for the camera intent; onActivityResult compares it with CROP_PICTURE to choose
	 * the next step.
	 */
	private static final int		CAMERA_REQUEST		= 3;

	private ImageView				mPhotoView;
	private EditText				magazineName,mediaDescription,mediaTitle;

	/**
	 * Request code for the crop screen; its result leads to setImage.
	 */
	private static final int		CROP_PICTURE		= 5;

	/**
	 * Static, so every instance in the process shares it. onCreate clears it on a fresh start and
	 * rebuilds it from the saved path on recreation. Null means no media is attached, which
	 * checkValidation rejects.
	 */
	private static File				mFileTemp;

	/**
	 * Uri of mFileTemp, handed to the camera as its output target.
	 */
	private Uri						mFileTempUri;
	/**
	 * Display names in the gallery just before the camera starts; cameraPhoto treats any name
	 * missing from it as the new photo.
	 */
	private ArrayList<String>		galleryList			= new ArrayList<String>();

	private MagazineAdapter magazineAdapter;

	private TextView				next,headerTextview;
	private ImageView playImage;
	/**
	 * Backs both the picker adapter and the click lookup, so a row position in the dialog indexes
	 * straight into this list.
	 */
	private ArrayList<MagazineNameResponse.Payload.MagazineList> magazineResponceList=new ArrayList<MagazineNameResponse.Payload.MagazineList>();
	private CustomProgressDialog progressDialog;



	private List<String> categories;
	/**
	 * Stays 0 until set from the magazine_id extra or by a pick in the dialog; sent as is to
	 * addMedia.
	 */
	private long magazineid;
	private boolean loadingMore = false;
	private boolean isScrollable = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uploadimage);
		// No photo is attached until the camera has taken one (tapping the preview sets the file).
		// A recreated screen keeps its file and takes a fresh gallery snapshot.
		if (savedInstanceState == null) {
			mFileTemp = null;
		}
		else {
			String tempPath = savedInstanceState.getString("temp_file_path");
			mFileTemp = (tempPath == null) ? null : new File(tempPath);
			fillPhotoList();
		}

		headerTextview=(TextView) findViewById(R.id.headerTextview);
		headerTextview.setText("Upload");
		next=(TextView) findViewById(R.id.next);
		next.setVisibility(View.VISIBLE);
		next.setText("Submit");
		mPhotoView = (ImageView) findViewById(R.id.mediaImage);
		playImage=(ImageView) findViewById(R.id.playImage);
		magazineName=(EditText) findViewById(R.id.magazineName);
		// The field is clickable but not focusable, so it acts as a button that opens the picker
		// instead of taking typed text.
		magazineName.setFocusable(false);
		magazineName.setClickable(true);
		mediaDescription=(EditText) findViewById(R.id.mediaDescription);
		mediaTitle=(EditText) findViewById(R.id.mediaTitle);

		magazineName.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A magazine passed in by the caller fixes the choice; the picker opens only when
				// the extra is absent or 0.
				if(getIntent().getLongExtra("magazine_id", 0)==0)
					selectPopupWindow();
			}
		});
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mPhotoView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Uses shared external storage when it is mounted, otherwise the app's private
				// files dir; the file name is the same in both, so each capture reuses one path.
				if ("mounted".equals(Environment.getExternalStorageState())) {
					mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
				}
				else {
					mFileTemp = new File(getFilesDir(), "temp_photo.jpeg");
				}
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				mFileTempUri = Uri.fromFile(mFileTemp);
				try {
					intent.putExtra(MediaStore.EXTRA_OUTPUT, mFileTempUri);
					// The snapshot is taken before the camera runs so the photo it saves shows up
					// as the one new name.
					fillPhotoList();
					startActivityForResult(intent, CAMERA_REQUEST);
				}
				catch (ActivityNotFoundException e) {
					Log.d("chat_fragment_tag", "cannot take picture", e);
				}
			}
		});

		findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				checkValidation();

			}
		});
		findViewById(R.id.deleteMedia).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clearing the file detaches the media, so the next Submit asks for it again.
				mFileTemp=null;
				mPhotoView.setImageResource(R.drawable.ic_gallery_details);
				playImage.setVisibility(View.GONE);
			}
		});

		initProgressDialog();
		// Fetched once per creation; the picker has no adapter until this returns a non-empty
		// list.
		getMagazineList("IMAGE");
		String magazineObject=getIntent().getStringExtra("magazine_name");
		if(magazineObject!=null && !magazineObject.isEmpty())
			magazineName.setText(magazineObject);
		magazineid=getIntent().getLongExtra("magazine_id", 0);

	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mFileTemp != null) {
			// Stored as a path string so onCreate can rebuild the File after recreation.
			outState.putString("temp_file_path", mFileTemp.getPath());
		}
	}
	private void checkValidation() {
		// Checks run in the order title, magazine, file, and only the first missing item is
		// reported; the upload starts only when all three are present. Whitespace-only text counts
		// as filled.
		if(mediaTitle.getText().toString().equalsIgnoreCase(""))
		{
			mediaTitle.setError("Required");
			CommonUtil.showError(mediaTitle,UploadFromCameraActivity.this);
		}
		else if(magazineName.getText().toString().equalsIgnoreCase(""))
		{
			magazineName.setError("Required");
			CommonUtil.showError(magazineName,UploadFromCameraActivity.this);
		}
		else if(mFileTemp==null)
			{
			CommonUtil.showAlert(UploadFromCameraActivity.this, "Please attach media.");
			}
		else{
			addMedia(magazineid,mediaTitle.getText().toString(),mediaDescription.getText().toString(),"IMAGE");
		}
	}
	private void setImage() {
		BitmapFactory.decodeFile(mFileTemp.getPath());
		Bitmap bmq = XpCommonUtil.decodeWithSampling(mFileTemp, 200, 200);
		mPhotoView.setImageBitmap(bmq);
		playImage.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		// Cancelled or failed results return here, before the super call, so the temp file and
		// preview stay as they were.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {

		case CAMERA_REQUEST:
			cameraPhoto();
			break;

		case CROP_PICTURE:
			// A crop result without image-path leaves the preview unchanged.
			if (imageReturnedIntent.getStringExtra("image-path") == null) {
				return;
			}
			setImage();
			break;
		}

		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
	}

	public static void copyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		// Reads up to 1024 bytes at a time until read returns -1 and writes only the count
		// actually read; neither stream is closed here.
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	protected void startCropImage() {
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", mFileTemp.getPath());
		intent.putExtra("scale", true);

		// aspectX 2 and aspectY 1 ask for a 2:1 crop box, for example 400 by 200.
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 1);

		startActivityForResult(intent, CROP_PICTURE);
	}

	public String getPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
		String res = null;
		// Returns the DATA column of the first row, or null when the query finds no rows.
		if (cursor.moveToFirst()) {
			int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			res = cursor.getString(columnIndex);
		}
		cursor.close();
		return res;
	}

	// Finds the gallery entry the camera added, copies it into the temp file if larger,
	// removes it from the gallery and then starts cropping.
	private void cameraPhoto() {
		String[] columns = new String[] { MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, };
		Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Log.d("start", "crop time++++++");
		if (mFileTemp != null) {

			Cursor cur = null;
			// The gallery is queried even when the camera left the temp file empty, so a photo it
			// saved only to the gallery is still copied in.
			if (contentUri != null) {
				cur = managedQuery(contentUri, columns, null, null, null);
			}
			// Rows are scanned in the provider's order, and the scan stops at the first name that
			// is not in the snapshot.
			if (cur != null && cur.moveToFirst()) {
				do {
					Iterator<String> it = galleryList.iterator();
					boolean matchFound = false;
					while (it.hasNext()) {

						String temp = it.next();

						// Names are compared ignoring case; column 1 is DISPLAY_NAME, per the
						// columns array.
						if (temp.equalsIgnoreCase(cur.getString(1))) {

							matchFound = true;
							break;
						}
					}
					if (!matchFound) {
						File f = new File(cur.getString(2));
						if (f.exists()) {

							// length() is 0 for a missing file, so an absent or empty temp file is
							// always replaced. For example, a 0-byte temp file against a
							// 2,400,000-byte gallery entry is copied over, while a 3,000,000-byte
							// temp file keeps the camera's output. Column 0 is SIZE.
							if (mFileTemp.length() < cur.getLong(0)) {
								// Deleting first lets createNewFile start from an empty file; if
								// the delete fails, the copy is skipped and the existing file is
								// kept.
								if (!mFileTemp.exists() || mFileTemp.delete()) {

									try {
										mFileTemp.createNewFile();
										FileChannel src = null, dst = null;
										try {
											src = new FileInputStream(f).getChannel();
											dst = new FileOutputStream(mFileTemp).getChannel();
											// Copies the whole source from position 0 in one call;
											// the finally block closes both channels even if the
											// transfer throws.
											dst.transferFrom(src, 0, src.size());
										}
										finally {
											if (src != null) {
												src.close();
											}
											if (dst != null) {
												dst.close();
											}
										}
									}
									catch (IOException e1) {

										e1.printStackTrace();
										// A failed copy detaches the media and returns before
										// cropping starts, so Submit will ask for a file again.
										mFileTemp = null;
										return;
									}

								}
							}
						}
						// The new gallery row is deleted whether or not it was copied, which keeps
						// the capture out of the gallery; column 3 holds _ID.
						getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								MediaStore.Images.Media._ID + "=" + cur.getString(3), null);
						// Only one new row is handled per capture.
						break;
					}
				}
				while (cur.moveToNext());

			}
		}
		Log.d("end", "crop time++++++");

		try {
			// Any exception from opening the crop screen, such as one from a null mFileTemp, is
			// only logged.
			startCropImage();
		}
		catch (Exception e) {
			Log.e("setting_fragmetn_tag", "Error while creating temp file", e);
		}
	}

	private void fillPhotoList() {
		// Cleared first so the snapshot holds only the names present now.
		galleryList.clear();
		String[] columns = new String[] { MediaStore.Images.Media.DISPLAY_NAME, };
		Cursor cur = null;
		Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		if (contentUri != null) {
			cur = managedQuery(contentUri, columns, null, null, null);

		}
		if (cur != null && cur.moveToFirst()) {
			do {

				galleryList.add(cur.getString(0));
			}
			while (cur.moveToNext());

		}

	}
	private void selectPopupWindow() {

		final Dialog dialog = new Dialog(UploadFromCameraActivity.this,R.style.DialogAnim);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.select_category);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
		TextView allText=(TextView) dialog.findViewById(R.id.alltext);
		ListView listView=(ListView) dialog.findViewById(R.id.listView);
		allText.setText("Select Magazine");
		// magazineAdapter is null until the list fetch succeeds with entries; until then the list
		// shows nothing.
		listView.setAdapter(magazineAdapter);

		allText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {

				// itemPosition indexes magazineResponceList directly because the adapter was built
				// on that same list object.
				String itemValue    = magazineResponceList.get(itemPosition).title;
				magazineid    = (magazineResponceList.get(itemPosition).magazineId);

				magazineName.setText(itemValue);

				dialog.dismiss();

			}
		});
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	
	private void getMagazineList(String type) {
		showProgressDialog();
		RapportApplication.getRestClient().getActivityService().getMagazineName(type, SharedPreferenceUtil.getEmployeeID(UploadFromCameraActivity.this), SharedPreferenceUtil.getDoaminName(UploadFromCameraActivity.this), 
				SharedPreferenceUtil.getAuthKey(UploadFromCameraActivity.this), SharedPreferenceUtil.getVersion(UploadFromCameraActivity.this), new Callback<MagazineNameResponse>() {
			@Override
			public void success(MagazineNameResponse magazineResponce, Response response) {
				hideProgressDialog();
				// A null responseCode in the first payload entry marks success; any other value is
				// dropped without a message.
				if (magazineResponce.payload.get(0).responseCode==null) 
				{

					if(magazineResponce.payload.get(0).magazineList!=null)
					{
						
						// Cleared before adding so a repeat fetch replaces the entries rather than
						// appending to them.
						magazineResponceList.clear();
						magazineResponceList.addAll(magazineResponce.payload.get(0).magazineList);
						
						updateList(magazineResponceList);
					}
				}
			}

			@Override
			public void failure(RetrofitError error) {
				hideProgressDialog();
				CommonUtil.showAlert(UploadFromCameraActivity.this,error.toString());
			}
		});
	}
	private void addMedia(long magazineId,String title,String description,String mediaType)
	{
		// A new dialog replaces the one made in initProgressDialog, so later show and hide calls
		// act on this one.
		progressDialog =new CustomProgressDialog(UploadFromCameraActivity.this, R.drawable.loader_big);
		progressDialog.show();
		// The MIME type comes from the text after the last dot, so temp_photo.jpeg gives
		// image/jpeg. With no dot, lastIndexOf returns -1, the substring starts at 0 and the whole
		// path is used.
		TypedFile mMediaFile=((mFileTemp==null)? null:new TypedFile("image/"+mFileTemp.getPath().substring((mFileTemp.getPath().lastIndexOf(".") + 1)),mFileTemp));
		// The same TypedFile fills all three file arguments, between the text fields and the
		// stored credentials.
		RapportApplication.getRestClient().getActivityService().addMedia(magazineId, title, description, mediaType, mMediaFile,mMediaFile,mMediaFile,SharedPreferenceUtil.getEmployeeID(UploadFromCameraActivity.this), SharedPreferenceUtil.getDoaminName(UploadFromCameraActivity.this), 
				SharedPreferenceUtil.getAuthKey(UploadFromCameraActivity.this), SharedPreferenceUtil.getVersion(UploadFromCameraActivity.this), new Callback<CommentPostResponse>() {
			@Override
			public void success(CommentPostResponse magazineResponce, Response response) {
				progressDialog.dismiss();
				// The screen shows the message and closes only when the first payload entry
				// carries a non-empty one; an empty message leaves the screen open.
				if (!TextUtils.isEmpty(magazineResponce.getPayload()[0].getMessage())) 
				{
					CommonUtil.showAlert(UploadFromCameraActivity.this,magazineResponce.getPayload()[0].getMessage());
					finish();
				}
			}

			@Override
			public void failure(RetrofitError error) 
				{
					progressDialog.dismiss();
					CommonUtil.showAlert(ContentActivity.context, "Connectivity error");
				}
		});
	}
	private void updateList(ArrayList<MagazineNameResponse.Payload.MagazineList> magazineList) {


		// An empty list keeps the previous adapter, or none if there was none.
		if(magazineList.size()>0){
			magazineAdapter =new MagazineAdapter(UploadFromCameraActivity.this,magazineList);
		}

	}
	private void initProgressDialog()
	{
		// Created only once; showProgressDialog and hideProgressDialog assume it already exists.
		if(progressDialog==null)
			progressDialog =new CustomProgressDialog(UploadFromCameraActivity.this, R.drawable.loader_big);

	}
	private void showProgressDialog()
	{	
		// The isShowing checks make repeated show or hide calls harmless.
		if(!progressDialog.isShowing())
			progressDialog.show();
	}
	private void hideProgressDialog()
	{
		
		if(progressDialog.isShowing())
			progressDialog.dismiss();
	}
}
