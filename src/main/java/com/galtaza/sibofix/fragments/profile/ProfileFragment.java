/*
 * Shows and edits the signed-in employee's profile, keeping a copy of its main fields in
 * SharedPreferenceUtil. When the view is created online, designations are fetched first;
 * setDesignations fills the spinner's backing list and then requests the profile, which is written
 * into the fields. Offline, only the saved values are shown. The edit icon's tag switches the form
 * between read-only and editable. For the photo, showPickImageDialog picks a temp file, the chosen
 * option opens the camera or gallery, the image is copied into that file and cropped, and only a
 * finished crop marks it for upload with the next update.
 */
package com.galtaza.sibofix.fragments.profile;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velralia.network.response.signup.DesignationResponse;
import com.velralia.network.rest.response.ProfileResponse;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.AttachmentOptionActivity;
import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.constants.CommonConstants;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.components.XpSupportFragment;
import com.altanor.xpcommon.util.NetworkUtil;
import com.altanor.xpcommon.util.XpCommonUtil;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class ProfileFragment extends XpSupportFragment {
    protected ImageView mPhotoView;
    /**
     * Holds the display name of every media-store image, captured by fillPhotoList just before the
     * camera starts; the CAMERA_REQUEST branch treats any name missing from it as the new photo.
     */
    public ArrayList<String> galleryList = new ArrayList<String>();
    /**
     * Request codes for the camera, gallery and crop activities, each routed by its own case in
     * onActivityResult.
     */
    protected static final int CAMERA_REQUEST = 3;
    protected static final int GALLERY_PICTURE = 4;
    protected static final int CROP_PICTURE = 5;
    private CustomProgressDialog progressDialog;
    private Spinner designation;
    private EditText empName;
    private EditText contactno;
    private EditText region;
    private EditText headOffice;
    private EditText zone;
    private EditText email;
    private Button btnUpdate;
    private ImageView editPic;
    private ImageView editinfo;
	private TextView teamListText;
    private TextView coachListText;
    protected Uri mFileTempUri;
    /**
     * Written only by convertToBase64, always as ".jpeg".
     */
    protected static String imageType;
    /**
     * Either "1" or "0", set by loadProfileImageFromId from whether a picture id exists, and
     * passed to the option screen as the "ispresent" extra.
     */
    private String isImagePresent = "0";
    /**
     * Static, so every instance shares it. Set by showPickImageDialog or restored in
     * onActivityCreated, and deleted and cleared after an update that returns code 1200.
     */
    protected static File mFileTemp;
    /**
     * Becomes true only when the crop activity returns an image path; updateUserProfileServiceCall
     * attaches the file only while this is true.
     */
    private boolean isPicturePicked;
    protected String imageBase64;
    private ListView listView_firstlist;
    private ListView listView_secondlist;
	private ArrayAdapter<String> spinnerAdapter;

    private ArrayList<String> coachList = new ArrayList<String>();
    private ArrayList<String> teamList = new ArrayList<String>();
    /**
     * Set in editInfo when the confirmed name or designation differs from the baseline recorded by
     * showSavedProfile.
     */
    private boolean isChanged;
    private String oldName;
	private String oldDesi;
	/**
	 * Designation names shown by the spinner. The spinner's adapter wraps this same list, so
	 * additions here become spinner entries. Update calls index it with the spinner's selected
	 * position.
	 */
	List<String> responses = new ArrayList<>();
	private SwipeRefreshLayout mSwipeRefreshLayout;

	public static ProfileFragment newInstance() {
        return new ProfileFragment();
    }
	
	@Override
	public void onStart() {
		super.onStart();
		((ContentActivity)getActivity()).profileTitle(true);
		// Registered here and unregistered in onStop, so a "bak_pressed" broadcast pops this
		// fragment only while it is started.
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("bak_pressed"));
	}
    @Override
    public void onResume() {
        super.onResume();
        ((ContentActivity)getActivity()).profileTitle(true);
        ((ContentActivity)getActivity()).SetBackPressed(true, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((ContentActivity)getActivity()).profileTitle(false);
        ((ContentActivity)getActivity()).appTitle();
    }

    @Override
    public void onStop() {

    	super.onStop();
    	((ContentActivity)getActivity()).appTitle();
        ((ContentActivity)getActivity()).profileTitle(false);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Removes this fragment synchronously from the back stack held in mainFM.
			mainFM.popBackStackImmediate();
		}
	};
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View myView=inflater.inflate(R.layout.fragment_profile, container, false);
		// Both initializers must run first, since mainFM and context are used by the receiver, the
		// dialog and every service call below.
		initFragmentManager();
		initContext(myView.getContext());
		progressDialog = new CustomProgressDialog(context,R.drawable.loader_big);
        initViews(myView);
		// initSwipe must run before any click on the update button, because that handler reads
		// mSwipeRefreshLayout.
		initSwipe(myView);

		// Offline, the form shows only the preference copy, and the spinner gets an adapter over
		// the list that setDesignationSpinner fills from it.
		if(NetworkUtil.getConnectivityStatus(context)==NetworkUtil.TYPE_NOT_CONNECTED) {
			CommonUtil.showAlert(context,"No internet connection");
			showSavedProfile();
			// without the designations call the spinner shows the saved designation alone
			designation.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, responses));

		}else{
			// Online, the profile is requested only after the designation list arrives, so the
			// returned designation can be matched against the spinner entries.
			callGetDesignations();
		}

		return myView;
	}

	/**
	 * Sends the saved timestamp with the request. A response code of "1900" or "2100" keeps the
	 * locally saved profile. Any other code, including null, writes the payload into the
	 * preferences and the fields.
	 */
	private void retrieveUserProfileServiceCall(){
		progressDialog.show();
		RapportApplication.getRestClient().getActivityService().retrieveUserProfileOnLand(SharedPreferenceUtil.getTimeStamp(context),
				SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context),
				SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context),
				new Callback<ProfileResponse>() {

					@Override
					public void success(ProfileResponse profileResponse, Response response) {
						// Reads only the first payload element; the response must carry at least
						// one.
						String responseCode = profileResponse.getPayload()[0].getResponseCode();
						if (responseCode != null && (responseCode.equals("1900") || responseCode.equals("2100"))) {
							showSavedProfile();
							progressDialog.dismiss();
						} else {
							setUpdatedProfile(profileResponse.getPayload()[0]);

							progressDialog.dismiss();
						}
						// The server message is shown whichever branch ran, but only when it is
						// non-empty.
						if (!TextUtils.isEmpty(profileResponse.getPayload()[0].getMessage())) {
							CommonUtil.showAlert(context, profileResponse.getPayload()[0].getMessage());
						}
					}

					@Override
					public void failure(RetrofitError error) {
						CommonUtil.showAlert(context, error.getMessage());
						progressDialog.dismiss();
					}
				});
	}


	/**
	 * The progress dialog is dismissed in both callbacks. When the payload has no designation
	 * list, an alert is shown and the profile request is not made, so the fields stay as they are.
	 */
	private void callGetDesignations() {
		progressDialog.show();
		RapportApplication.getRestClient().getActivityService().getDesignations(SharedPreferenceUtil.getEmployeeID(context),
				SharedPreferenceUtil.getDomainNameOnly(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context),
				new Callback<DesignationResponse>() {
					@Override
					public void success(DesignationResponse designationResponse, Response response) {
						progressDialog.dismiss();
						if(designationResponse.getPayload()[0].getDesignations()!=null){
							setDesignations(designationResponse.getPayload()[0].getDesignations());
						}else{
							CommonUtil.showAlert(context, "No designation found");
						}

					}

					@Override
					public void failure(RetrofitError error) {
						progressDialog.dismiss();
						CommonUtil.showAlert(context, error.getMessage());
					}
				});

	}


	/**
	 * Rebuilds the spinner list in server order, then starts the profile request. For example,
	 * server names [A, B] give responses [A, B]; if the profile later reports "C",
	 * setDesignationSpinner appends it as index 2.
	 */
	private void setDesignations(List<DesignationResponse.Payload.Designation> designations){
		responses.clear();
		for(DesignationResponse.Payload.Designation designation : designations){
			responses.add(designation.getName());
		}
		spinnerAdapter = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_dropdown_item , responses);
		designation.setAdapter(spinnerAdapter);
		retriveProfileOnPullServiceCall();
	}


	/**
	 * This method is used to initiate Swipe to refresh view
	 * @param myView
	 */
	private void initSwipe(View myView) {
		mSwipeRefreshLayout = (SwipeRefreshLayout)myView.findViewById(R.id.swiperefreshProfile);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.rapport_darkblue);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Offline, the refresh indicator is stopped at once and no request is made.
				if(NetworkUtil.getConnectivityStatus(context)!=NetworkUtil.TYPE_NOT_CONNECTED) {
					retriveProfileOnPullServiceCall();
				}else{
					mSwipeRefreshLayout.setRefreshing(false);
					CommonUtil.showAlert(context,"No internet connection");
				}
			}
		});

	}

	/**
	 * this method is used for making a retrofit calling to refresh user prpfile
	 */
	private void retriveProfileOnPullServiceCall(){
		progressDialog.show();
		RapportApplication.getRestClient().getActivityService().retrieveUserProfilePullToRefresh(SharedPreferenceUtil.getEmployeeID(context),
				SharedPreferenceUtil.getDoaminName(context), SharedPreferenceUtil.getAuthKey(context),
				SharedPreferenceUtil.getVersion(context),new Callback<ProfileResponse>() {

					@Override
					public void success(ProfileResponse profileResponse, Response response) {
						// Unlike the landing call, any non-null message is shown, including an
						// empty one, and before the fields are updated.
						if(profileResponse.getPayload()[0].getMessage()!=null) {
							CommonUtil.showAlert(context, profileResponse.getPayload()[0].getMessage());
						}
						if(profileResponse.getPayload()[0].getResponseCode() != null && (profileResponse.getPayload()[0].getResponseCode().equals("1900") ||
                                profileResponse.getPayload()[0].getResponseCode().equals("2100"))) {
                            showSavedProfile();
                        }else{
							setUpdatedProfile(profileResponse.getPayload()[0]);
						}
						progressDialog.dismiss();
						// The refresh indicator is stopped on both the success and failure paths,
						// whichever branch filled the form.
						mSwipeRefreshLayout.setRefreshing(false);
						if(progressDialog.isShowing()){
							progressDialog.dismiss();
						}

					}

					@Override
					public void failure(RetrofitError error) {
						CommonUtil.showAlert(context, error.getMessage());
						mSwipeRefreshLayout.setRefreshing(false);
						if(progressDialog.isShowing()){
							progressDialog.dismiss();
						}

					}
				});
	}

    /**
     * Binds the form and its handlers. Every editable field and the spinner share keyListener, so
     * BACK clears focus. The email field is disabled here, and nothing below ever enables it.
     */
    private void initViews(View myView) {
        btnUpdate=(Button)myView.findViewById(R.id.btn_update);
		mPhotoView = (ImageView) myView.findViewById(R.id.iv_profile_photo);
        empName=(EditText)myView.findViewById(R.id.tv_name_value);
		empName.setOnKeyListener(keyListener);
        designation = (Spinner) myView.findViewById(R.id.tv_designation_value);
		designation.setOnKeyListener(keyListener);
        region=(EditText)myView.findViewById(R.id.tv_region);
		region.setOnKeyListener(keyListener);
        headOffice=(EditText)myView.findViewById(R.id.tv_headoffice);
		headOffice.setOnKeyListener(keyListener);
        zone=(EditText)myView.findViewById(R.id.tv_zone);
		zone.setOnKeyListener(keyListener);
        contactno=(EditText)myView.findViewById(R.id.tv_contactno);
		contactno.setOnKeyListener(keyListener);
        email = (EditText) myView.findViewById(R.id.tv_email_value);
        email.setEnabled(false);
		email.setOnKeyListener(keyListener);
        editPic=(ImageView)myView.findViewById(R.id.iv_edit_pic);
        editinfo=(ImageView)myView.findViewById(R.id.iv_edit_info);
        teamListText=(TextView)myView.findViewById(R.id.teamListText);
        coachListText=(TextView)myView.findViewById(R.id.coachListText);
        listView_firstlist = (ListView)myView.findViewById(R.id.listView_firstlist);
        listView_secondlist = (ListView)myView.findViewById(R.id.listView_secondlist);

        editPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23, all three permissions must already be granted. If any is missing,
                // they are all requested and the picker does not open on this tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!checkAppPermissions()) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, CommonConstants.PERMISSION_REQ_CODE);
                    } else {
                        showPickImageDialog();
                    }
                } else {
                    showPickImageDialog();
                }

            }
        });
        editinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editInfo(v);
            }
        });

        btnUpdate.setEnabled(true);
        btnUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
				// The button stays disabled until one of the update callbacks enables it again,
				// which blocks repeat submissions. The dialog is skipped while a pull refresh is
				// already showing progress.
				if(NetworkUtil.getConnectivityStatus(context)!=NetworkUtil.TYPE_NOT_CONNECTED) {
					if (!mSwipeRefreshLayout.isRefreshing()) {
						progressDialog.show();
					}
					btnUpdate.setEnabled(false);
					updateUserProfileServiceCall();
				}else{
					btnUpdate.setEnabled(true);
					CommonUtil.showAlert(context,"No internet connection");
				}

            }
        });
    }
	/**
	 * Sends every form field plus the optional image. responses must contain the spinner's
	 * selected position, or the designation lookup fails before the request is made.
	 */
	private void updateUserProfileServiceCall() {
		TypedFile typedImage;

		Log.d("at strat", "current time");
		// Attaches the file only when a temp file exists and a crop has completed. Otherwise the
		// image part is null.
		if (mFileTemp != null && isPicturePicked) {
			// ext is the text after the last dot, so ".../temp_photo.jpeg" gives "jpeg" and the type
			// string "image/jpeg".
			String ext = mFileTemp.getPath().substring(mFileTemp.getPath().lastIndexOf(".") + 1);

			typedImage = new TypedFile("image/" + ext, mFileTemp);

		}else{
            typedImage=null;
		}
        RapportApplication.getRestClient().getActivityService().updateProfile(empName.getText().toString().trim(), responses.get(designation.getSelectedItemPosition()).trim(),
                contactno.getText().toString().trim(), region.getText().toString().trim(), headOffice.getText().toString().trim(),
                zone.getText().toString().trim(), typedImage, SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context),
                SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new Callback<ProfileResponse>() {
                    @Override
                    public void success(ProfileResponse profieObj, Response responseObj) {
                        Log.d("after responce", "current time");
                        String responseCode = profieObj.getPayload()[0].getResponseCode();
                        if (responseCode != null) {
                            // Only code "1200" updates the stored name and designation and
                            // discards the temp image. Any other code leaves the picked picture in
                            // place for a retry.
                            if (responseCode.equals("1200")) {
                                if (isChanged) {
                                    SharedPreferenceUtil.setEmployeeName(context, empName.getText().toString().trim());
                                    SharedPreferenceUtil.setDesignation(context, responses.get(designation.getSelectedItemPosition()).trim());
                                }
                                SharedPreferenceUtil.setEmployeeName(context, empName.getText().toString().trim());
                                SharedPreferenceUtil.setDesignation(context, responses.get(designation.getSelectedItemPosition()).trim());
								if(mFileTemp!=null) {
									mFileTemp.delete();
								}
                                mFileTemp = null;
                                isPicturePicked = false;
                            }
                        }
                        if (profieObj.getPayload()[0].getMessage() != null) {
                            CommonUtil.showAlert(context, profieObj.getPayload()[0].getMessage());
                        }
						// Evicts the thumbnail for the stored picture id. showSavedProfile then
						// resets name, designation, email and photo from the preferences, so after
						// a non-1200 code the edited name and designation are replaced by the
						// saved ones.
						Picasso.with(context).invalidate(CommonUtil.thumbURL(SharedPreferenceUtil.getProfilePic(context), context));
						showSavedProfile();
						btnUpdate.setEnabled(true);
						progressDialog.dismiss();
					}
					@Override
					public void failure(RetrofitError error) {
						CommonUtil.showAlert(context, error.getMessage());
						btnUpdate.setEnabled(true);
						progressDialog.dismiss();
					}
				});
	}
    /**
     * The tag reflects the current state. "edit_done" means read-only, so a tap enables editing.
     * "edit" means editable, so a tap locks the fields and compares them with the baseline. The
     * local oldName and oldDesi shadow the fields they are compared against, and no comparison
     * happens until showSavedProfile has set a baseline.
     */
    private void editInfo(View v) {
        if (editinfo.getTag().equals("edit_done")) {
            editMode(v);
        } else if (editinfo.getTag().equals("edit")) {
            nonEditMode();
            String oldName = empName.getText().toString();
            String oldDesi = responses.get(designation.getSelectedItemPosition()).trim();
            empName.setText(oldName);
			setDesignationSpinner(oldDesi);
            if(this.oldName!=null){
                if(!this.oldName.equals(oldName) || !this.oldDesi.equals(oldDesi)){
                    isChanged = true;
                }
            }
        }
    }

    private void editMode(View v) {
		CommonUtil.showKeyboard(context);
		// Puts the cursor after the last character before focusing, so typing continues the
		// existing name.
		empName.setSelection(empName.getText().length());
		empName.requestFocus();
        empName.setEnabled(true);
        designation.setEnabled(true);
        region.setEnabled(true);
        headOffice.setEnabled(true);
        zone.setEnabled(true);
        contactno.setEnabled(true);
        // Tags "edit" and shows the tick, so the next tap on the icon confirms.
        editinfo.setTag("edit");
        editinfo.setImageResource(R.drawable.tick_mark_green);
    }

    /**
     * Hides the keyboard, disables the editable fields and sets the tag back to "edit_done". The
     * form loads call this, which leaves it read-only after every load.
     */
    private void nonEditMode() {
		CommonUtil.hideKeyboardFragment(context,editinfo);
        empName.setEnabled(false);
        designation.setEnabled(false);
        region.setEnabled(false);
        headOffice.setEnabled(false);
        zone.setEnabled(false);
        contactno.setEnabled(false);
        editinfo.setImageResource(R.drawable.edit_name);
        editinfo.setTag("edit_done");

    }

    /**
     * Each pick reuses the same "temp_photo.jpeg" name, on external storage when mounted and
     * otherwise in app-private files, so the new image overwrites the previous one. The ".jpeg"
     * suffix later sets the upload type.
     */
    protected void showPickImageDialog() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(),	"temp_photo.jpeg");
        } else {
            mFileTemp = new File(getActivity().getFilesDir(), "temp_photo.jpeg");
        }

        Intent intent = new Intent(getActivity(), AttachmentOptionActivity.class);
        intent.putExtra("ispresent", isImagePresent);
        startActivityForResult(intent, AttachmentOptionActivity.REQUEST_ATTACHMENT_OPTION);
    }

    /**
     * Any bitmap over 200 px on either side is scaled to exactly 200x200 without keeping its
     * aspect ratio, so 400x300 becomes 200x200. It is then encoded as JPEG at quality 100, and
     * Base64.DEFAULT wraps the text with line breaks.
     */
    protected String convertToBase64(Bitmap bitmap) {
        if (bitmap.getWidth() > 200 || bitmap.getHeight() > 200) {
            bitmap = Bitmap.createScaledBitmap(bitmap, 200, 200, false);
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        imageType = ".jpeg";
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * mFileTemp must be set, since its path is read here. The crop activity receives that path and
     * a 2:2, that is square, aspect.
     */
    protected void startCropImage() {
        Log.d("", "file path is" + mFileTemp.getPath());
        Intent intent = new Intent(getActivity(), CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 2);
        startActivityForResult(intent, CROP_PICTURE);
    }

    @Override
    public void onActivityResult(final int requestCode,
                                 int resultCode, final Intent imageReturnedIntent) {
        // A cancelled or failed result returns before super.onActivityResult is called.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CAMERA_REQUEST: {
                // Reads size, display name, file path and row id, in that order, so getLong(0),
                // getString(1), getString(2) and getString(3) below use these columns.
                final String[] projection = {MediaStore.Images.Media.SIZE,
                        MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
                final Uri pictureUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                if (mFileTemp != null) {
                    // The media store is scanned even when the camera left mFileTemp empty, so a
                    // photo it saved only to the gallery is still copied in.
                    Cursor mediaCursor = (pictureUri != null) ? getActivity().managedQuery(
                            pictureUri, projection, null, null, null) : null;
                    if (mediaCursor != null && mediaCursor.moveToFirst()) {
                        do {
                            boolean isRemoved = false;
                            for (String item : galleryList) {
                                if (item.equalsIgnoreCase((mediaCursor.getString(1)))) {
                                    isRemoved = true;
                                    break;
                                }
                            }
                            // the first gallery entry not seen before the capture is the camera's own copy
                            if (!isRemoved) {
                                File file = new File(mediaCursor.getString(2));
                                // A gallery file is copied only when it is larger than what the
                                // camera already wrote into mFileTemp. An empty or missing temp
                                // file has length 0, so any non-empty gallery copy wins.
                                if (file.exists() && mFileTemp.length() < mediaCursor.getLong(0)) {
                                    // The copy only runs if the delete succeeded. A failed copy is
                                    // logged and ends the step, leaving the gallery row in place.
                                    boolean isDeleted = !mFileTemp.exists() || mFileTemp.delete();
                                    if (isDeleted) {
                                        try {
                                            mFileTemp.createNewFile();
                                            FileChannel src = null, dst = null;
                                            try {
                                                src = new FileInputStream(file).getChannel();
                                                dst = new FileOutputStream(mFileTemp).getChannel();
                                                dst.transferFrom(src, 0, src.size());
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
                                            return;
                                        }

                                    }
                                }
                                // The new gallery row is deleted even when the size check skipped
                                // the copy, so the captured photo exists only as mFileTemp.
                                getActivity().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        MediaStore.Images.Media._ID + "=" + mediaCursor.getString(3), null);
                                break;
                            }
                        } while (mediaCursor.moveToNext());
                    }
                }
                // Cropping starts whether or not the gallery scan found anything; any exception is
                // logged instead of propagated.
                try {
                    startCropImage();
                } catch (Exception e) {
                    Log.e("setting_fragmetn_tag", "Error while creating temp file", e);
                }

                break;
            }

            case GALLERY_PICTURE: {
                try {
                    // Copies the picked content into mFileTemp, closing the output first and then
                    // the input, before cropping. Any failure is logged and cropping does not
                    // start.
                    Uri uri = imageReturnedIntent.getData();
                    InputStream in = getActivity().getContentResolver().openInputStream(uri);
                    try {
                        FileOutputStream fo = new FileOutputStream(mFileTemp);
                        try {
                            copyStream(in, fo);
                        } finally {
                            fo.close();
                        }
                    } finally {
                        in.close();
                    }
                    startCropImage();
                } catch (Exception e) {
                    Log.e("setting_fragmetn_tag", "Error while creating temp file", e);
                }

                break;
            }

            case CROP_PICTURE: {
                // A missing path means no crop was produced, so the previous picture stays
                // unpicked and super is not called.
                String path = imageReturnedIntent.getStringExtra("image-path");
                if (path == null) {
                    return;
                }
                isPicturePicked = true;
                BitmapFactory.decodeFile(mFileTemp.getPath());
                // Shows a preview decoded with sampling toward 200x200 rather than the full-size
                // file.
                mPhotoView.setImageBitmap(XpCommonUtil.decodeWithSampling(mFileTemp,200,200));
                break;
            }

            // This is the request from showPickImageDialog. TAKE_PHOTO opens the camera,
            // CHOOSE_EXISTING opens the gallery picker and REMOVE_EXISTING only shows an alert. A
            // missing intent or any other action does nothing.
            case AttachmentOptionActivity.REQUEST_ATTACHMENT_OPTION:
                if (imageReturnedIntent != null) {
                    // A missing extra reads as 0, which takes no branch unless it equals one of
                    // the three actions.
                    int imageAction = imageReturnedIntent.getIntExtra("intentAttachmentAction", 0);
                    if (imageAction == AttachmentOptionActivity.TAKE_PHOTO) {
                        Intent camera = new Intent("android.media.action.IMAGE_CAPTURE");
                        // The camera writes straight into mFileTemp through this Uri;
                        // onSaveInstanceState keeps it in case the fragment is recreated while the
                        // camera is open.
                        mFileTempUri = Uri.fromFile(mFileTemp);
                        try {
                            camera.putExtra(MediaStore.EXTRA_OUTPUT,mFileTempUri);
                            // The media-store snapshot must be taken before the camera starts, so
                            // the CAMERA_REQUEST branch can tell the new photo from existing ones.
                            fillPhotoList();
                            startActivityForResult(camera, CAMERA_REQUEST);
                        } catch (ActivityNotFoundException e) {
                            Log.d("chat_fragment_tag", "cannot take picture", e);
                        }
                    } else if (imageAction == AttachmentOptionActivity.CHOOSE_EXISTING) {
                        Intent pickPictureIntent = new Intent(Intent.ACTION_PICK);
                        pickPictureIntent.setType("image/*");
                        startActivityForResult(pickPictureIntent, GALLERY_PICTURE);

                    } else if (imageAction == AttachmentOptionActivity.REMOVE_EXISTING) {
                        CommonUtil.showAlert(getActivity(), "remove image");
                    }

                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

    /**
     * Copies in 1 KB chunks until read returns -1. It neither flushes nor closes either stream;
     * callers close them.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Saves the camera Uri and temp path so a recreated fragment can finish the camera or crop
     * result; onActivityCreated reads the same two keys back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mFileTempUri != null) {
            outState.putString("cameraImageUri", mFileTempUri.toString());
        }
        if (mFileTemp != null) {
            outState.putString("ImageFilePath", mFileTemp.getPath());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("cameraImageUri")) {
                mFileTempUri = Uri.parse(savedInstanceState.getString("cameraImageUri"));
            }
            if (savedInstanceState.containsKey("ImageFilePath")) {
                mFileTemp = new File(savedInstanceState.getString("ImageFilePath"));
            }
        }
    }

    /**
     * Resets the list, then adds the display name of every image row. With no rows or no cursor,
     * the list ends empty, so every image looks new afterwards.
     */
    private void fillPhotoList() {
        galleryList.clear();
        String[] projection = {MediaStore.Images.Media.DISPLAY_NAME};
        Uri pictureUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor mediaCursor = (pictureUri != null) ? getActivity().managedQuery(pictureUri, projection, null, null, null) : null;
        if (mediaCursor != null && mediaCursor.moveToFirst()) {
            do {
                galleryList.add(mediaCursor.getString(0));
            } while (mediaCursor.moveToNext());
        }
    }

    /**
     * Joins day, month (January as 1), year, hour and minute without separators or zero padding,
     * then "_" and the stored name, and appends mFileTemp's extension including its dot, such as
     * ".jpeg". mFileTemp must be set.
     */
    public String get_Random_File_Name() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
		int hr = c.get(Calendar.HOUR_OF_DAY);
        int min= c.get(Calendar.MINUTE);
		String name = "user_"+day + "" + month + "" + year + "" + hr + "" + min + "_" +SharedPreferenceUtil.getEmployeeName(context);
        String ext = mFileTemp.getPath().substring(mFileTemp.getPath().lastIndexOf("."));
        return name + ext;
    }

    /**
     * Leaves edit mode, stores name, designation, picture id, timestamp and email, then fills the
     * form. Email is read back from the preferences. The oldName and oldDesi baseline used by
     * editInfo is not changed here.
     */
    private void setUpdatedProfile(ProfileResponse.Payload profileResponse){
		nonEditMode();
		SharedPreferenceUtil.setEmployeeName(context, profileResponse.getName());
		SharedPreferenceUtil.setDesignation(context, profileResponse.getDesignation());
		SharedPreferenceUtil.setProfilePic(context, profileResponse.getProfilePicId());
		SharedPreferenceUtil.setTimeStamp(context, profileResponse.getTimestamp());
		SharedPreferenceUtil.setEmailId(context, profileResponse.getEmail());
		empName.setText(profileResponse.getName());
		setDesignationSpinner(profileResponse.getDesignation());
		email.setText(SharedPreferenceUtil.getEmailId(context));
		region.setText(profileResponse.getRegion());
		headOffice.setText(profileResponse.getHeadOffice());
		zone.setText(profileResponse.getZone());
		contactno.setText(profileResponse.getContectNo());
		loadProfileImageFromId(profileResponse.getProfilePicId());
	}

	/**
	 * Records the saved name and designation as the baseline that editInfo compares against, then
	 * fills only email, name, designation and photo from the preferences.
	 */
	private void showSavedProfile(){
		oldName = SharedPreferenceUtil.getEmployeeName(context);
		oldDesi = SharedPreferenceUtil.getDesignation(context);
		email.setText(SharedPreferenceUtil.getEmailId(context));
		empName.setText(oldName);
		setDesignationSpinner(oldDesi);
		nonEditMode();
		loadProfileImageFromId(SharedPreferenceUtil.getProfilePic(context));

	}

	/**
	 * The match ignores case. A non-null value not in the list is appended to responses.
	 * Because the adapter wraps that same list, the value becomes the selected entry.
	 */
	private void setDesignationSpinner(String designation1){
		boolean isSet = false;
		for(int i=0; i<responses.size(); i++){
			if(responses.get(i).equalsIgnoreCase(designation1)){
				this.designation.setSelection(i);
				isSet = true;
				break;
			}
		}
		if(!isSet && designation1 != null){
			responses.add(designation1);
			this.designation.setSelection(responses.size()-1);
		}
	}

	/**
	 * An id of 0 means no picture. Otherwise the thumbnail is loaded center-cropped to a 250 dp
	 * square, with the placeholder shown meanwhile and NO_CACHE so the memory cache is neither
	 * read nor written.
	 */
	private void loadProfileImageFromId(long profileId){
		int maxPixelHeight = (int) XpCommonUtil.convertDpToPixel(250,context);
        if(profileId!=0){
			Picasso.with(context).load(CommonUtil.thumbURL(profileId,context)).resize(maxPixelHeight, maxPixelHeight).centerCrop().placeholder(R.drawable.default_profilepic).memoryPolicy(MemoryPolicy.NO_CACHE).into(mPhotoView);
			isImagePresent = "1";
        }else{
            mPhotoView.setBackgroundResource(R.drawable.default_profilepic);
            isImagePresent = "0";
        }
    }
	/**
	 * Returns true only when camera, storage-write and phone-state permissions are all granted.
	 */
	private boolean checkAppPermissions() {
		boolean isAllGranted = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
		isAllGranted = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && isAllGranted;
		isAllGranted = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && isAllGranted;
		return isAllGranted;
	}
	/**
	 * Consumes only the BACK key-down, clearing focus from the field. Every other key and the BACK
	 * key-up return false and are not handled here.
	 */
	View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if(event.getAction()==KeyEvent.ACTION_DOWN){
				if(keyCode==KeyEvent.KEYCODE_BACK) {
					v.clearFocus();
					return true;
				}
			}
			return false;
		}
	};
	
}
