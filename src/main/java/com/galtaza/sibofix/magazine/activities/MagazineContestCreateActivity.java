/*
 * Builds the contest-type magazine form and sends it to the server, either as a new record or as
 * an update to an existing one; the "update_contest" intent extra picks the mode. The
 * participants, evaluators, observers and evaluation parameters rows each open a selection screen
 * for a result. onActivityResult keeps each returned id string in a field and shows its count, and
 * the save call later reads those fields. A picture moves through a chain of results: attachment
 * option, then camera or gallery, then crop. The temp file mFileTemp is shared by every step, and
 * mPicturePicked becomes true only when a crop returns a path. In update mode, setData prefills
 * from the extras and fetches edit details, and setEditData fills the same fields that the save
 * path reads.
 */
package com.galtaza.sibofix.magazine.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.AttachmentOptionActivity;
import com.galtaza.sibofix.constants.CommonConstants;
import com.galtaza.sibofix.magazine.envelopes.MagazineEnvelope;
import com.galtaza.sibofix.magazine.responses.CommentMediaResponse;
import com.galtaza.sibofix.magazine.responses.MagazineContestEditResponse;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.MultiSelectionSpinner;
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
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * Keeps the form state between Android callbacks. The selection strings stay null until a
 * selection screen returns or setEditData fills them, and they are passed to the service calls as
 * they are.
 */
public class MagazineContestCreateActivity extends AppCompatActivity {

    private EditText etContestName, etContestDescription , etPublishCount;
    private MultiSelectionSpinner etResponseType;
    private ImageView ivParticipants, ivEvaluator, ivEvaluationParameter, ivObserver , ivPicture;
    private TextView tvParticipants, tvEvaluator, tvEvaluationParameter, tvObserver;
    private TextView next;
    /**
     * Request values. The first four come from onActivityResult or setEditData. responseType is
     * read from the spinner just before each request. evalTypes stays null until the evaluator
     * checkbox actually changes.
     */
    private String participants, evaluators, evalParams,
            observer, responseType, evalTypes;
    private Context context;
    private CheckBox cbPublishContest, cbAllowEvaluator;
    private CustomProgressDialog progressDialog;
    private RelativeLayout rlParticipants, rlEvaluator, rlEvalParam, rlObserver;
    /**
     * Request codes 3, 4, 5, 7 and 1001 to 1004 are all different, so onActivityResult can tell
     * every result this screen starts apart by code alone.
     */
    public static final int REQUEST_ATTACHMENT_OPTION = 7;
    public ArrayList<String> galleryList = new ArrayList<>();
    private static final int PARTICIPANT = 1001;
    private static final int EVALUATOR = 1002;
    private static final int OBSERVER = 1003;
    private static final int EVALUATION = 1004;
    /**
     * Labels offered by the response type spinner. setEditData turns server media types back into
     * positions in this list, so the order of the labels matters.
     */
    private List<String> list = new ArrayList<>();
    private Button btnUploadPicture;
    /**
     * Temp image shared by the camera capture, the gallery copy and the crop. showPickImageDialog
     * chooses it, and onCreate restores it after recreation.
     */
    private File mFileTemp;
    private Uri mFileTempUri;
    /**
     * Set only after a crop returns a path. The create and update calls attach the picture only
     * when it is true.
     */
    private boolean mPicturePicked;

    protected static final int CAMERA_REQUEST = 3;
    protected static final int GALLERY_PICTURE = 4;
    protected static final int CROP_PICTURE = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the picture state before the views are built, so a camera or crop result that
        // arrives after the activity was recreated still finds mFileTemp and the picked flag.
        if (savedInstanceState != null) {
            String imagePath = savedInstanceState.getString("ImageFilePath");
            if (imagePath != null) {
                mFileTemp = new File(imagePath);
            }
            String imageUri = savedInstanceState.getString("cameraImageUri");
            if (imageUri != null) {
                mFileTempUri = Uri.parse(imageUri);
            }
            mPicturePicked = savedInstanceState.getBoolean("ImagePicked", false);
        }
        // The order matters: initClickEvents and setData use the views that initViews looks up.
        setContentView(R.layout.activity_magazine_contest_create);
        initViews();
        initClickEvents();
        setData();

    }

    private void initViews() {
        context = MagazineContestCreateActivity.this;
        progressDialog = new CustomProgressDialog(context, R.drawable.loader_big);
        next = (TextView) findViewById(R.id.next);
        // The header button starts as SAVE; setData relabels it Update in edit mode.
        next.setText("SAVE");
        TextView headerTextView = (TextView) findViewById(R.id.headerTextview);
        headerTextView.setText("Magazine Contest");
        ImageView back = (ImageView) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // false means goBack reopens the list only when editing.
                goBack(false);
            }
        });

        etContestName = (EditText) findViewById(R.id.etContestName);
        etContestDescription = (EditText) findViewById(R.id.etContestDescription);
        etResponseType = (MultiSelectionSpinner) findViewById(R.id.etResponseType);
        cbPublishContest = (CheckBox) findViewById(R.id.cbPublishContest);
        cbAllowEvaluator = (CheckBox) findViewById(R.id.cbAllowEvaluator);
        tvParticipants = (TextView) findViewById(R.id.tvParticipants);
        tvEvaluator = (TextView) findViewById(R.id.tvEvaluator);
        tvEvaluationParameter = (TextView) findViewById(R.id.tvEvaluationParameter);
        tvObserver = (TextView) findViewById(R.id.tvObserver);
        ivParticipants = (ImageView) findViewById(R.id.ivParticipants);
        ivEvaluator = (ImageView) findViewById(R.id.ivEvaluator);
        ivEvaluationParameter = (ImageView) findViewById(R.id.ivEvaluationParameter);
        ivObserver = (ImageView) findViewById(R.id.ivObserver);
        ivPicture = (ImageView) findViewById(R.id.ivPicture);
        btnUploadPicture = (Button) findViewById(R.id.btnUploadPicture);
        etPublishCount = (EditText) findViewById(R.id.etPublishCount);

        rlParticipants = (RelativeLayout) findViewById(R.id.rlParticipants);
        rlEvaluator = (RelativeLayout) findViewById(R.id.rlEvaluator);
        rlEvalParam = (RelativeLayout) findViewById(R.id.rlEvalParam);
        rlObserver = (RelativeLayout) findViewById(R.id.rlObserver);
        // The whole list is passed as the starting selection, so a new contest offers all four
        // types unless the user narrows them.
        list.add("AUDIO");
        list.add("VIDEO");
        list.add("IMAGE");
        list.add("PDF");
        etResponseType.setItems(list);
        etResponseType.setSelection(list);
    }

    private void initClickEvents() {

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order: network first, then a non-empty name, then the
                // update_contest extra chooses update or create.
                if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
                    if (etContestName.getText().length() == 0) {
                        CommonUtil.showAlert(context, "Please enter contest name");
                    }
                    else if(getIntent().getBooleanExtra("update_contest" , false)){
                        // magazine_id defaults to 0 when the extra is missing.
                        callContestUpdateService(getIntent().getLongExtra("magazine_id", 0));
                    }
                    else {
                        callContestCreateService();
                    }
                } else {
                    CommonUtil.showAlert(context, "No internet connection");
                }
            }
        });

        rlParticipants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current participants string is handed over so the selection screen can start
                // from it. Its result returns under PARTICIPANT.
                Intent intent = new Intent(MagazineContestCreateActivity.this, UsersGroupsSelectionActivity.class);
                intent.putExtra("is_select_all", true);
                intent.putExtra("participants_id", participants);
                startActivityForResult(intent, PARTICIPANT);
            }
        });

        rlEvaluator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Evaluators and observers share one selection screen. The titles and the key of
                // the id extra ("evaluators_id" or "observers_id") tell the two apart.
                Intent intent = new Intent(MagazineContestCreateActivity.this, EvaluatorObserverSelectionActivity.class);
                intent.putExtra("page_title", "Add Evaluator");
                intent.putExtra("heading_title", "Evaluator");
                intent.putExtra("evaluators_id", evaluators);
                startActivityForResult(intent, EVALUATOR);
            }
        });

        rlEvalParam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current evaluation parameter ids go in under "eval_params_id", and the
                // result returns under EVALUATION.
                Intent intent = new Intent(MagazineContestCreateActivity.this, EvaluationParameterActivity.class);
                intent.putExtra("page_title", "Add Evaluation");
                intent.putExtra("heading_title", "Evaluation");
                intent.putExtra("eval_params_id", evalParams);
                startActivityForResult(intent, EVALUATION);
            }
        });

        rlObserver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MagazineContestCreateActivity.this, EvaluatorObserverSelectionActivity.class);
                intent.putExtra("page_title", "Add Observer");
                intent.putExtra("heading_title", "Observer");
                intent.putExtra("observers_id", observer);
                startActivityForResult(intent, OBSERVER);
            }
        });

        // Checked maps to "ALL" and unchecked to "ANY". The listener runs only on a change, so if
        // the box is never touched the request carries a null evalTypes.
        cbAllowEvaluator.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    evalTypes = "ALL";
                } else {
                    evalTypes = "ANY";
                }
            }
        });
        btnUploadPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From Android 6.0 the three permissions are checked at run time. When any is
                // missing, the picker does not open on this tap; after granting, the user has to
                // tap the button again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!checkAppPermissions()) {
                        requestPermissions(new String[]{android.Manifest.permission.CAMERA,
                                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_PHONE_STATE,
                                },
                                CommonConstants.PERMISSION_REQ_CODE);
                    } else {
                        showPickImageDialog();
                    }

                } else {
                    showPickImageDialog();
                }

            }
        });
    }


    private void setData() {
        // Edit mode only. Name, description and thumbnail come from the intent extras, and
        // thumb_id and magazine_id default to 0. The remaining fields arrive through
        // callGetMagazineEditingDetailsService.
        if (getIntent().getBooleanExtra("update_contest", false)) {
            etContestName.setText(getIntent().getStringExtra("magazine_name"));
            etContestDescription.setText(getIntent().getStringExtra("magazine_desc"));
            Picasso.with(context).load(CommonUtil.magazinethumbURL(getIntent().getLongExtra("thumb_id", 0), context)).placeholder(R.drawable.image_place_holder).into(ivPicture);
            next.setText("Update");
            callGetMagazineEditingDetailsService(getIntent().getLongExtra("magazine_id", 0));
        }
    }

    private void showPickImageDialog() {
        // External storage is used when it is mounted, otherwise the app's private files
        // directory. The file name is the same every time, so each new pick overwrites the last
        // picture.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
        else
            mFileTemp = new File(getFilesDir(), "temp_photo.jpeg");

        // The chosen action, take photo or choose existing, comes back under
        // REQUEST_ATTACHMENT_OPTION.
        Intent intent = new Intent(this, AttachmentOptionActivity.class);
        startActivityForResult(intent, REQUEST_ATTACHMENT_OPTION);
    }

    protected void startCropImage() {

        Intent intent = new Intent(this, CropImage.class);
        // The crop screen gets the temp file's path, and the CROP_PICTURE branch later decodes
        // mFileTemp itself to show the result.
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);

        // A 2:1 aspect, with the width twice the height, for example 800 by 400 pixels.
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 1);

        startActivityForResult(intent, CROP_PICTURE);
    }

    /**
     * The count field as a number, 0 when it is empty. Text that is not a whole number is reported
     * to the user and gives null, so no request is made.
     */
    private Integer getResultCount() {
        // Worked cases: "" gives 0 and "12" gives 12. "1.5", "abc" and "99999999999", which is
        // past the int range, each throw NumberFormatException, so the user sees the alert and the
        // method returns null.
        String spResultCount = etPublishCount.getText().toString();
        try {
            return !spResultCount.isEmpty() ? Integer.parseInt(spResultCount) : 0;
        } catch (NumberFormatException e) {
            CommonUtil.showAlert(context, "Please enter a valid count");
            return null;
        }
    }

    private void callContestCreateService() {
        // The dialog is shown first, and every way out below dismisses it: the invalid count
        // return, success and failure.
        progressDialog.show();
        TypedFile typedFile, imageTypedfile;
        // No picture is sent until a cropped picture has been chosen in this session. In that case
        // both file parts are sent as null. When a picture exists, the same file is sent as both
        // parts.
        typedFile = !mPicturePicked ? null : new TypedFile("image/jpeg", mFileTemp);
        imageTypedfile = !mPicturePicked ? null : new TypedFile("image/jpeg", mFileTemp);
        // Read at send time so the request carries the spinner's current selection.
        responseType = etResponseType.getSelectedItemsAsString();
        // The count is validated after the dialog is shown, so this early return has to dismiss
        // it.
        Integer resultCount = getResultCount();
        if (resultCount == null) {
            progressDialog.dismiss();
            return;
        }
        // The request sends the name, description, the four selection strings (null if never
        // chosen), response types, the two file parts, evalTypes, the count, the publish flag and
        // the stored employee, domain, auth key and version. On success only the first payload
        // entry's message is examined.
        RapportApplication.getRestClient().getActivityService().createMagazine(MagazineEnvelope.MagazineType.CONTEST.name(), etContestName.getText().toString(), etContestDescription.getText().toString(), participants, evaluators, observer, responseType, evalParams, imageTypedfile, typedFile, evalTypes, resultCount , cbPublishContest.isChecked(), SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new retrofit.Callback<CommentMediaResponse>() {
            @Override
            public void success(CommentMediaResponse responseObject, Response response) {
                // A message means the save went through: it is shown and the screen leaves through
                // goBack(true). With a null message the screen stays open and only the dialog
                // closes.
                if (responseObject.payload.get(0).getMessage() != null) {
                    CommonUtil.showAlert(context, responseObject.payload.get(0).getMessage());
                    goBack(true);
                }
                progressDialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                // The user sees the raw text of the Retrofit error.
                CommonUtil.showAlert(context, error.toString());
            }
        });
    }

    /**
     * Works the same way as the create call, but sends the magazine id and no publish flag.
     * setEditData hides the publish row in this mode to match.
     */
    private void callContestUpdateService(long magazineID) {
        progressDialog.show();
        TypedFile typedFile, imageTypedfile;
        typedFile = !mPicturePicked ? null : new TypedFile("image/jpeg", mFileTemp);
        imageTypedfile = !mPicturePicked ? null : new TypedFile("image/jpeg", mFileTemp);
        responseType = etResponseType.getSelectedItemsAsString();
        Integer resultCount = getResultCount();
        if (resultCount == null) {
            progressDialog.dismiss();
            return;
        }
        // The argument order matches the create call except that the publish flag is absent and
        // the magazine id comes first.
        RapportApplication.getRestClient().getActivityService().updateMagazine(magazineID, MagazineEnvelope.MagazineType.CONTEST.name(), etContestName.getText().toString(), etContestDescription.getText().toString(), participants, evaluators, observer, responseType, evalParams, imageTypedfile, typedFile, evalTypes, resultCount , SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new retrofit.Callback<CommentMediaResponse>() {
            @Override
            public void success(CommentMediaResponse responseObject, Response response) {
                // Only the first payload entry's message is checked. When it is present the screen
                // leaves and the list reopens.
                if (responseObject.payload.get(0).getMessage() != null) {
                    CommonUtil.showAlert(context, responseObject.payload.get(0).getMessage());
                    goBack(true);
                }
                progressDialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                CommonUtil.showAlert(context, error.toString());
            }
        });
    }


    /**
     * Handles every request code this screen starts. Any result other than RESULT_OK is ignored,
     * so a cancelled pick or crop leaves the picture state as it was.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PARTICIPANT) {
                // "users" holds the selected ids and "users_size" the count for the label, with 0
                // when the count is missing; for example 3 shows "3 participants selected".
                participants = data.getStringExtra("users");
                Log.d("participants", participants);
                int userLength = data.getIntExtra("users_size", 0);
                tvParticipants.setText(userLength + " participants selected");
            } else if (requestCode == EVALUATOR) {
                evaluators = data.getStringExtra("users");
                Log.d("evaluators", evaluators);
                int userLength = data.getIntExtra("users_size", 0);
                tvEvaluator.setText(userLength + " evaluator selected");
            } else if (requestCode == OBSERVER) {
                observer = data.getStringExtra("users");
                Log.d("observer", observer);
                int userLength = data.getIntExtra("users_size", 0);
                tvObserver.setText(userLength + " observer selected");
            } else if (requestCode == EVALUATION) {
                // Evaluation parameters come back under the same "users" and "users_size" keys as
                // the people screens.
                evalParams = data.getStringExtra("users");
                Log.d("evalParams", evalParams);
                int userLength = data.getIntExtra("users_size", 0);
                tvEvaluationParameter.setText(userLength + " evaluation parameter set");
            } else if (requestCode == GALLERY_PICTURE) {
                // The picked image is copied into the temp file before the crop starts.
                showGalleryIntent(data);

            } else if (requestCode == CAMERA_REQUEST) {
                // The columns below are read by position: 0 is the size, 1 the display name, 2 the
                // file path and 3 the row id.
                String[] projection = new String[]{
                        MediaStore.Images.ImageColumns.SIZE,
                        MediaStore.Images.ImageColumns.DISPLAY_NAME,
                        MediaStore.Images.ImageColumns.DATA,
                        BaseColumns._ID,};

                if (mFileTemp != null) {
                    // The media store is queried even when the camera left the temp file empty,
                    // so a photo it saved only to the gallery is still copied in.
                    Cursor cursor = this.managedQuery(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            projection, // Which columns to return
                            null, // WHERE clause; which rows to return (all rows)
                            null, // WHERE clause selection arguments (none)
                            null); // Order-by clause (ascending by name)
                    if (cursor != null && cursor.moveToFirst()) {
                        // galleryList holds the display names fillPhotoList recorded just before
                        // the camera opened. A row whose name matches one of them, ignoring case,
                        // counts as an old image. For example, with {"a.jpg", "b.jpg"} recorded
                        // and rows a.jpg then IMG_1.jpg, IMG_1.jpg is chosen.
                        boolean inGalleryList = false;
                        File f = null;
                        // Find the first image that was not in the gallery before the capture
                        do {

                            for (String name : galleryList) {
                                if (name.equalsIgnoreCase(cursor.getString(1))) {
                                    inGalleryList = true;
                                    break;
                                }
                            }
                            if (!inGalleryList) {
                                f = new File(cursor.getString(2));

                                if (f.exists()) {
                                    boolean hasDeleted = false;
                                    // The new image is copied over the temp file only when the
                                    // temp file is smaller. For example, an empty or missing temp
                                    // file (length 0) loses to a 2,000,000-byte entry, while an
                                    // equal or larger temp file is kept as it is.
                                    if (mFileTemp.length() < cursor.getLong(0)) {
                                        // The old temp file is removed first, and a missing file
                                        // counts as removed. If the delete fails, the copy is
                                        // skipped.
                                        hasDeleted = !mFileTemp.exists() || mFileTemp.delete();
                                        if (hasDeleted) {
                                            try {
                                                mFileTemp.createNewFile();
                                                FileChannel src = null;
                                                FileChannel dst = null;
                                                try {
                                                    src = new FileInputStream(f).getChannel();
                                                    dst = new FileOutputStream(mFileTemp).getChannel();
                                                    // Copies the whole source in one transfer. The
                                                    // finally block closes both channels even when the
                                                    // transfer throws.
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
                                                // If the copy fails, the method returns without
                                                // starting the crop.
                                                return;
                                            }
                                        }
                                    }

                                }
                                // The new image's media store row is deleted whether or not the
                                // copy ran. The break ends the search at the first new image.
                                String where = MediaStore.Images.Media._ID + "=" + cursor.getString(3);
                                getContentResolver().delete(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where,
                                        null);

                                break;
                            } else {
                                // Resets the flag before the next row is checked.
                                inGalleryList = false;
                            }
                        } while (cursor.moveToNext());
                    }
                }
                try {
                    // The crop starts for every camera result that gets this far, even one where
                    // nothing was copied. Any exception from it is only logged.
                    startCropImage();
                } catch (Exception e) {
                    Log.e("setting_fragmetn_tag", "Error while creating temp file", e);
                }

            } else if (requestCode == CROP_PICTURE) {
                // A null path means the crop gave nothing back. The picked flag and the preview
                // then stay as they were.
                String path = data.getStringExtra("image-path");
                if (path == null) {
                    return;
                }
                // From this point both service calls attach mFileTemp, the file decoded for the
                // preview here.
                mPicturePicked = true;
                Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
                ivPicture.setImageBitmap(bitmap);
            } else if (requestCode == REQUEST_ATTACHMENT_OPTION && data != null) {
                int attachmentAction = data.getIntExtra("intentAttachmentAction", 0);
                if (attachmentAction == AttachmentOptionActivity.TAKE_PHOTO) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Stored in a field so that onSaveInstanceState can keep the output URI across
                    // recreation while the camera is open.
                    mFileTempUri = Uri.fromFile(mFileTemp);
                    try {
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mFileTempUri);
                        // Gallery names are recorded right before the camera starts, so the
                        // CAMERA_REQUEST branch can find the image the capture adds.
                        fillPhotoList();
                        startActivityForResult(cameraIntent, CAMERA_REQUEST);
                    } catch (ActivityNotFoundException e) {

                        Log.d("chat_fragment_tag", "cannot take picture", e);

                    }
                } else if (attachmentAction == AttachmentOptionActivity.CHOOSE_EXISTING) {
                    // A system picker for any image type. Its result goes to showGalleryIntent
                    // through GALLERY_PICTURE.
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, GALLERY_PICTURE);
                }
            }
        }
    }

    /**
     * Copies the picked content URI into mFileTemp and then opens the crop. Any exception along
     * the way is only logged, and the crop is then not opened.
     */
    private void showGalleryIntent(Intent data) {
        try {
            InputStream inputStream = getContentResolver().openInputStream(data.getData());
            FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
            copyStream(inputStream, fileOutputStream);
            fileOutputStream.close();
            inputStream.close();
            startCropImage();
        } catch (Exception e) {
            Log.e("setting_fragmetn_tag", "Error while creating temp file", e);
        }
    }

    /**
     * Copies until read returns -1, using a 1024-byte buffer, and closes neither stream; the
     * caller does. A 2500-byte input can take three writes of 1024, 1024 and 452 bytes, though
     * read may return fewer bytes per call.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each path value is written only when it has been set. The keys are "cameraImageUri",
        // "ImageFilePath" and "ImagePicked".
        outState.putBoolean("ImagePicked", mPicturePicked);
        if (mFileTempUri != null) {
            outState.putString("cameraImageUri", mFileTempUri.toString());
        }
        if (mFileTemp != null) {
            outState.putString("ImageFilePath", mFileTemp.getPath());
        }
    }

    /**
     * Replaces galleryList with the display name of every image row in the external media store.
     * It runs right before the camera starts so the capture can be compared against it.
     */
    private void fillPhotoList() {
        galleryList.clear();
        final String[] projection = new String[]{MediaStore.Images.ImageColumns.DISPLAY_NAME};
        final Cursor cursor = this.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                galleryList.add(cursor.getString(0));
            }
            while (cursor.moveToNext());
        }
    }

    /**
     * This request runs without showing the progress dialog, although both callbacks still dismiss
     * it.
     */
    private void callGetMagazineEditingDetailsService(long magazineID) {
        RapportApplication.getRestClient().getActivityService().getMagazineEditingDetail(magazineID, SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new retrofit.Callback<MagazineContestEditResponse>() {
            @Override
            public void success(MagazineContestEditResponse responseObject, Response response) {
                if (responseObject != null) {
                    // A non-null message in the first payload entry means the server sent a notice
                    // instead of details. It is shown and the screen leaves. Otherwise the payload
                    // fills the form.
                    if (responseObject.getPayload()[0].getMessage() != null) {
                        CommonUtil.showAlert(context, responseObject.getPayload()[0].getMessage());
                        goBack(true);
                    } else {
                        setEditData(responseObject);
                    }
                }
                progressDialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
                CommonUtil.showAlert(context, error.toString());
            }
        });
    }

    private void setEditData(MagazineContestEditResponse responseObject) {
        // The publish row is hidden because the update request carries no publish flag.
        RelativeLayout rlPublishContest = (RelativeLayout) findViewById(R.id.rlPublishContest);
        rlPublishContest.setVisibility(View.GONE);
        if (responseObject != null) {
            etContestName.setText(responseObject.getPayload()[0].getTitle());
            etContestDescription.setText(responseObject.getPayload()[0].getDiscription());
            // The count is shown as text, for example 5 becomes "5". It is read back through
            // getResultCount when the update is saved.
            etPublishCount.setText(""+responseObject.getPayload()[0].getResultPublishCount());
            if (responseObject.getPayload()[0].getEvaluators() != null) {
                // Each id is appended with a comma and parseIds trims the last one. For example,
                // user ids 4 and 9 become "4,9", with the label "2 evaluator selected".
                StringBuilder strBuilder = new StringBuilder();
                int evaluator = 0;
                for (MagazineContestEditResponse.Payload.Evaluators eval : responseObject.getPayload()[0].getEvaluators()) {
                    strBuilder.append(eval.getUserId() + ",");
                    evaluator++;
                }
                evaluators = parseIds(strBuilder);
                tvEvaluator.setText(String.valueOf(evaluator) + " evaluator selected");
                Log.d("evaluators", evaluators);
            }
            if (responseObject.getPayload()[0].getObservers() != null) {
                StringBuilder strBuilder = new StringBuilder();
                int observerLength = 0;
                for (MagazineContestEditResponse.Payload.Observers eval : responseObject.getPayload()[0].getObservers()) {
                    strBuilder.append(eval.getUserId() + ",");
                    observerLength++;
                }
                observer = parseIds(strBuilder);
                tvObserver.setText(String.valueOf(observerLength) + " observer selected");
                Log.d("observer", observer);
            }
            // Participants are filled from viewer group ids, while the participant screen returns
            // its choice under "users".
            if (responseObject.getPayload()[0].getViewerGroups() != null) {
                StringBuilder strBuilder = new StringBuilder();
                int participantLength = 0;
                for (MagazineContestEditResponse.Payload.ViewerGroups eval : responseObject.getPayload()[0].getViewerGroups()) {
                    strBuilder.append(eval.getGroupId() + ",");
                    participantLength++;
                }
                participants = parseIds(strBuilder);
                tvParticipants.setText(String.valueOf(participantLength) + " participants selected");
                Log.d("participants", participants);
            }
            if (responseObject.getPayload()[0].getEvalParams() != null) {
                StringBuilder strBuilder = new StringBuilder();
                int param = 0;
                for (MagazineContestEditResponse.Payload.EvalParams eval : responseObject.getPayload()[0].getEvalParams()) {
                    strBuilder.append(eval.getParamId() + ",");
                    param++;
                }
                evalParams = parseIds(strBuilder);
                tvEvaluationParameter.setText(String.valueOf(param) + " evaluation parameter set");
                Log.d("evalParams", evalParams);
            }
            // Each server media type is matched to its position in list, ignoring case. For
            // example, ["video", "PDF"] gives indexes {1, 3}. The indexes come out in list order,
            // and a type missing from list is dropped.
            List<String> responseTypes = responseObject.getPayload()[0].getMediaTypes();

    if(responseTypes!=null){

        Log.d("er" ,responseTypes.toString());
        ArrayList tmpList=new ArrayList<Integer>();
        for (int j = 0; j < list.size(); j++) {

            for (int i = 0; i < responseTypes.size(); i++) {

                if (responseTypes.get(i).equalsIgnoreCase(list.get(j))) {

                    tmpList.add(j);
                }
            }
        }
        // The boxed positions are copied into an int array because the spinner's setSelection is
        // called with int indexes here.
        int[] indexes = new int[tmpList.size()];

        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = (int) tmpList.get(i);
        }
        //set selected elements
        etResponseType.setSelection(indexes);
    }
            // Only "ALL" checks the box, which also sets evalTypes through the change listener.
            // Any other value leaves the box as it was, so evalTypes stays null unless the user
            // changes it.
            if (responseObject.getPayload()[0].getEvalType().equals("ALL")) {
                cbAllowEvaluator.setChecked(true);
            }
        }
    }

    /**
     * Removes the last character, which is the trailing comma the callers add. For example, "4,9,"
     * becomes "4,9", and an empty builder gives "".
     */
    private String parseIds(StringBuilder strBuilder) {
        String str = strBuilder.toString();

        if(str.length()>0){
           str= str.substring(0, str.length() - 1);
        }
        else{
            str="";
        }
        return str;
    }

    @Override
    public void onBackPressed() {
        // The back key leaves the same way as the header arrow.
        goBack(false);
    }

    /**
     * Reopens MagazineListActivity with magazine_type "Contest" when editing or when a refresh is
     * asked for, then always finishes. Backing out of a new contest without saving just finishes.
     */
    private void goBack(boolean isCallRefresh) {
        if (getIntent().getBooleanExtra("update_contest", false) || isCallRefresh) {
            Intent intent = new Intent(MagazineContestCreateActivity.this, MagazineListActivity.class);
            intent.putExtra("magazine_type", "Contest");
            startActivity(intent);
        }
        finish();
    }


    private boolean checkAppPermissions() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.CAMERA);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        // True only when all three permissions are granted; a single missing one makes the button
        // request all three again.
        return result1 == PackageManager.PERMISSION_GRANTED &&
                result2 == PackageManager.PERMISSION_GRANTED &&
                result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CommonConstants.PERMISSION_REQ_CODE:
                // Results are read by position in the order they were requested: camera, storage,
                // then phone state. A shorter array counts the missing entries as denied.
                boolean cameraPermission = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean writeStoragePermission = grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED;
                boolean readPhoneStatePermission = grantResults.length > 2 && grantResults[2] == PackageManager.PERMISSION_GRANTED;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // Any denial shows the notice. Even when everything is granted, the picker is
                    // not opened from here.
                    if ((!cameraPermission || !writeStoragePermission) || !readPhoneStatePermission) {
                        showMessageOKCancel("You need to give all permissions.");
                    }
                }
                break;

        }
    }

    /**
     * All three controls only dismiss the dialog. None of them asks for the permissions again.
     */
    private void showMessageOKCancel(String message) {

        final Dialog dialog = new Dialog(MagazineContestCreateActivity.this, R.style.TransparentProgressDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_app_permissions);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);
        TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMsg);
        tvMsg.setText(message);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
