/*
 * Drives a pick, crop and preview flow for one image held in a shared temp file.
 * showPickImageDialog chooses where that file lives and opens the attachment chooser.
 * onActivityResult then routes each result by request code. A camera or gallery result is first
 * copied into mFileTemp, then startCropImage sends that path to the crop screen, and the crop
 * result is decoded from the same file and shown in mPhotoView. mFileTemp must be set by
 * showPickImageDialog before any of these results arrive, because every branch reads it.
 */
package com.galtaza.sibofix.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtaza.sibofix.R;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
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

/**
 * this is the activity is used to Upload Image details
 * 
 */

public class UploadImageActivity extends Activity{
    private TextView headerTextview;  
    /**
     * Only ever holds "0" in the shown code, and is passed to the chooser as the "ispresent"
     * extra.
     */
    private String isImagePresent="0";
    

    /**
     * Set to ".jpeg" by convertToBase64; being static, it is shared by all instances.
     */
    protected static String imageType;
    /**
     * Static, so the path outlives each started activity in the chain and is shared by all
     * instances; showPickImageDialog assigns it.
     */
    protected static File mFileTemp;
    protected Uri mFileTempUri;
    protected String imageBase64;
    protected ImageView mPhotoView;
    /**
     * Display names of all MediaStore images taken just before the camera starts, used to tell the
     * new photo apart from older ones.
     */
    public ArrayList<String> galleryList = new ArrayList<String>();
   
 
    /**
     * These are the request codes for onActivityResult. The attachment chooser uses
     * AttachmentOptionActivity.REQUEST_ATTACHMENT_OPTION (7), so none of these may take that value.
     */
    protected final static int GALLERY_PICTURE = 4;
    protected final static int CROP_PICTURE = 5;
    final protected static int CAMERA_REQUEST = 3;
  
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploadimage);
        // INVISIBLE hides the button but keeps its space in the layout.
        findViewById(R.id.next).setVisibility(View.INVISIBLE);
        headerTextview = (TextView) findViewById(R.id.headerTextview);
        headerTextview.setText("Image Upload");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                 finish();
            }
        });
    }
   
    
    protected void showPickImageDialog(){
        // With external storage mounted the temp file goes to the storage root, otherwise to the
        // app's private files directory; either way it is named temp_photo.jpeg, so each pick
        // overwrites the previous one.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(),
                    "temp_photo" + ".jpeg");
        } else {
            mFileTemp = new File(getFilesDir(), "temp_photo" + ".jpeg");
        }
        Intent intent = new Intent(this,AttachmentOptionActivity.class);
        intent.putExtra("ispresent", isImagePresent);
        startActivityForResult(intent, AttachmentOptionActivity.REQUEST_ATTACHMENT_OPTION);
    }
    
    /**
     * Non-OK results return before super is called. Results form a chain: chooser, then camera or
     * gallery, then crop, with each step starting the next under its own request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
        case AttachmentOptionActivity.REQUEST_ATTACHMENT_OPTION:/* attach either camera or image */
            if (data == null)
                break;
            // The chooser reports the user's choice in this extra; a value matching none of the
            // three branches starts nothing.
            int choiceOfDialogSelected = data.getIntExtra(
                    "intentAttachmentAction", 0);
            if (choiceOfDialogSelected == AttachmentOptionActivity.TAKE_PHOTO) {
                Intent intent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera is told to write its photo into mFileTemp through a file Uri.
                mFileTempUri = Uri.fromFile(mFileTemp);
                try {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mFileTempUri);
                    // The snapshot must be taken before the camera runs; otherwise the new photo
                    // would already be in galleryList and could not be found.
                    fillPhotoList();
                    startActivityForResult(intent, CAMERA_REQUEST);
                } catch (ActivityNotFoundException e) {
                    Log.d("chat_fragment_tag",
                            "cannot take picture", e);
                }
            } else if (choiceOfDialogSelected == AttachmentOptionActivity.CHOOSE_EXISTING) {
                Intent pickIntent = new Intent(Intent.ACTION_PICK);
                pickIntent.setType("image/*");
                startActivityForResult(pickIntent, GALLERY_PICTURE);
            }else if(choiceOfDialogSelected == AttachmentOptionActivity.REMOVE_EXISTING){
                CommonUtil.showAlert(UploadImageActivity.this, "remove image");
            }
            break;

        case CAMERA_REQUEST:
            String[] projection = { MediaStore.Images.ImageColumns.SIZE,
                    MediaStore.Images.ImageColumns.DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns._ID, };
            Cursor myCursor = null;
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            if (mFileTemp != null) {
                // The MediaStore query runs even when the camera left mFileTemp empty, so a photo
                // it saved only to the gallery is still copied in.
                if (uri != null) {
                    myCursor = managedQuery(uri, projection, null,
                            null, null);
                }

                // Walks the MediaStore rows and acts only on the first one whose display name is
                // not in galleryList, compared case-insensitively. Columns are read by index in
                // projection order: 0 size, 1 name, 2 path, 3 id.
                if (myCursor != null && myCursor.moveToFirst()) {
                    do {
                        boolean exists = false;
                        for (String _path : galleryList) {
                            if (_path.equalsIgnoreCase(myCursor
                                    .getString(1))) {
                                exists = true;

                                break;
                            }

                        }

                        if (!exists) {
                            File r = new File(
                                    myCursor
                                            .getString(
                                                    2));

                            // The gallery file replaces mFileTemp only when it is larger. For
                            // example, a 0-byte temp file against a 2,000,000-byte gallery photo
                            // is replaced, while a temp file the camera already filled to that
                            // size or more is kept.
                            if (r.exists()
                                    && mFileTemp.length() < myCursor
                                            .getLong(0)) {
                                // An existing temp file must be deleted first; if that delete
                                // fails, the copy is skipped.
                                if (!mFileTemp.exists() || mFileTemp.delete()) {
                                    try {
                                        mFileTemp.createNewFile();
                                        FileChannel src = null, dst = null;
                                        try {
                                            src = new FileInputStream(
                                                    r).getChannel();
                                            dst = new FileOutputStream(
                                                    mFileTemp)
                                                    .getChannel();
                                            dst.transferFrom(src, 0,
                                                    src.size());

                                        } finally {
                                            // Both channels are closed here even if the transfer
                                            // throws.
                                            if (src != null)
                                                src.close();
                                            if (dst != null)
                                                dst.close();
                                        }
                                    } catch (IOException e) {

                                        e.printStackTrace();
                                        // A failed copy ends handling here, so the crop screen is
                                        // not started.
                                        return;
                                    }

                                }
                            }

                            // The new MediaStore entry is deleted by its _ID whether or not it was
                            // copied, and the loop stops after this first new row.
                            String where = MediaStore.Images.Media._ID
                                    + "="
                                    + myCursor
                                            .getString(
                                                    3);
                            getContentResolver()
                                    .delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            where,
                                            null);
                            break;
                        }
                    } while (myCursor
                            .moveToNext());
                }
            }
            try {
                // Runs whether or not a MediaStore copy happened, cropping whatever mFileTemp
                // holds.
                startCropImage();

            } catch (Exception e) {
                Log.e("setting_fragmetn_tag",
                        "Error while creating temp file", e);
            }

            break;
        case GALLERY_PICTURE:
            try {
                // The picked image is streamed into mFileTemp so the crop screen can work on a
                // file path.
                InputStream inputStream = getContentResolver()
                        .openInputStream(data.getData());
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(
                            mFileTemp);
                    copyStream(inputStream, fileOutputStream);
                } finally {
                    // The nested finally closes the input stream even if closing the output
                    // throws.
                    try {
                        if (fileOutputStream != null)
                            fileOutputStream.close();
                    } finally {
                        if (inputStream != null)
                            inputStream.close();
                    }
                }

                startCropImage();

            } catch (Exception e) {

                Log.e("setting_fragmetn_tag",
                        "Error while creating temp file", e);
            }

            break;

        case CROP_PICTURE:
            // A missing "image-path" extra is treated as no crop result, and nothing is shown.
            String path = data.getStringExtra("image-path");
            if (path == null) {
                return;
            }

            Bitmap bm = BitmapFactory.decodeFile(mFileTemp.getPath());
            // The preview is decoded from mFileTemp through XpCommonUtil.decodeWithSampling with
            // 200 by 200 arguments, not from the returned path.
            Bitmap scaledBm=XpCommonUtil.decodeWithSampling(mFileTemp,200f,200f);
            mPhotoView.setImageBitmap(scaledBm);
           
            break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


	
	/**
	 * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here; the caller
	 * owns both.
	 */
	public static void copyStream(InputStream input, OutputStream output)
			throws IOException {

		byte[] buffer = new byte[1024]; // Adjust if you want
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}
	
	private void fillPhotoList() {
		// Cleared first so each camera launch starts from a fresh snapshot.
		galleryList.clear();
		String[] projection = { MediaStore.Images.ImageColumns.DISPLAY_NAME };
		Uri uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Cursor cursor = null;
		if (uri != null) {
			cursor = managedQuery(uri, projection, null, null, null);
		}

		// With no cursor the list stays empty, and every MediaStore row then counts as new in the
		// camera branch.
		if (cursor == null)
			return;
		else {
			if (cursor.moveToFirst()) {
				do {
					galleryList.add(cursor.getString(0));

				} while (cursor.moveToNext());
			}
		}
	}
	  /**
	   * Day, month, year, hour and minute are joined with no padding or separators, followed by
	   * "_", the stored employee name and mFileTemp's extension. For example, day 5, month 3, hour
	   * 9, minute 7 and name "emp" give "user_53", then the year, then "97_emp.jpeg".
	   */
	  public String get_Random_File_Name(){
	        int nowday,month,year;
	        Calendar c = Calendar.getInstance();
	        year = c.get(Calendar.YEAR);
	        // Calendar.MONTH is zero-based, so 1 is added; January becomes 1.
	        month = c.get(Calendar.MONTH)+1;
	        nowday=c.get(Calendar.DATE);
	        String s = "user_"+nowday+""+month+""+year+""+
	        c.get(Calendar.HOUR_OF_DAY)+""+c.get(Calendar.MINUTE)+"_"+SharedPreferenceUtil.getEmployeeName(this);
	        // The extension is everything from the last dot of the path, which is ".jpeg" for the
	        // temp file.
	        s=s+mFileTemp.getPath().substring(mFileTemp.getPath().lastIndexOf("."));
	        return s;
	    }

	    protected String convertToBase64(Bitmap photo) {
        Bitmap scaledBitmap =null;
        // If either side is above 200, the image becomes exactly 200x200 without keeping its
        // aspect ratio; 800x600 becomes 200x200, while 150x120 is encoded as is.
        if (photo.getWidth() > 200 || photo.getHeight() > 200) {
            scaledBitmap = Bitmap
                    .createScaledBitmap(photo, 200, 200, false);
        } else
            scaledBitmap = photo;
        String postParam = "";
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG is written at quality 100, and Base64.DEFAULT inserts line breaks into the encoded
        // text.
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();

        imageType =".jpeg";
        postParam = Base64.encodeToString(b, Base64.DEFAULT);
        return postParam;
    }
	    
	protected void startCropImage() {
		Log.d("","file path is"+mFileTemp.getPath());
		// Hands the temp path to the crop screen with scaling on and a 2:2 (square) aspect; its
		// result comes back under CROP_PICTURE.
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-path", mFileTemp.getPath());
		intent.putExtra("scale", true);

		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 2);
		
		startActivityForResult(intent, CROP_PICTURE);
	}
	

}
