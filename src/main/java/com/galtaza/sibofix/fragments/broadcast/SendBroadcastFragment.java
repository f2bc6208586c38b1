/*
 * Shows a form that sends a broadcast with a title, a description and an optional image to chosen
 * users and groups. Recipients come from the fragment arguments or from the SelectGroup screen and
 * are kept as comma-separated id strings in userList and groupList. An image passes through a
 * chain of activity results: the attachment chooser, then the camera or gallery, then a copy into
 * mFileTemp and originalFile, then cropping, with isCancelClicked deciding whether it is previewed
 * and sent. On send, the required fields are checked, the text is converted and escaped, and the
 * REST service is called; response code "1200" moves on to the broadcast list.
 */
package com.galtaza.sibofix.fragments.broadcast;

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
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velralia.network.rest.response.BasicResponse;
import com.velralia.network.rest.response.groupusers.Users;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.AttachmentOptionActivity;
import com.galtaza.sibofix.activities.SelectGroup;
import com.galtaza.sibofix.common.AndroidEmoji;
import com.galtaza.sibofix.common.CommentSmiley;
import com.galtaza.sibofix.common.Emoji;
import com.galtaza.sibofix.constants.CommonConstants;
import com.galtaza.sibofix.fragments.HomeFragment;
import com.galtaza.sibofix.util.BitmapUtil;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.components.XpSupportFragment;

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
import java.util.Random;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * Broadcast Fragment for Sending Broadcast Messages
 * Sending messages to multiple users either individually or through group
 */
public class SendBroadcastFragment extends XpSupportFragment {
    /**
     * Request codes for the camera, gallery and crop screens. onActivityResult switches on them,
     * and Java rejects duplicate case labels, so they must stay distinct from
     * CommonConstants.SELECT_USER_GROUP and AttachmentOptionActivity.REQUEST_ATTACHMENT_OPTION.
     */
    protected static final int CAMERA_REQUEST = 3;
    protected static final int GALLERY_PICTURE = 4;
    protected static final int CROP_PICTURE = 5;
    private boolean isKeyBoard = false;
    /**
     * True when no image should be sent. It starts true, turns false when Add Image is tapped, and
     * turns true again when the preview is cancelled or after a send that gets code "1200" or
     * fails.
     */
    private boolean isCancelClicked = true;
    /**
     * Read while building recipient lists from a SelectGroup result. When isGroup is null, the ids
     * come only from the new selection.
     */
    private String groupUserId, isGroup;
    private ImageView smileyDialog;
    private RelativeLayout smileyLayoutTitle, smileyLayoutDesc;
    /**
     * Display names of the gallery images that exist just before the camera starts.
     * showCameraIntent treats the first name not in this list as the new photo.
     */
    public ArrayList<String> galleryList = new ArrayList<>();
    private LinearLayout smily;
    private ImageView cancelPhotoView;
    private Button buttonSend, buttonCancel, buttonAddImg;
    private TextView doneSmily;
    /**
     * Recipients chosen in SelectGroup. They are handed back to it on the next tap of the To field
     * so the earlier choice can be preselected, unless intentGroupUSerList still holds the
     * argument recipient.
     */
    private List<Users> selectedGroup;
    /**
     * Holds the single recipient parsed from the "group" argument. It is set to null once a
     * SelectGroup result replaces it.
     */
    List<Users> intentGroupUSerList;
    private EditText editTitleField, editDescriptionField, editToField;
    private ImageView mPhotoView;
    /**
     * userList and groupList are comma-separated ids sent to the server; null or empty means none
     * of that kind.
     */
    private String title, message, imageType, imageBase64, userList, groupList;
    /**
     * Camera output location, saved across recreation under "cameraImageUri".
     */
    private Uri mFileTempUri;
    /**
     * Copy of the picked image made by copyOriginalFile and sent as the original image part.
     */
    private File originalFile;
    /**
     * Working image file named temp_photo.jpeg. The camera or gallery writes here, the crop screen
     * is pointed at it, and it is sent as the image part.
     */
    private File mFileTemp;

    public SendBroadcastFragment() {
    }

    public static SendBroadcastFragment newInstance() {

        return new SendBroadcastFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listens for the local "bak_pressed" broadcast only between onStart and onStop. Each
        // receipt replaces this screen with the broadcast list.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("bak_pressed"));
        // Resize mode lets the layout shrink above the keyboard while this screen is visible;
        // onStop switches back to pan mode.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Broadcast receiver to handle navigations
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CommonUtil.doFragmentTransaction(mainFM, R.id.fragment_container, BroadcastListFragment.newInstance(), "broadcastListFragment", null);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragement_send_broadcast, container, false);
        initContext(v.getContext());
        initFragmentManager();
        CommonUtil.hideKeyboardFragment(context, v);
        // Arguments give an initial recipient. A "username" key means a single user whose id is
        // read from the separate "userid" key; otherwise "group" holds a JSON Users object.
        if (getArguments() != null) {
            if (getArguments().getString("username") != null) {
                userList = getArguments().getString("userid");
                groupList = "";
            } else {
                Log.d("get", "dataaaa" + getArguments().getString("group"));
                intentGroupUSerList = new ArrayList<>();

                // Gson returns null for a null JSON string, and that case leaves both lists empty.
                Users userObj = new Gson().fromJson(getArguments().getString("group"), Users.class);
                if (userObj != null) {
                    userObj.setSelected(true);
                    intentGroupUSerList.add(userObj);
                    // xpType "group" puts the id in groupList and any other type puts it in
                    // userList; the other list is set to empty.
                    if (userObj.getXpType().equals("group")) {
                        groupList = userObj.getXpUserID();
                        userList = "";
                    } else {
                        userList = userObj.getXpUserID();
                        groupList = "";
                    }
                } else {
                    userList = "";
                    groupList = "";
                }
            }
        }
        // initViews reads intentGroupUSerList to fill the To field, so the argument parsing above
        // must run first.
        initViews(v);
        // Starts empty, so the To field has nothing to preselect until a SelectGroup result
        // arrives.
        selectedGroup = new ArrayList<Users>();

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the paths stored by onSaveInstanceState, so a recreated fragment still finds
        // the file the camera or crop screen writes to.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("cameraImageUri")) {
                mFileTempUri = Uri.parse(savedInstanceState.getString("cameraImageUri"));
            }
            if (savedInstanceState.containsKey("ImageFilePath")) {
                mFileTemp = new File(savedInstanceState.getString("ImageFilePath"));
            }
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The root view must be focusable and focused to get key events. Back then pops the back
        // stack directly.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one press pops once; the matching ACTION_UP
                // falls through and returns false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        mainFM.popBackStackImmediate();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void initViews(View v) {
        buttonSend = (Button) v.findViewById(R.id.btnSend);
        buttonCancel = (Button) v.findViewById(R.id.btnCancel);
        buttonAddImg = (Button) v.findViewById(R.id.btnAddImage);
        buttonAddImg.setText("Add Image");
        mPhotoView = (ImageView) v.findViewById(R.id.imgSendBroadCastPreview);
        cancelPhotoView = (ImageView) v.findViewById(R.id.imgSendCancel);
        // The smiley bar stays hidden until one of the text fields gains focus.
        smily = (LinearLayout) v.findViewById(R.id.layoutSendBroadcastSmily);
        smily.setVisibility(View.GONE);
        editTitleField = (EditText) v.findViewById(R.id.editTitle);
        editDescriptionField = (EditText) v.findViewById(R.id.editDescription);
        doneSmily = (TextView) v.findViewById(R.id.txtDone);

        smileyDialog = (ImageView) v.findViewById(R.id.iv_smiley_detail);
        smileyLayoutDesc = (RelativeLayout) v.findViewById(R.id.smiley_container_desc);
        smileyLayoutTitle = (RelativeLayout) v.findViewById(R.id.smiley_container_title);
        smileyLayoutDesc.setVisibility(View.GONE);
        smileyLayoutTitle.setVisibility(View.GONE);
        // The tag records the smiley panel state as "gone" or "visible", and the smileyDialog
        // click listener reads it to toggle.
        smileyDialog.setTag("gone");

        // Each text field gets its own smiley panel, bound to the field it inserts into.
        CommentSmiley commentSmileyDesc = new CommentSmiley(context);
        CommentSmiley commentSmileyTitle = new CommentSmiley(context);
        commentSmileyDesc.initSmileyView(smileyLayoutDesc, editDescriptionField);
        commentSmileyTitle.initSmileyView(smileyLayoutTitle, editTitleField);
        editToField = (EditText) v.findViewById(R.id.editTo);
        // Not focusable, so a tap opens SelectGroup through the click listener instead of the
        // keyboard. The text only displays names; the ids live in userList and groupList.
        editToField.setFocusable(false);
        editToField.setClickable(true);

        // A parsed "group" argument wins over "username". With no arguments at all, the field is
        // cleared.
        if (intentGroupUSerList != null && intentGroupUSerList.size() != 0) {
            editToField.setText(intentGroupUSerList.get(0).getXpUserFullName());
        } else if (getArguments() != null) {
            String name = getArguments().getString("username");
            if (name != null) {
                editToField.setText(name);
            }
        } else {
            editToField.setText("");
        }
        initListeners();
    }

    public void initListeners() {
        // Clears the preview and sets isCancelClicked. The send then drops both image files, and a
        // crop result that arrives later stays hidden.
        cancelPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPhotoView.setImageBitmap(null);
                mPhotoView.setVisibility(View.GONE);
                cancelPhotoView.setVisibility(View.GONE);
                buttonAddImg.setText("Add Image");
                isCancelClicked = true;
            }
        });

        buttonAddImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before the picker opens, so the coming crop result is shown and sent.
                isCancelClicked = false;
                // From Android M, permissions are granted at runtime. When any of the three is
                // missing, all three are requested and no picker opens on this tap.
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

        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendBroadCast();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops this screen first, then hides the keyboard using the tapped view.
                mainFM.popBackStackImmediate();
                CommonUtil.hideKeyboardFragment(context, v);
            }
        });

        editToField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelectGroup.class);
                // Passes the current recipients so SelectGroup can preselect them. The argument
                // recipient takes precedence until a result clears it.
                if (intentGroupUSerList != null && intentGroupUSerList.size() > 0) {
                    intent.putParcelableArrayListExtra("group_user_name_key", (ArrayList<? extends Parcelable>) intentGroupUSerList);
                } else if (selectedGroup != null && selectedGroup.size() > 0) {
                    intent.putParcelableArrayListExtra("group_user_name_key", (ArrayList<? extends Parcelable>) selectedGroup);
                }
                startActivityForResult(intent, CommonConstants.SELECT_USER_GROUP);
            }
        });

        editTitleField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back in the title field only drops its focus. That runs the focus listener
                // below, which hides the smiley views and keyboard; the screen is not left.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        editTitleField.clearFocus();
                        return true;
                    }
                }
                return false;
            }
        });

        editTitleField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Both fields share one smiley bar. Losing focus also hides this field's own
                // panel.
                if (hasFocus) {
                    smily.setVisibility(View.VISIBLE);
                } else {

                    smileyLayoutTitle.setVisibility(View.GONE);
                    smily.setVisibility(View.GONE);
                    CommonUtil.hideKeyboardFragment(context, v);
                }
            }
        });

        editDescriptionField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    smily.setVisibility(View.VISIBLE);
                } else {

                    smileyLayoutDesc.setVisibility(View.GONE);
                    smily.setVisibility(View.GONE);
                    CommonUtil.hideKeyboardFragment(context, v);
                }
            }
        });

        editDescriptionField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Same rule as in the title field: back clears focus instead of leaving
                        // the screen.
                        editDescriptionField.clearFocus();
                        return true;
                    }
                }
                return false;
            }
        });

        doneSmily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing both fields' focus runs their focus listeners, which also close any
                // open smiley panel.
                smily.setVisibility(View.GONE);
                CommonUtil.hideKeyboardFragment(context, view);
                editDescriptionField.clearFocus();
                editTitleField.clearFocus();
            }
        });

        smileyDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags other than the two known values are ignored.
                if (smileyDialog.getTag().equals("gone")) {
                    showSmileyBar();
                } else if (smileyDialog.getTag().equals("visible")) {
                    hideSmileyBar();
                }
            }
        });
    }

    private void showSmileyBar() {
        // The panel opens under whichever field has focus, and falls back to the title panel when
        // the description has none.
        if (editDescriptionField.hasFocus()) {
            smileyLayoutDesc.setVisibility(View.VISIBLE);
        } else {
            smileyLayoutTitle.setVisibility(View.VISIBLE);
        }
        smileyDialog.setTag("visible");
        smileyDialog.setSelected(true);
    }

    protected void hideSmileyBar() {
        // Both panels are hidden, whichever one was open.
        smileyLayoutDesc.setVisibility(View.GONE);
        smileyLayoutTitle.setVisibility(View.GONE);
        smileyDialog.setTag("gone");
        smileyDialog.setSelected(false);
    }

    /**
     * Handle send broadcast button click and perform additional operations like validation
     */
    public void sendBroadCast() {

        // Only the To and Title fields are required; an empty description is sent as is. Checking
        // stops at the first empty field, so only one error shows at a time.
        if (editToField.getText().toString().equals("")) {
            editToField.setError("Required");
            CommonUtil.showError(editToField, context);
        } else if (editTitleField.getText().toString().equals("")) {
            editTitleField.setError("Required");
            CommonUtil.showError(editTitleField, context);
        } else {
            sendBroadCastPostRequest();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result other than RESULT_OK, such as a cancelled camera or crop, forgets both image
        // files and returns before super.onActivityResult is called.
        if (resultCode != Activity.RESULT_OK) {
            mFileTemp = null;
            originalFile = null;
            return;
        }
        switch (requestCode) {
            case CommonConstants.SELECT_USER_GROUP: {
                // Both lists are reset to null so that a kind absent from the new selection ends
                // up empty; sendBroadCastPostRequest turns null into an empty string.
                groupList = null;
                userList = null;
                editToField.setText("");
                StringBuilder names = new StringBuilder();
                StringBuilder groupIdNames = new StringBuilder();
                StringBuilder userIdNames = new StringBuilder();
                // The returned list replaces selectedGroup entirely.
                selectedGroup = intent.getExtras().getParcelableArrayList("select group");

                for (Users group : selectedGroup) {
                    names.append(group.getXpUserFullName() + ", ");
                }
                // Items of xpType "group" go to the group ids and all others to the user ids. Each
                // id is followed by ", ".
                for (Users group : selectedGroup) {
                    if (group.getXpType().equals("group")) {
                        groupIdNames.append(group.getXpUserID() + ", ");
                    } else {
                        userIdNames.append(group.getXpUserID() + ", ");
                    }
                }
                // With isGroup set, a non-empty groupUserId is put in front of the ids of the
                // matching kind. With isGroup null, only the new selection counts.
                if (isGroup != null) {
                    if (isGroup.equals("group")) {
                        if (groupUserId.equals("")) {
                            if (groupIdNames.length() > 0) {
                                // Cutting one character drops only the trailing space. Ids 7 and 9
                                // build "7, 9, ", which becomes "7, 9,"; the send later strips
                                // spaces to give "7,9,".
                                groupList = groupIdNames.toString().substring(0, groupIdNames.toString().length() - 1);
                            }
                        } else {
                            if (groupIdNames.length() > 0) {
                                groupList = groupUserId + ", " + groupIdNames.toString().substring(0, groupIdNames.toString().length() - 1);
                            }
                        }
                        if (userIdNames.length() > 0) {
                            userList = userIdNames.toString().substring(0, userIdNames.toString().length() - 1);
                        }
                    } else {
                        if (groupIdNames.length() > 0) {
                            groupList = groupIdNames.toString().substring(0, groupIdNames.toString().length() - 1);
                        }
                        if (userIdNames.length() > 0) {
                            if (groupUserId.equals("")) {
                                userList = userIdNames.toString().substring(0, userIdNames.toString().length() - 1);
                            } else {
                                if (userIdNames.length() > 0) {
                                    userList = groupUserId + ", " + userIdNames.toString().substring(0, userIdNames.toString().length() - 1);
                                }
                            }
                        }
                    }
                } else {
                    if (groupIdNames.length() > 0) {
                        groupList = groupIdNames.toString().substring(0, groupIdNames.toString().length() - 1);
                    }
                    if (userIdNames.length() > 0) {
                        userList = userIdNames.toString().substring(0, userIdNames.toString().length() - 1);
                    }
                }
                // Clearing the argument recipient makes the To field hand selectedGroup to
                // SelectGroup from now on.
                intentGroupUSerList = null;

                if (names.length() > 0) {
                    // The trimmed length minus one removes the trailing comma. "Ann, Bob, " trims
                    // to 9 characters, so substring(0, 8) gives "Ann, Bob".
                    editToField.setText(names.toString().substring(0, names.toString().trim().length() - 1));
                }
                Log.d("at last", "userList" + userList);
                Log.d("at last", "groupList" + groupList);
                break;
            }
            case CAMERA_REQUEST: {
                Log.d("come here ", "at intent");
                // The camera was told to write to mFileTemp through EXTRA_OUTPUT. showCameraIntent
                // also searches the gallery for the new photo.
                showCameraIntent();
                break;
            }
            case GALLERY_PICTURE: {
                showGalleryIntent(intent);
                break;
            }
            case CROP_PICTURE: {
                // The crop screen's result is checked only for its "image-path" extra; the image
                // itself is decoded from mFileTemp.
                if (intent.getStringExtra("image-path") == null) {
                    return;
                }
                Bitmap photo = BitmapFactory.decodeFile(mFileTemp.getPath());
                buttonAddImg.setText("Edit Image");
                // If the preview was cancelled while the picker was open, it stays hidden even
                // though the crop finished.
                if (isCancelClicked) {
                    mPhotoView.setImageBitmap(null);
                    mPhotoView.setVisibility(View.GONE);
                    cancelPhotoView.setVisibility(View.GONE);
                } else {
                    mPhotoView.setImageBitmap(photo);
                    mPhotoView.setVisibility(View.VISIBLE);
                    cancelPhotoView.setVisibility(View.VISIBLE);
                }
                break;
            }
            case AttachmentOptionActivity.REQUEST_ATTACHMENT_OPTION:
                if (intent != null) {
                    int selectedAction = intent.getIntExtra("intentAttachmentAction", 0);
                    // TAKE_PHOTO means the camera and CHOOSE_EXISTING means the gallery. Any other
                    // value, including a missing extra (which reads as 0), does nothing.
                    if (selectedAction == AttachmentOptionActivity.TAKE_PHOTO) {
                        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The URI is kept in a field so onSaveInstanceState can store it.
                        mFileTempUri = Uri.fromFile(mFileTemp);
                        try {
                            intent1.putExtra(MediaStore.EXTRA_OUTPUT, mFileTempUri);
                            // Records the gallery names right before the camera starts, so the new
                            // photo can be told apart afterwards.
                            fillPhotoList();
                            startActivityForResult(intent1, CAMERA_REQUEST);

                        } catch (ActivityNotFoundException e) {
                            Log.d("chat_fragment_tag", "cannot take picture", e);

                        }

                    } else if (selectedAction == AttachmentOptionActivity.CHOOSE_EXISTING) {
                        Intent intent1 = new Intent(Intent.ACTION_PICK);
                        // The picked content URI comes back in the result's data, and
                        // showGalleryIntent copies it.
                        intent1.setType("image/*");

                        startActivityForResult(intent1, GALLERY_PICTURE);
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }


    /**
     * Handles a camera result. It copies the first new gallery image into mFileTemp, makes the
     * original copy, then starts cropping.
     */
    private void showCameraIntent() {
        Log.d("come here1111 ", "at showCameraIntent");

        // The projection order fixes the column indexes used below and in createFileForImage: 0
        // size, 1 display name, 2 file path, 3 id.
        String[] imgs = {android.provider.MediaStore.Images.Media.SIZE, android.provider.MediaStore.Images.Media.DISPLAY_NAME, android.provider.MediaStore.Images.Media.DATA, android.provider.MediaStore.Images.Media._ID};

        Uri pictureUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        if (mFileTemp != null) {
            Cursor cursor = null;
            // The gallery is queried even when the camera left mFileTemp empty.
            if (pictureUri != null) {

                cursor = getActivity().managedQuery(pictureUri, imgs, null, null, null);
            }
            // Walks the gallery until the first image whose name is not in galleryList, compared
            // without case. Only that image is treated as the new photo.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    boolean isExist = false;
                    for (String str : galleryList) {
                        if (str.equalsIgnoreCase(cursor.getString(1))) {
                            isExist = true;
                            break;
                        }
                    }
                    if (!isExist) {
                        createFileForImage(cursor);

                        break;
                    }
                } while (cursor.moveToNext());
            }
            try {
                Log.d("come here1111 ", "at copyOriginalFile");
                // Runs even when no new gallery image was found and copies whatever mFileTemp
                // holds. An IOException here is only logged, and cropping still starts.
                copyOriginalFile(mFileTemp);
                Log.d("come here", "at copyOriginalFile");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            Log.d("come here1111 ", "at startCropImage");
            // A failure to start the crop screen is only logged, and the image flow stops.
            startCropImage();
            Log.d("come here", "at copyOriginalFile");
        } catch (Exception e) {
            Log.e("setting_fragmetn_tag", "Error while creating temp file", e);
        }

    }

    /**
     * Copies the gallery file at the cursor's path into mFileTemp when mFileTemp is smaller than
     * the size the gallery reports. File.length() is 0 for a missing file, so a missing temp file
     * is always filled from a gallery entry of positive size.
     */
    private void createFileForImage(Cursor cursor) {
        File actualImageFile = new File(cursor.getString(2));
        if (actualImageFile.exists()) {
            if (mFileTemp.length() < cursor.getLong(0)) {
                // The old temp file must be gone before createNewFile. If it cannot be deleted,
                // the copy is skipped.
                boolean fileDeleted = !mFileTemp.exists() || mFileTemp.delete();
                if (fileDeleted) {
                    try {
                        mFileTemp.createNewFile();
                        FileChannel src = null;
                        FileChannel dst = null;
                        try {
                            src = new FileInputStream(actualImageFile).getChannel();
                            dst = new FileOutputStream(mFileTemp).getChannel();
                            // Copies up to src.size() bytes from the start of the source channel
                            // into the new temp file.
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
                    }
                }
            }
        }
        // The gallery row is deleted by its _ID from column 3, whether or not the copy ran.
        getActivity().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=" + cursor.getString(3), null);
    }

    /**
     * Places the temp file on external storage when it is mounted, otherwise in the app's files
     * directory. Then it opens the chooser, whose answer arrives as REQUEST_ATTACHMENT_OPTION.
     */
    protected void showPickImageDialog() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");

        } else {
            mFileTemp = new File(getActivity().getFilesDir(), "temp_photo.jpeg");
        }
        Intent intent = new Intent(getActivity(), AttachmentOptionActivity.class);
        startActivityForResult(intent, AttachmentOptionActivity.REQUEST_ATTACHMENT_OPTION);
    }

    /**
     * Scales any image wider or taller than 200 pixels to exactly 200 by 200 without keeping its
     * aspect ratio, so 400 by 100 becomes 200 by 200. It then encodes it as JPEG at quality 100
     * and records ".jpeg" in imageType.
     */
    protected String convertToBase64(Bitmap bitmap) {
        Bitmap resizedBitmap = bitmap;
        if (resizedBitmap.getWidth() > 200 || resizedBitmap.getHeight() > 200) {
            resizedBitmap = Bitmap.createScaledBitmap(resizedBitmap, 200, 200, false);
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] byte_arr = bos.toByteArray();
        imageType = ".jpeg";
        // Base64.DEFAULT inserts line breaks in the output.
        return Base64.encodeToString(byte_arr, Base64.DEFAULT);
    }

    protected void startCropImage() {

        // Passes mFileTemp's path as "image-path" and asks for a 2:1 aspect with scaling. The
        // CROP_PICTURE handler later decodes that same file for the preview.
        Intent intent = new Intent(getActivity(), CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 1);
        startActivityForResult(intent, CROP_PICTURE);
    }

    /**
     * Copies the picked content into mFileTemp, makes the original copy, then starts cropping. Any
     * failure along the way is logged and the flow stops there.
     */
    private void showGalleryIntent(Intent intent1) {
        try {

            InputStream inputStream = getActivity().getContentResolver().openInputStream(intent1.getData());
            FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
            copyStream(inputStream, fileOutputStream);
            fileOutputStream.close();
            inputStream.close();
            copyOriginalFile(mFileTemp);
            startCropImage();
        } catch (Exception e) {
            Log.e("setting_fragmetn_tag", "Error while creating temp file", e);
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here, so the
     * caller must close both.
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
        // These keys must match the ones read in onActivityCreated.
        super.onSaveInstanceState(outState);
        if (mFileTempUri != null) {
            outState.putString("cameraImageUri", mFileTempUri.toString());
        }
        if (mFileTemp != null) {
            outState.putString("ImageFilePath", mFileTemp.getPath());
        }

    }

    /**
     * Rebuilds galleryList from the display names of every gallery image. An empty gallery or a
     * null cursor leaves it empty.
     */
    private void fillPhotoList() {
        galleryList.clear();
        String[] imgs = {android.provider.MediaStore.Images.Media.DISPLAY_NAME};
        Uri pictureUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        if (pictureUri != null) {
            cursor = getActivity().managedQuery(pictureUri, imgs, null, null, null);
        }
        if (cursor != null && cursor.moveToFirst()) {

            do {
                galleryList.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
    }

    /**
     * Generate random string for dummy filename or timestamp
     */
    public String get_Random_File_Name() {
        // Builds "Broadcast_" plus year, month, day, hour and minute, then "_image", a random int
        // and the temp file's extension. Fields are not padded, and Calendar months start at 0,
        // hence the +1: month 3, day 7, hour 9 and minute 5 give "3795". nextInt can be negative,
        // which adds a minus sign.
        String string;
        Random rn = new Random();
        Calendar c = Calendar.getInstance();

        string = "Broadcast_" + c.get(Calendar.YEAR) + (c.get(Calendar.MONTH) + 1) + c.get(Calendar.DATE) + c.get(Calendar.HOUR_OF_DAY) + c.get(Calendar.MINUTE) + "_" + "image";
        string = string + rn.nextInt();

        String end = "";
        if (mFileTemp != null) {
            // The extension is taken from the last dot, which gives ".jpeg" for the temp file.
            end = mFileTemp.getPath().substring(mFileTemp.getPath().lastIndexOf("."));
        }

        // When no image is to be sent, the name is empty, though the random part is still built.
        if (isCancelClicked) {
            return "";
        }
        return string + end;
    }

    /**
     * Send broadcast message to Multiple Users
     */
    private void sendBroadCastPostRequest() {
        // The buttons stay disabled until the server answers, so a second tap
        // cannot send a duplicate.
        buttonSend.setEnabled(false);
        buttonAddImg.setEnabled(false);
        buttonCancel.setEnabled(false);
        HomeFragment.showProgressBar();
        CommonUtil.hideKeyboardFragment(context, buttonSend);
        // Null lists become empty strings and whitespace is removed from the rest, so "7, 9" is
        // sent as "7,9".
        if (groupList == null) {
            groupList = "";
        } else {
            if (groupList.length() > 0) {
                groupList = groupList.replaceAll("\\s", "");
            }
        }
        if (userList == null) {
            userList = "";
        } else {
            if (userList.length() > 0) {
                userList = userList.replaceAll("\\s", "");
            }
        }
        // Title and description go through the same steps in the same order: Emoji text and post
        // replacement, AndroidEmoji.ensure, then ESCAPE_MESSAGE escaping.
        String description = Emoji.replaceInPost(Emoji.replaceInText(editDescriptionField.getText().toString(), true), true);
        description = AndroidEmoji.ensure(description, context, false).toString();
        description = CommonUtil.ESCAPE_MESSAGE.translate(description);
        String title = Emoji.replaceInPost(Emoji.replaceInText(editTitleField.getText().toString(), true), true);
        title = AndroidEmoji.ensure(title, context, false).toString();
        title = CommonUtil.ESCAPE_MESSAGE.translate(title);
        // A cancelled image drops both files, so neither image part is built.
        if (isCancelClicked) {
            mFileTemp = null;
            originalFile = null;
        }
        // The MIME type is "image/" plus the text after the last dot, so a path ending in
        // "temp_photo.jpeg" gives "image/jpeg".
        TypedFile imageOriginal = originalFile != null ? new TypedFile("image/" + originalFile.getPath().substring(originalFile.getPath().lastIndexOf(".") + 1), originalFile) : null;
        TypedFile image = mFileTemp != null ? new TypedFile("image/" + mFileTemp.getPath().substring(mFileTemp.getPath().lastIndexOf(".") + 1), mFileTemp) : null;

        // The employee id is passed twice, followed by domain name, auth key and version from
        // SharedPreferenceUtil. Both callbacks re-enable the buttons and hide the progress bar.
        RapportApplication.getRestClient().getActivityService().sendBroadcast("0", title, description, imageOriginal, image, userList, groupList, "android", SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new Callback<BasicResponse>() {
            @Override
            public void success(BasicResponse basicResponse, Response response) {

                // Only response code "1200" leaves this screen. Any other code keeps the form and
                // enables its buttons again. The server message, if present, is shown either way.
                if (basicResponse.getPayload()[0].getResponseCode() != null && basicResponse.getPayload()[0].getResponseCode().equals("1200")) {
                    CommonUtil.doFragmentTransaction(mainFM, R.id.fragment_container, BroadcastListFragment.newInstance(), "broadcastListFragment", null);
                    // Reset so the next send carries no image unless one is picked again.
                    isCancelClicked = true;
                }
                buttonSend.setEnabled(true);
                buttonAddImg.setEnabled(true);
                buttonCancel.setEnabled(true);
                HomeFragment.hideProgressBar();
                if (basicResponse.getPayload()[0].getMessage() != null) {
                    CommonUtil.showAlert(context, basicResponse.getPayload()[0].getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Both image files are deleted only when mFileTemp is set. isCancelClicked is then
                // set, so the next send carries no image unless one is picked again.
                if (mFileTemp != null) {
                    originalFile.delete();
                    mFileTemp.delete();
                }
                isCancelClicked = true;
                HomeFragment.hideProgressBar();
                buttonSend.setEnabled(true);
                buttonAddImg.setEnabled(true);
                buttonCancel.setEnabled(true);
                CommonUtil.showAlert(context, "Connectivity error");
            }
        });
    }

    /**
     * Creates originalFile as original.jpeg, using the same storage choice as showPickImageDialog,
     * and fills it from mFileTemp. If BitmapUtil cannot decode the copy, an IOException is thrown,
     * which both callers catch and log.
     */
    private void copyOriginalFile(File mFileTemp) throws IOException {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            originalFile = new File(Environment.getExternalStorageDirectory(), "original.jpeg");

        } else {
            originalFile = new File(getActivity().getFilesDir(), "original.jpeg");
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(mFileTemp);
            out = new FileOutputStream(originalFile);
            byte[] buf = new byte[1024];
            int len;
            // A read that returns 0 also ends this loop, unlike copyStream, which stops only at
            // -1.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }

            Bitmap compressedData = null;
            try {
                compressedData = BitmapUtil.decodeFile(originalFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Throwing here still runs the finally block, so both streams are closed.
            if (compressedData == null) {
                throw new IOException("Unable to decode image");
            }

            compressedData.compress(Bitmap.CompressFormat.JPEG, 10, out);
            out.flush();
            File f = new File(Environment.getExternalStorageDirectory(), "original.jpeg");
            try {
                OutputStream bitmapOut = new FileOutputStream(f);
                compressedData.compress(Bitmap.CompressFormat.JPEG, 100, bitmapOut);
                bitmapOut.flush();
                bitmapOut.close();
            } catch (Exception e) {
                // If this write fails, both streams are reopened and originalFile is overwritten
                // with a plain byte copy of mFileTemp.
                Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
                Log.d("getting exception", "Error writing bitmap", e);
                in.close();
                out.close();
                in = new FileInputStream(mFileTemp);
                out = new FileOutputStream(originalFile);
                byte[] buf1 = new byte[1024];
                int len1;
                while ((len1 = in.read(buf1)) > 0) {
                    out.write(buf1, 0, len1);
                }
            }

        } finally {
            // Closes whichever streams are open, including the ones reopened by the fallback
            // above.
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            Log.e("size of original file", "" + originalFile.length());
            Log.d("size of mFileTemp file", "hereeeee" + mFileTemp.length());
        }
    }

    /**
     * True only when camera, external storage writing and phone state are all granted. One missing
     * permission makes the Add Image handler request all three.
     */
    private boolean checkAppPermissions() {

        int cameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        int storage = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int state = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE);

        return cameraPermission == PackageManager.PERMISSION_GRANTED && storage == PackageManager.PERMISSION_GRANTED && state == PackageManager.PERMISSION_GRANTED;
    }


}
