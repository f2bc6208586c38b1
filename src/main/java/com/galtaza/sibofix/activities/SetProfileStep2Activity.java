/*
 * Collects an optional square profile photo and submits this signup step, then loads the group and
 * user list and opens the next screen. Tapping the picture checks runtime permissions, asks
 * AttachmentOptionActivity for camera or gallery, copies the image into mFileTemp, runs CropImage
 * on it and shows the result. Save posts the intent's mobile number, zone, region and hq with
 * mFileTemp as a multipart file. An accepted reply stores profile fields in shared preferences and
 * chains into getGroupsUser. That call merges groups and users, saves them through UserListDAO and
 * starts MyManagersActivity. mFileTemp is shared by every step and kept across recreation through
 * the saved instance state.
 */
package com.galtaza.sibofix.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralia.network.rest.response.SendOtpResponse;
import com.velralia.network.rest.response.groupusers.GroupUserResponse;
import com.velralia.network.rest.response.groupusers.Groups;
import com.velralia.network.rest.response.groupusers.Users;
import com.velralia.network.util.UserListComparator;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.constants.CommonConstants;
import com.galtaza.sibofix.dao.UserListDAO;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.util.NetworkUtil;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class SetProfileStep2Activity extends AbstractRapportActivity{

	/**
	 * Request codes that onActivityResult switches on; they must stay distinct from each other and
	 * from AttachmentOptionActivity.REQUEST_ATTACHMENT_OPTION.
	 */
	protected static final int GALLERY_PICTURE = 4;
	protected static final int CAMERA_REQUEST = 3;
	protected static final int CROP_PICTURE = 5;

	/**
	 * Display names of every gallery image, captured just before the camera starts, so the
	 * CAMERA_REQUEST branch can spot the entry the camera added.
	 */
	public ArrayList<String> galleryList = new ArrayList<String>();

	/**
	 * Working photo file: set by showPickImageDialog, filled from camera or gallery, read back
	 * after cropping and uploaded on save; null means no photo is sent.
	 */
	private File mFileTemp;
	private Uri mFileTempUri;

	private ImageView profilePic;
	/**
	 * Taken from the launching intent and forwarded unchanged to setProfile1; each is null if its
	 * extra was not supplied.
	 */
	private String mobileno;
	private String zone;
	private String region;
	private String hq;

	private Button save;

	private List<Users> groupUserList;

	private CustomProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_profile_step_2);

		initViews();
		initProgressDialog();

		// Restores the photo file when the activity is recreated while the camera or cropper was
		// in front; without it the later result branches would have no file to work on.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("cameraImageUri")) {
				mFileTempUri = Uri.parse(savedInstanceState.getString("cameraImageUri"));
			}
			if (savedInstanceState.containsKey("ImageFilePath")) {
				mFileTemp = new File(savedInstanceState.getString("ImageFilePath"));
			}
		}
	}

	private void initViews() {
		save = (Button) findViewById(R.id.btn_signup_save);
		profilePic = (ImageView) findViewById(R.id.iv_profile_pic);

		mobileno = getIntent().getStringExtra("mobileno");
		zone = getIntent().getStringExtra("zone");
		region = getIntent().getStringExtra("region");
		hq = getIntent().getStringExtra("hq");
		
		profilePic.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
					// On API 23+ a missing permission only triggers the request; the picker does
					// not open, and the user must tap again once all three are granted.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						if (!checkAppPermissions()) {
							requestPermissions(new String[]{android.Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, CommonConstants.PERMISSION_REQ_CODE);
						} else {
							showPickImageDialog();
						}
					} else {
						showPickImageDialog();
					}
			}
		});

		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtil.getConnectivityStatus(SetProfileStep2Activity.this) != NetworkUtil.TYPE_NOT_CONNECTED) {
					// The button stays disabled until the request chain ends; every success, error
					// and early-return path below re-enables it.
					save.setEnabled(false);
					showProgressDialog();
					setProfileServiceCall();
				} else
					CommonUtil.showAlert(SetProfileStep2Activity.this, "No internet connection");
			}
		});
	}

	private void showPickImageDialog() {
		// Uses the external storage root when mounted, otherwise the app's internal files
		// directory; the fixed name means each pick overwrites the previous temp photo.
		String state = android.os.Environment.getExternalStorageState();
		if (state.equals(android.os.Environment.MEDIA_MOUNTED)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
		} else {
			mFileTemp = new File(getFilesDir(), "temp_photo.jpeg");
		}

		Intent intent = new Intent(SetProfileStep2Activity.this, AttachmentOptionActivity.class);
		startActivityForResult(intent, AttachmentOptionActivity.REQUEST_ATTACHMENT_OPTION);
	}

	/**
	 * The CROP_PICTURE branch decodes mFileTemp rather than a returned path, so the cropper is
	 * handed that same path with a 1:1 aspect ratio and scaling on.
	 */
	protected void startCropImage() {
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra(CropImage.IMAGE_PATH, mFileTemp.getPath());
		intent.putExtra(CropImage.SCALE, true);
		intent.putExtra(CropImage.ASPECT_X, 1);
		intent.putExtra(CropImage.ASPECT_Y, 1);
		startActivityForResult(intent, CROP_PICTURE);
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any cancelled or failed step clears mFileTemp, so a cancelled crop also drops a photo
		// that was already captured and save sends no file.
		if (resultCode != RESULT_OK) {
			mFileTemp = null;
			return;
		}

		switch (requestCode) {

		case AttachmentOptionActivity.REQUEST_ATTACHMENT_OPTION:
			if (data != null) {
				// The choice comes back as an int extra defaulting to 0; a value matching neither
				// option starts nothing.
				final int intentAttachmentAction = data.getIntExtra(
						"intentAttachmentAction", 0);
				if (intentAttachmentAction == AttachmentOptionActivity.TAKE_PHOTO) {
					Intent intentCamera = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);

					mFileTempUri = Uri.fromFile(mFileTemp);
					try {
						intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
								mFileTempUri);
						// The gallery snapshot must be taken before the camera runs, otherwise the
						// new photo would already be in galleryList and never be found.
						fillPhotoList();

						startActivityForResult(intentCamera, CAMERA_REQUEST);
					} catch (ActivityNotFoundException e) {
						Log.d("chat_fragment_tag", "cannot take picture", e);
					}
				} else if (intentAttachmentAction == AttachmentOptionActivity.CHOOSE_EXISTING) {
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					startActivityForResult(intent, GALLERY_PICTURE);
				}
			}
			break;
		case CROP_PICTURE:
			// A null path from the cropper leaves the previous picture on screen.
			String path = data.getStringExtra(CropImage.IMAGE_PATH);
			if (path == null) {
				return;
			}

			Bitmap bitmap = BitmapFactory
					.decodeFile(mFileTemp.getPath());
			profilePic.setImageBitmap(bitmap);
			break;
		case CAMERA_REQUEST:
			// Column order is relied on below: 0 size, 1 display name, 2 file path, 3 row id.
			String[] projection = { MediaStore.Images.Media.SIZE,
					MediaStore.Images.Media.DISPLAY_NAME,
					MediaStore.Images.Media.DATA,
					MediaStore.Images.Media._ID };

			Cursor cursor = null;
			Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

			if (mFileTemp != null) {
				// The gallery is searched even when the camera left the temp file empty, so a
				// photo it saved only to the gallery is still copied in.
				if (images != null) {
					cursor = managedQuery(images, projection, null, null,
							null);
				}

				// Find the gallery entry the camera added, copy it over the temp file
				// if it is larger, then remove that entry from the gallery
				if (cursor != null && cursor.moveToFirst()) {
					do {

						// The first row whose name is not in the snapshot, compared ignoring case,
						// is taken as the camera's; e.g. snapshot {a.jpg, b.jpg} and rows a.jpg,
						// b.jpg, IMG_1.jpg pick IMG_1.jpg.
						boolean matchFound = false;
						for (String string : galleryList) {
							if (string
									.equalsIgnoreCase(cursor.getString(1))) {
								matchFound = true;
								break;
							}
						}
						if (!matchFound) {
							File file = new File(cursor.getString(2));
							if (file.exists()) {
								// The gallery copy replaces the temp file only when larger; a
								// missing or empty temp file has length 0, so a 2,400,000-byte
								// gallery file is copied over it.
								if (mFileTemp.length() < cursor.getLong(0)) {
									// If the old temp file cannot be deleted the copy is skipped,
									// but the gallery row is still removed below.
									if (!mFileTemp.exists() || mFileTemp.delete()) {
										try {
											mFileTemp.createNewFile();
											FileChannel src = null;
											FileChannel dst = null;
											try {
												src = new FileInputStream(
														file).getChannel();
												dst = new FileOutputStream(
														mFileTemp)
														.getChannel();
												// Copies the whole source from position 0 in one
												// transfer; both channels are closed in the finally
												// block even if the transfer throws.
												dst.transferFrom(src, 0,
														src.size());
											} finally {
												if (src != null)
													src.close();
												if (dst != null)
													dst.close();
											}
										} catch (IOException e) {
											e.printStackTrace();
											// On a copy error the method returns before cropping,
											// so no crop screen appears for this photo.
											return;
										}
									}
								}
							}
							// The matched row is deleted whether or not its file was copied, and
							// the break stops the scan at that first unmatched row.
							getContentResolver().delete(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									MediaStore.Images.Media._ID + "="
											+ cursor.getString(3), null);
							break;
						}
					} while (cursor.moveToNext());
				}
			}

			try {
				// Cropping starts whether or not a gallery row was found, working on whatever the
				// camera wrote to mFileTemp.
				startCropImage();
			} catch (Exception e) {
				Log.e("setting_fragmetn_tag",
						"Error while creating temp file", e);
			}
			break;
		case GALLERY_PICTURE:
			showGalleryIntent(data);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showGalleryIntent(Intent data) {
		try {

			// Copies the picked content into mFileTemp before cropping, because the cropper works
			// on a file path, not a content Uri; any exception is only logged and no crop starts.
			InputStream inputStream = getContentResolver()
					.openInputStream(data.getData());
			FileOutputStream fileOutputStream = new FileOutputStream(
					mFileTemp);
			copyStream(inputStream, fileOutputStream);
			fileOutputStream.close();
			inputStream.close();

			startCropImage();

		} catch (Exception e) {
			Log.e("setting_fragmetn_tag", "Error while creating temp file", e);
		}
	}
	
	/**
	 * Copies in 1024-byte chunks until read returns -1; it neither flushes nor closes either
	 * stream, which stays the caller's job.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {

		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys must match the ones onCreate reads back.
		if (mFileTempUri != null) {
			outState.putString("cameraImageUri", mFileTempUri.toString());
		}
		if (mFileTemp != null) {
			outState.putString("ImageFilePath", mFileTemp.getPath());
		}
	}

	// fill photo list
		private void fillPhotoList() {
			// Clears the previous snapshot, then stores the display name of every image in
			// external storage; the managed cursor's lifetime is tied to this activity.
			galleryList.clear();
			String[] projection = { MediaStore.Images.Media.DISPLAY_NAME };

			Cursor cursor = null;
			Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

			if (images != null) {
				cursor = managedQuery(images, projection, null, null, null);
			}

			if (cursor != null && cursor.moveToFirst()) {
				do {

					galleryList.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}

		}

	private void setProfileServiceCall() {

		TypedFile typedFile = null;

		// Null here when no photo was chosen or the last pick step was cancelled.
		if (mFileTemp == null) {
			typedFile = null;
		} else {
			typedFile = new TypedFile("multipart/form-data", mFileTemp);
		}
		
		// Name, designation, employee id, domain, auth key and version come from shared
		// preferences; the callback methods below handle the reply on the UI thread.
		RapportApplication.getRestClient().getActivityService().setProfile1(SharedPreferenceUtil.getEmployeeName(SetProfileStep2Activity.this), SharedPreferenceUtil.getDesignation(SetProfileStep2Activity.this),mobileno, zone, region, hq, typedFile, SharedPreferenceUtil.getEmployeeID(SetProfileStep2Activity.this),SharedPreferenceUtil.getDoaminName(SetProfileStep2Activity.this),SharedPreferenceUtil.getAuthKey(SetProfileStep2Activity.this),SharedPreferenceUtil.getVersion(SetProfileStep2Activity.this), new Callback<SendOtpResponse>() {

			@Override
			public void success(SendOtpResponse response, Response rawResponse) {
				// Only the first payload element is read, and any message it carries is shown
				// whatever the outcome.
				if(response.getPayload()[0].getMessage()!=null){
					CommonUtil.showAlert(SetProfileStep2Activity.this, response.getPayload()[0].getMessage());
				}

				// A code other than "2100" ends the flow with the dialog hidden; a null code is
				// treated like an accepted one.
				if(response.getPayload()[0].getResponseCode()!=null && !response.getPayload()[0].getResponseCode().equals("2100")){
					hideProgressDialog();
					save.setEnabled(true);
					return;
				}

				// The progress dialog stays up until getGroupsUser finishes, while the login flags
				// below are set right after that call is queued.
				saveSharedPref(response);

				getGroupsUser();
				
				SharedPreferenceUtil.setIsLogIn(SetProfileStep2Activity.this, true);
				SharedPreferenceUtil.setIsFirstConfig(SetProfileStep2Activity.this, true);
				save.setEnabled(true);
			}

			@Override
			public void failure(RetrofitError error) {
				save.setEnabled(true);
				hideProgressDialog();
				CommonUtil.showAlert(SetProfileStep2Activity.this, error.toString());
			}
		});
		
	}

	private void saveSharedPref(SendOtpResponse response){
		SharedPreferenceUtil.setEmployeeName(SetProfileStep2Activity.this, response.getPayload()[0].getUserName());
		SharedPreferenceUtil.setProfilePic(SetProfileStep2Activity.this, response.getPayload()[0].getProfilePicture());
		SharedPreferenceUtil.setDesignation(SetProfileStep2Activity.this, response.getPayload()[0].getDesignation());
		SharedPreferenceUtil.setTimeStamp(SetProfileStep2Activity.this, response.getPayload()[0].getTimestamp());
		SharedPreferenceUtil.setChannelName(SetProfileStep2Activity.this, response.getPayload()[0].getChannelName());
	}

	private void getGroupsUser(){
		// Taken before the request and saved only after a processed reply, so the next incremental
		// fetch starts from no later than this request.
		final long requestTimeInMillis = Calendar.getInstance().getTimeInMillis();
		RapportApplication.getRestClient().getActivityService().getGroupUserList(SharedPreferenceUtil.getGroupsAndUsersLastFetchTimeInMillis(this),SharedPreferenceUtil.getEmployeeID(this), SharedPreferenceUtil.getDoaminName(this), SharedPreferenceUtil.getAuthKey(this), SharedPreferenceUtil.getVersion(this), new Callback<GroupUserResponse>() {

			@Override
			public void success(GroupUserResponse response, Response rawResponse) {
				if(!TextUtils.isEmpty(response.getPayload()[0].getMessage())){
					CommonUtil.showAlert(SetProfileStep2Activity.this, response.getPayload()[0].getMessage());
				}

				// Codes "1900" and "2100" both stop here without storing the list or navigating;
				// any other code, including an empty one, goes on.
				if(!TextUtils.isEmpty(response.getPayload()[0].getResponseCode()) && response.getPayload()[0].getResponseCode().equals("1900")) {
					hideProgressDialog();
					save.setEnabled(true);
					return;
				}

				if(!TextUtils.isEmpty(response.getPayload()[0].getResponseCode()) && response.getPayload()[0].getResponseCode().equals("2100")) {
					hideProgressDialog();
					save.setEnabled(true);
					return;
				}


				showGroupUserList(response.getPayload()[0].getGroups(), response.getPayload()[0].getUsers());
				SharedPreferenceUtil.setGroupsAndUsersLastFetchTimeInMillis(SetProfileStep2Activity.this,requestTimeInMillis);
				hideProgressDialog();
				save.setEnabled(true);
			}

			@Override
			public void failure(RetrofitError error) {
				save.setEnabled(true);
				hideProgressDialog();
				CommonUtil.showAlert(SetProfileStep2Activity.this, "Connectivity error");
			}
		});
	}

	/**
	 * Same reply handling as getGroupsUser but searches by name and never updates the last-fetch
	 * time; on "1900" or "2100" it returns leaving the dialog and button as they are.
	 */
	private void getGroupsUserByName(String key, String searchKey) {
		RapportApplication.getRestClient().getActivityService().getGroupUserListByName(key,searchKey,SharedPreferenceUtil.getEmployeeID(this), SharedPreferenceUtil.getDoaminName(this), SharedPreferenceUtil.getAuthKey(this), SharedPreferenceUtil.getVersion(this), new Callback<GroupUserResponse>() {

			@Override
			public void success(GroupUserResponse response, Response rawResponse) {
				if(!TextUtils.isEmpty(response.getPayload()[0].getMessage())){
					CommonUtil.showAlert(SetProfileStep2Activity.this, response.getPayload()[0].getMessage());
				}

				if(!TextUtils.isEmpty(response.getPayload()[0].getResponseCode()) && response.getPayload()[0].getResponseCode().equals("1900"))
					return;

				if(!TextUtils.isEmpty(response.getPayload()[0].getResponseCode()) && response.getPayload()[0].getResponseCode().equals("2100"))
					return;


				showGroupUserList(response.getPayload()[0].getGroups(), response.getPayload()[0].getUsers());
				hideProgressDialog();
				save.setEnabled(true);
			}

			@Override
			public void failure(RetrofitError error) {
				save.setEnabled(true);
				hideProgressDialog();
				CommonUtil.showAlert(SetProfileStep2Activity.this, "Connectivity error");
			}
		});
	}

	/**
	 * Turns each group into a Users row so groups and people share one sorted list; e.g. a group
	 * with userCount 12 gets the designation "12 Members", type "group" and its access and
	 * conversation modes in the two security fields.
	 */
	private void showGroupUserList(Groups[] mGroups,Users[] mUsers){

		groupUserList  =new ArrayList<>();

		for(Groups groups: mGroups){

			Users group = new Users();

			group.setXpUserID(groups.getGroupId());
			group.setXpUserDesignation(groups.getUserCount()+" Members");
			group.setXpUserFullName(groups.getGroupName());
			group.setXpUserProfilePicture(groups.getImageId());
			group.setXpIsMember(groups.getIsMember());
			group.setXpType("group");
			group.setXpSecurity1(groups.getAccessMode());
			group.setXpSecurity2(groups.getConversationMode());
			group.setXpGroupBroadcasteType(groups.getAccessModeration());

			groupUserList.add(group);
		}

		// Users are appended after the groups, then UserListComparator decides the final order
		// before the list is stored.
		groupUserList.addAll(Arrays.asList(mUsers));

		Collections.sort(groupUserList, new UserListComparator());

		UserListDAO userListDAO = new UserListDAO(this);

		userListDAO.quickCreate(groupUserList, SetProfileStep2Activity.this);	


		// The three flags clear the task so Back from the next screen cannot return to signup; the
		// "from" extra tells that screen where it was opened from.
		Intent mainIntent = new Intent(SetProfileStep2Activity.this, MyManagersActivity.class);
		mainIntent.putExtra("from", "signup");
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivity(mainIntent);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog still showing if the activity ends mid-request.
		hideProgressDialog();
	}

	private void initProgressDialog() {
		// Created once in onCreate; showProgressDialog and hideProgressDialog assume it already
		// exists.
		if(progressDialog == null){
			progressDialog = new CustomProgressDialog(this, R.drawable.loader_big);
		}
	}

	private void showProgressDialog() {
		if(!progressDialog.isShowing()){
			progressDialog.show();
		}
	}

	private void hideProgressDialog() {
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
	private boolean checkAppPermissions() {
		int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CAMERA);
		int result2 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int result3 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
		// True only when all three permissions are granted; one denial sends the tap into the
		// request path.
		return result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED && result3 == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Fewer than three results, for example an interrupted request, are ignored; a denial only
		// shows a notice and does not re-request.
		if (requestCode == CommonConstants.PERMISSION_REQ_CODE && grantResults.length >= 3) {
			boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
			boolean storageAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
			boolean phoneStateAccepted = grantResults[2] == PackageManager.PERMISSION_GRANTED;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!cameraAccepted || !storageAccepted || !phoneStateAccepted) {
					showMessageOKCancel("You need to give all permissions.");
				}
			}
		}
	}
	private void showMessageOKCancel(String str) {

		// All three buttons just dismiss the dialog; none of them re-requests permissions or opens
		// settings.
		final Dialog dialog = new Dialog(this, R.style.TransparentProgressDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_app_permissions);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		Button btnOK = (Button) dialog.findViewById(R.id.btnOk);
		ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);
		TextView tvMessage =  dialog.findViewById(R.id.tvMsg);

		tvMessage.setText(str);
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();

			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();

			}
		});
		ivClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				dialog.dismiss();

			}

		});
		dialog.show();



	}

}
