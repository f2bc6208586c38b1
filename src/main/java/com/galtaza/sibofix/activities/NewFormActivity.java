/*
 * Screen for creating, viewing, editing or deleting one Rx record: a doctor name, an Rx count and
 * an optional photo. When the launching intent carries a non-empty "id", the record is fetched
 * first; answers come back through the IServiceEvents callbacks and are routed by tag to setRxData
 * or to success alerts. The photo goes from an option screen to the camera or gallery, then
 * through a copy into mFileTemp, then CropImage, then the preview. mFileTemp and doctorid are
 * shared state: the first is uploaded by submit and update, and the second is filled only by a
 * loaded record and is needed by update and delete.
 */
package com.galtaza.sibofix.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velralia.network.request.sendrx.DeleteRx;
import com.velralia.network.request.sendrx.GetRx;
import com.velralia.network.request.sendrx.UpdateRx;
import com.velralia.network.request.sendrx.XpSendRx;
import com.velralia.network.rest.RestClient;
import com.velralia.network.rest.response.GetRxResponse;
import com.velralia.network.rest.response.GetRxResponse1;
import com.squareup.picasso.Picasso;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.util.NetworkUtil;
import com.altanor.xpcommon.webservices.IServiceEvents;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class NewFormActivity extends AbstractRapportActivity implements View.OnClickListener, IServiceEvents{

	/**
	 * Request codes that onActivityResult dispatches on, next to
	 * AttachmentOptionActivity.REQUEST_ATTACHMENT_OPTION, so none of them may equal that code.
	 */
	protected static final int CAMERA_REQUEST =3;
	protected static final int GALLERY_PICTURE =4;
	protected static final int CROP_PICTURE =5;
	private LinearLayout rxLayout,campLayout,pobLayout;
	private EditText rxDoctorName,rxGenerated,campDoctorName,campVisitDate,camprxGenerated,pobDoctorName,stockistName,noofstrips;
	private TextView saveTextview,deleteTextview,editTextview;
	private ImageView back;
	private RelativeLayout navigationLayout;
	private CustomProgressDialog progressDialog;
	private int day, month, year;
	private ImageView iv_profile_pic;
	/**
	 * Working image file: its path is picked in showPickImageDialog, filled by the camera or a
	 * gallery copy, passed to the cropper and uploaded; null means no image is attached.
	 */
	private File mFileTemp;
	/**
	 * Server id of the loaded record, set only in setRxData; update and delete send it, so before
	 * a getRx answer arrives it is null.
	 */
	private String doctorid;
	/**
	 * File URI handed to the camera as EXTRA_OUTPUT; saved in the bundle so it outlives recreation
	 * while the camera app is in front.
	 */
	private Uri mFileTempUri;
	/**
	 * Display names of MediaStore images taken just before the camera starts; CAMERA_REQUEST
	 * compares against it to find the image the camera added.
	 */
	public ArrayList<String> galleryList = new ArrayList<String>();
	private Calendar cal;
	private LinearLayout addRx;
	private LinearLayout editLayout;
	private TextView titleText;
	private final String BASE_URL_RX = "https://stage.service.example/xome/custom/submit_rx/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_form_activity);
		initView();
		setOnclickListner();
		// Keys must match those written in onSaveInstanceState; a missing key leaves the field
		// null.
		if(savedInstanceState != null){
			if(savedInstanceState.containsKey("cameraImageUri")) {
				mFileTempUri = Uri.parse(savedInstanceState.getString("cameraImageUri"));
			}
			if(savedInstanceState.containsKey("ImageFilePath")) {
				mFileTemp = new File(savedInstanceState.getString("ImageFilePath"));
			}
		}
	}

	private void setOnclickListner() {
		saveTextview.setOnClickListener(this);
		back.setOnClickListener(this);
		iv_profile_pic.setOnClickListener(this);
		deleteTextview.setOnClickListener(this);
		editTextview.setOnClickListener(this);
	}

	private void initView() {
		Log.d("UploadService", "coming in new form");
		back= (ImageView) findViewById(R.id.iv_rapport_back);
		rxLayout= (LinearLayout) findViewById(R.id.rxLayout);
		campLayout= (LinearLayout) findViewById(R.id.campLayout);
		pobLayout= (LinearLayout) findViewById(R.id.pobLayout);
		iv_profile_pic = (ImageView) findViewById(R.id.iv_profile_pic);
		titleText = (TextView) findViewById(R.id.titleText);
		saveTextview=(TextView) findViewById(R.id.saveTextview);
		deleteTextview=(TextView) findViewById(R.id.deleteTextview);
		editTextview=(TextView) findViewById(R.id.editTextview);
		//for rx
		rxDoctorName= (EditText) findViewById(R.id.rxDoctorName);
		rxGenerated= (EditText) findViewById(R.id.rxGenerated);
		//for camp
		campDoctorName= (EditText) findViewById(R.id.campDoctorName);
		campVisitDate= (EditText) findViewById(R.id.campVisitDate);
		camprxGenerated= (EditText) findViewById(R.id.camprxGenerated);
		//for pob
		pobDoctorName= (EditText) findViewById(R.id.pobDoctorName);
		stockistName= (EditText) findViewById(R.id.stockistName);
		noofstrips= (EditText) findViewById(R.id.noofstrips);
		editLayout=(LinearLayout) findViewById(R.id.editLayout);
		navigationLayout= (RelativeLayout) findViewById(R.id.navigation_layout);
		// A branding flag of "1" colours the bar with the stored colour, to which a '#' is
		// prefixed here, so the stored value is kept without one; a malformed value makes
		// Color.parseColor throw IllegalArgumentException.
		if(SharedPreferenceUtil.getBrandingForce(NewFormActivity.this).equalsIgnoreCase("1")){
			navigationLayout.setBackgroundColor(Color.parseColor("#"+SharedPreferenceUtil.getBarColor(NewFormActivity.this)));
		}
		initProgressDialog();
		// An empty id opens a blank form for a new record; a non-empty id loads that record, which
		// setRxData then turns into edit mode.
		String id=getIntent().getStringExtra("id");
		if(!id.equalsIgnoreCase(""))
		{
			callGetRx(id);
		}
	}



	/**
	 * Sends the stored auth key, employee id and domain name with the record id; requestFinished
	 * routes the "getRx" tag to setRxData.
	 */
	private void callGetRx(String id) {

		GetRx.callGetRx(
				NewFormActivity.this,
				SharedPreferenceUtil.getAuthKey(NewFormActivity.this),
				SharedPreferenceUtil.getEmployeeID(NewFormActivity.this),
				SharedPreferenceUtil.getDoaminName(NewFormActivity.this),
				id);

	}

	/**
	 * Save and edit validate the fields first; delete only checks connectivity and relies on
	 * doctorid from a loaded record.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_profile_pic:
			showPickImageDialog();
			break;
		case R.id.iv_rapport_back:
			finish();
			break;
		case R.id.saveTextview:
			checkValidation();
			break;
		case R.id.editTextview:
			updateRx();
			break;
		case R.id.deleteTextview:
			if(NetworkUtil.getConnectivityStatus(NewFormActivity.this) != NetworkUtil.TYPE_NOT_CONNECTED){
				deleteRxServiceCall();
			}else{
				CommonUtil.showAlert(NewFormActivity.this, "No internet connection");
			}
			break;

		default:
			break;
		}

	}
	/**
	 * Checks the fields in order and stops at the first empty one; the test is exact, so text of
	 * only spaces passes. Connectivity is checked last, and the submit goes out with social id
	 * "1".
	 */
	private void checkValidation() {
		TypedFile typedFile=null;
		if(mFileTemp!=null)
		{
			typedFile = new TypedFile("multipart/form-data",mFileTemp);

		}


		if(rxDoctorName.getText().toString().equalsIgnoreCase(""))

		{
			CommonUtil.showAlert(NewFormActivity.this, "Please enter doctor name.");
		}
		else if(rxGenerated.getText().toString().equalsIgnoreCase(""))
		{
			CommonUtil.showAlert(NewFormActivity.this, "Please enter rx generated.");
		}
		else{

			if(NetworkUtil.getConnectivityStatus(NewFormActivity.this) != NetworkUtil.TYPE_NOT_CONNECTED){
				submitRxServiceCall(rxDoctorName.getText().toString(), rxGenerated.getText().toString(), "1");
			}else{
				CommonUtil.showAlert(NewFormActivity.this, "No internet connection");
			}

		}

	}

	/**
	 * mFileTemp may be null; get_Random_File_Name then returns "", so no file name is sent when no
	 * image is attached.
	 */
	private void submitRxServiceCall(String doctor_name,String rx_generate,String social_Id) {

		Log.d("", "doctorName" + doctor_name);

		XpSendRx.callRx(
				NewFormActivity.this,
				SharedPreferenceUtil.getAuthKey(NewFormActivity.this),
				SharedPreferenceUtil.getEmployeeID(NewFormActivity.this),
				SharedPreferenceUtil.getDoaminName(NewFormActivity.this),
				doctor_name,
				rx_generate,
				mFileTemp,
				get_Random_File_Name(),
				social_Id
				);

	}
	/**
	 * Same checks and order as checkValidation, but it calls the edit service, which also sends
	 * doctorid.
	 */
	private void updateRx() {

		TypedFile typedFile=null;
		if(mFileTemp!=null)
		{
			typedFile = new TypedFile("multipart/form-data",mFileTemp);

		}


		if(rxDoctorName.getText().toString().equalsIgnoreCase(""))

		{
			CommonUtil.showAlert(NewFormActivity.this, "Please enter doctor name.");
		}
		else if(rxGenerated.getText().toString().equalsIgnoreCase(""))
		{
			CommonUtil.showAlert(NewFormActivity.this, "Please enter rx generated.");
		}
		else{

			if(NetworkUtil.getConnectivityStatus(NewFormActivity.this) != NetworkUtil.TYPE_NOT_CONNECTED){
				updateRxServiceCall(rxDoctorName.getText().toString(), rxGenerated.getText().toString(), "1");
			}else{
				CommonUtil.showAlert(NewFormActivity.this, "No internet connection");
			}

		}

	}

	private void updateRxServiceCall(String doctor_name,String rx_generate,String social_Id) {
		UpdateRx.callEditRx(
				NewFormActivity.this,
				SharedPreferenceUtil.getAuthKey(NewFormActivity.this),
				SharedPreferenceUtil.getEmployeeID(NewFormActivity.this),
				SharedPreferenceUtil.getDoaminName(NewFormActivity.this),
				doctor_name,
				rx_generate,
				mFileTemp,
				get_Random_File_Name(),
				social_Id,
				doctorid
				);

	}

	/**
	 * Sends only the credentials and doctorid, so a getRx answer must have been received first.
	 */
	private void deleteRxServiceCall() {

		DeleteRx.callDeleteRx(
				NewFormActivity.this,
				SharedPreferenceUtil.getAuthKey(NewFormActivity.this),
				SharedPreferenceUtil.getEmployeeID(NewFormActivity.this),
				SharedPreferenceUtil.getDoaminName(NewFormActivity.this),
				doctorid);

	}

	/**
	 * Uses one fixed name, temp_photo.jpeg, on external storage when it is mounted and in the
	 * app's files directory otherwise, so each new pick overwrites the last. The option screen's
	 * answer arrives under REQUEST_ATTACHMENT_OPTION.
	 */
	private void showPickImageDialog() {

		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			mFileTemp = new File(Environment.getExternalStorageDirectory(),"temp_photo.jpeg");
		}else{
			mFileTemp = new File(getFilesDir(), "temp_photo.jpeg");
		}
		Intent imageFormatIntent = new Intent(NewFormActivity.this,AttachmentOptionActivity.class);
		startActivityForResult(imageFormatIntent,AttachmentOptionActivity.REQUEST_ATTACHMENT_OPTION);
	}


	@Override
	public void onSaveInstanceState(Bundle bundle){
		super.onSaveInstanceState(bundle);
		// Keep the image paths across configuration changes
		if(mFileTempUri != null) {
			bundle.putString("cameraImageUri",mFileTempUri.toString());
		}
		if(mFileTemp != null) {
			bundle.putString("ImageFilePath", mFileTemp.getPath());
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any cancelled or failed step (the option choice, camera, gallery or crop) drops the
		// working file, so a later save sends no image and an empty file name.
		if (resultCode != RESULT_OK){
			mFileTemp = null;
		} else {
			if(requestCode == AttachmentOptionActivity.REQUEST_ATTACHMENT_OPTION) {
				if (data != null) {

					// The action defaults to 0 when the extra is missing; only the camera and
					// gallery actions start anything.
					int action = data.getIntExtra("intentAttachmentAction", 0);

					//For Camera Intent
					if (action == AttachmentOptionActivity.TAKE_PHOTO) {
						Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						 mFileTempUri  = Uri.fromFile(mFileTemp);
						try {
							takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mFileTempUri);
							// The snapshot is taken just before launching, so afterwards any
							// display name not in it belongs to an image added while the camera
							// was open.
							fillPhotoList();
							startActivityForResult(takePictureIntent, CAMERA_REQUEST);
						}
						catch (ActivityNotFoundException anfe) {
							Log.d("chat_fragment_tag", "cannot take picture", anfe);
						}

					} else if(action == AttachmentOptionActivity.CHOOSE_EXISTING){

						//For Gallery intent
						Intent intent = new Intent(Intent.ACTION_PICK);
						intent.setType("image/*");
						startActivityForResult(intent, GALLERY_PICTURE);
					}

				}
			} else if(requestCode == CAMERA_REQUEST) {
				// Order matters: the loop reads index 0 as the size, 1 as the display name, 2 as
				// the file path and 3 as the row id.
				String[] projection = new String[] {
						MediaStore.Images.ImageColumns.SIZE,
						MediaStore.Images.ImageColumns.DISPLAY_NAME,
						MediaStore.Images.ImageColumns.DATA,
						MediaStore.Images.ImageColumns._ID, };
				Uri images = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				Cursor cur = null;
				if(mFileTemp != null) {
					// Runs the query even when the camera left mFileTemp empty, so a photo saved
					// elsewhere can still be copied in; cropping starts either way.
					if (images != null) {
						cur = managedQuery(images, projection, null, null, null);
					}
					if (cur != null) {
						if (cur.moveToFirst()) {
							// Walks all images until the first whose name, compared without case,
							// is not in the snapshot; only that one row is handled.
							do {
								boolean isPresent = false;
								for(String name:galleryList) {
									if(name.equalsIgnoreCase(cur.getString(1))) {
										isPresent = true;
										break;
									}
								}

								if(!isPresent) {
									File original = new File(cur.getString(2));
									if(original.exists()) {
										long origLen = cur.getLong(0);
										long cameralen = mFileTemp
												.length();
										// A newer gallery file that is larger replaces the camera
										// output. For example, if the camera left mFileTemp at 0
										// bytes and the gallery copy is 2,000,000 bytes, 0 <
										// 2,000,000 and the bytes are copied in; an equal or
										// smaller gallery file is ignored.
										if (cameralen < origLen) {
											// The old file is deleted so createNewFile starts from
											// an empty file; if the delete fails, the copy is
											// skipped and the camera output stays.
											boolean deleted = !mFileTemp.exists() || mFileTemp.delete();
											if(deleted) {
												try {
													FileChannel src = null;
													FileChannel dst = null;
													mFileTemp.createNewFile();
													try {
														src = new FileInputStream(
																original).getChannel();
														dst = new FileOutputStream(
																mFileTemp)
														.getChannel();
														dst.transferFrom(src, 0,
																src.size());
													} finally {
														if (src != null) {
															src.close();
														}
														if (dst != null) {
															dst.close();
														}
													}
												} catch (IOException e) {
													e.printStackTrace();
													// A failed copy leaves the method at once, so
													// cropping does not start and super.onActivityResult
													// is not reached.
													return;
												}
											}
										}
									}
									// The new image's MediaStore row is removed by _id whether or
									// not it was copied, so the gallery does not keep a duplicate
									// of the capture.
									getContentResolver()
									.delete(
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											"_id=" + cur.getString(3),
											null);
									break;
								}
							} while (cur.moveToNext());
						}
					}
				}
				// Cropping always follows the camera step and works on mFileTemp; a failure to
				// start it is logged only.
				try {
					startCropImage();
				} catch (Exception e) {
					Log.e("setting_fragmetn_tag", "Error while creating temp file", e);
				}
			}
			else if(requestCode == GALLERY_PICTURE) {
				showGalleryIntent(data);
			}
			else if(requestCode == CROP_PICTURE) {
				// A null IMAGE_PATH means the cropper returned no image, so the current preview
				// stays. Otherwise the preview is decoded from mFileTemp, the path that
				// startCropImage gave the cropper.
				String path = data.getStringExtra(CropImage.IMAGE_PATH);

				if (path == null) {
					return;
				}
				Bitmap profileImage = BitmapFactory.decodeFile(mFileTemp.getPath());
				iv_profile_pic.setImageBitmap(profileImage);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Rebuilt from scratch on each camera launch; only display names are stored, so two images
	 * with the same name in different folders count as one.
	 */
	private void fillPhotoList() {
		galleryList.clear();
		String[] projection = new String[] {
				MediaStore.Images.ImageColumns.DISPLAY_NAME };
		Uri images = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Cursor thumbnailCursor = null;
		if (images != null) {
			thumbnailCursor = managedQuery(
					images, projection, null, null, null);
		}
		if (thumbnailCursor != null) {
			if (thumbnailCursor.moveToFirst()) {
				do {
					galleryList.add(thumbnailCursor.getString(0));
				} while (thumbnailCursor.moveToNext());
			}
		}
	}

	/**
	 * Copies the picked content URI into mFileTemp so that cropping and upload always work on a
	 * local file; any failure is logged and cropping is skipped.
	 */
	private void showGalleryIntent (Intent data) {

		InputStream in = null;
		FileOutputStream out = null;
		try {
			Uri uri = data.getData();
			in = getContentResolver().openInputStream(uri);
			out = new FileOutputStream(mFileTemp);
			copyStream(in, out);
			// Closeable streams should be closed
			out.close();
			in.close();
			startCropImage();
		} catch (Exception e) {
			Log.e("setting_fragmetn_tag", "Error while creating temp file", e);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException ignored) {
			}
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, which is
	 * left to the caller.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {

		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Asks for a scaled 1:1 crop of mFileTemp; the result comes back as CROP_PICTURE.
	 */
	protected void startCropImage() {
		Intent intent = new Intent(NewFormActivity.this, CropImage.class);
		intent.putExtra(CropImage.IMAGE_PATH, mFileTemp.getPath());
		intent.putExtra(CropImage.SCALE, true);
		intent.putExtra(CropImage.ASPECT_X, 1);
		intent.putExtra(CropImage.ASPECT_Y, 1);
		startActivityForResult(intent, CROP_PICTURE);
	}

	/**
	 * The name is "Rx_" followed by year, month (1-based), day, hour and minute without zero
	 * padding, then "_image", a random int that may be negative, and the extension of mFileTemp.
	 * With no padding, month 1 day 12 and month 11 day 2 both give "112". For temp_photo.jpeg the
	 * extension is ".jpeg"; a null mFileTemp gives "".
	 */
	public String get_Random_File_Name() {
		String fileName = "";
		Random randomGenerator = new Random();
		Calendar calendar = Calendar.getInstance();
		fileName="Rx_"+calendar.get(Calendar.YEAR)+(calendar.get(Calendar.MONTH)+1)+calendar.get(Calendar.DAY_OF_MONTH)+calendar.get(Calendar.HOUR_OF_DAY)+calendar.get(Calendar.MINUTE)+"_image"+randomGenerator.nextInt();

		String filextension = "";
		if(mFileTemp != null){
			filextension = mFileTemp.getPath().substring(mFileTemp.getPath().lastIndexOf("."));
		}
		if(mFileTemp != null){
			fileName +=  filextension;
		} else {
			fileName = "";
		}

		return fileName;
	}


	/**
	 * Disables save while a request runs so it cannot be sent twice; it is enabled again in
	 * requestFinished and requestFinishedWithException.
	 */
	@Override
	public void requestStarted() {
		showProgressDialog();
		saveTextview.setEnabled(false);
		CommonUtil.hideKeyboardFragment(NewFormActivity.this, saveTextview);
	}

	@Override
	public void requestEnded() {

	}

	/**
	 * Success is a case-insensitive search for "success" anywhere in the response text. A submit
	 * without it shows nothing, while edit and delete show "failed"; the progress dialog is hidden
	 * in every case.
	 */
	@Override
	public void requestFinished(String tag, Object data) {

		saveTextview.setEnabled(true);
		Log.d("", "data.toString()++++" + data.toString());
		if (tag.equals("submitRx")) {

			if (data.toString().toLowerCase().contains("success")) {

				CommonUtil.showAlert(NewFormActivity.this, "added successfully");
				finish();

			}

		}else if(tag.equals("getRx")){
			Log.d("", "set data" + data.toString());

			setRxData(data);

		}else if(tag.equals("editRx")){
			if (data.toString().toLowerCase().contains("success")) {

				CommonUtil.showAlert(NewFormActivity.this, "updated successfully");
				finish();

			} else {
				CommonUtil.showAlert(NewFormActivity.this, "failed");
			}

		}else if(tag.equals("deleteRx")){
			if (data.toString().toLowerCase().contains("success")) {
				CommonUtil.showAlert(NewFormActivity.this, "deleted successfully");
				finish();

			} else {
				CommonUtil.showAlert(NewFormActivity.this, "failed");
			}

		}

		hideProgressDialog();

	}

	@Override
	public void requestFinishedWithException(Exception ex) {

		hideProgressDialog();
		saveTextview.setEnabled(true);
	}

	/**
	 * Parses the JSON with Gson; a null message means the record exists. The screen then switches
	 * to edit mode (edit controls shown, save hidden), fills the fields and keeps doctor_id. Any
	 * message is taken to mean the record was deleted, and the screen closes. The image loads only
	 * when its URL is non-empty, cropped to 100x100.
	 */
	private void setRxData(Object data) {

		GetRxResponse response = new Gson().fromJson(data.toString(), GetRxResponse.class);
		if(response.message==null)
		{
			editLayout.setVisibility(View.VISIBLE);
			saveTextview.setVisibility(View.GONE);
			rxDoctorName.setText(response.doctor_name);
			rxGenerated.setText(response.rx_generate);
			doctorid=response.doctor_id;
			if(!response.image.equalsIgnoreCase("")) {
				Picasso.with(this).load(response.image).resize(100, 100).centerCrop().placeholder(R.drawable.presc).into(iv_profile_pic);
			}
		}else {

			Toast.makeText(NewFormActivity.this, "already deleted", Toast.LENGTH_SHORT).show();
			finish();

		}
	}

	/**
	 * The dialog is created once; show and hide check isShowing, so repeated calls are harmless,
	 * and both need this to have run in initView first.
	 */
	private void initProgressDialog(){
		if(progressDialog == null){
			progressDialog = new CustomProgressDialog(NewFormActivity.this, R.drawable.loader_big);
		}
	}
	private void showProgressDialog(){
		if(!progressDialog.isShowing()){
			progressDialog.show();
		}
	}
	private void hideProgressDialog(){
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	/**
	 * Posts straight to BASE_URL_RX through RestClient with a Retrofit callback, bypassing the
	 * IServiceEvents path. Success shows the server message; failure hides the progress dialog and
	 * shows two alerts, a fixed text and then the error.
	 */
	private void sendRx(String doctorName, String rxGenerate, String socialId) {

		TypedFile typedFile=null;
		if(mFileTemp!=null)
		{
			typedFile = new TypedFile("multipart/form-data",mFileTemp);

		}

		Log.d("", "emp id" +SharedPreferenceUtil.getEmployeeID(NewFormActivity.this));
		Log.d("", "domain name" +SharedPreferenceUtil.getDoaminName(NewFormActivity.this));
		RestClient restClient = new RestClient(BASE_URL_RX);


		restClient.getActivityService().sendRx(
				doctorName,
				rxGenerate,
				typedFile,
				get_Random_File_Name(),
				socialId,
				SharedPreferenceUtil.getEmployeeID(NewFormActivity.this),
				SharedPreferenceUtil.getDoaminName(NewFormActivity.this),
				SharedPreferenceUtil.getAuthKey(NewFormActivity.this),

				new Callback<GetRxResponse1>() {
					@Override
					public void success(GetRxResponse1 o, Response response) {

						CommonUtil.showAlert(NewFormActivity.this, "respo is"+o.message);

					}
					@Override
					public void failure(RetrofitError error) {

						hideProgressDialog();
						CommonUtil.showAlert(NewFormActivity.this, "in error");
						CommonUtil.showAlert(NewFormActivity.this, error.toString());
					}});
	}



}
