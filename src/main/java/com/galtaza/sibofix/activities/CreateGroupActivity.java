/*
 * Runs the screen that creates a chat group: the user enters a name, builds a participant list
 * from locally stored users through an autocomplete field, can attach a cropped picture, and
 * submits everything in one multipart REST call. The participant list always starts with the
 * current user, and getMembersID joins its ids into the request. Picking a picture goes through
 * AttachmentOptionActivity, then the camera or gallery, then the crop screen; these steps share
 * the single temp file mFileTemp, which showPickImageDialog must set before any of them runs.
 * Before the camera starts, fillPhotoList records which gallery images already exist, so the
 * camera result can spot the new one. The temp file path and camera URI are kept in the instance
 * state so the flow survives the activity being recreated.
 */
package com.galtaza.sibofix.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralia.network.rest.response.BasicResponse;
import com.velralia.network.rest.response.groupusers.GroupUsers;
import com.velralia.network.rest.response.groupusers.Users;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.adapters.groups.ParticipantsAdapter;
import com.galtaza.sibofix.adapters.groups.UserAutocompleteAdapter;
import com.galtaza.sibofix.constants.CommonConstants;
import com.galtaza.sibofix.dao.UserListDAO;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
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
import java.util.Random;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * Implements OnCheckedChangeListener so the public and private radio buttons both report to
 * onCheckedChanged, which enables or clears the public sub-options.
 */
public class CreateGroupActivity extends AbstractRapportActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Request codes that onActivityResult's switch matches against; they must stay distinct from
     * each other and from AttachmentOptionActivity.REQUEST_ATTACHMENT_OPTION so each result
     * reaches the right case.
     */
    protected static final int CAMERA_REQUEST = 3;
    protected final static int CROP_PICTURE = 5;
    protected static final int GALLERY_PICTURE = 4;
    /**
     * Display names of gallery images taken just before the camera is launched; the CAMERA_REQUEST
     * branch treats the first gallery name missing from this list as the photo just taken.
     */
    public ArrayList<String> galleryList = new ArrayList<>();
    private ImageView btnAddParticipants;
    private ImageView back;
    private TextView next;
    private ImageView profilePic;
    private EditText groupNameEdt;
    private LinearLayout conversationLayout;
    private LinearLayout securityLayout;
    private LinearLayout addParticipantsLayout;
    private AutoCompleteTextView addParticipants;
    private ListView participantsListView;
    private ParticipantsAdapter participantAdapter;
    /**
     * Participants to submit; the same list object is handed to participantAdapter, so every
     * change must be followed by notifyDataSetChanged to show up.
     */
    private ArrayList<GroupUsers> xpUserList;
    private List<Users> userLists;
    private UserAutocompleteAdapter adapter;
    /**
     * Filled from the checked radio ids by selectGroupType, selectModerationType and
     * selectBroadcastType, with values such as "public"/"private", "Open"/"Required" or "" and
     * "moderated"/"anyone"/"none".
     */
    private String groupType, publicModeration, broadcastType;
    private RadioGroup group;
    private RadioGroup groupPublic;
    private RadioGroup chatTypeRadio;
    private RadioButton publicR, privateR;
    private RadioButton open, required;
    private RadioButton cureted, openchat, viewChat;
    /**
     * Scratch image file chosen in showPickImageDialog; the camera writes to it, a gallery pick is
     * copied into it, and the crop screen is given its path.
     */
    private File mFileTemp;
    /**
     * File URI handed to the camera as EXTRA_OUTPUT, also written to the saved instance state.
     */
    private Uri mFileTempUri;
    /**
     * Set only after a successful crop; uploadGroup attaches a picture only when this is non-null
     * and the file exists.
     */
    private File mGroupImage;
    private RelativeLayout navigationLayout;
    private CustomProgressDialog progressDialog;

    public CreateGroupActivity() {

    }

    /**
     * Returns an instance made with the empty constructor; it is not started and has no window, so
     * views and preferences are not usable on it.
     */
    public static CreateGroupActivity newInstance() {
        CreateGroupActivity fragment = new CreateGroupActivity();

        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);

        initViews();
        initProgressDialog();
        // Keys match those written in onSaveInstanceState; each is restored only if it was saved,
        // so a missing key leaves the field null.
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
     * Creates the dialog once and reuses it, so showProgressDialog and hideProgressDialog always
     * act on the same instance.
     */
    private void initProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this, R.drawable.loader_big);
        }
    }

    private void initViews() {
        next = (TextView) findViewById(R.id.tv_next);
        back = (ImageView) findViewById(R.id.iv_rapport_icon);
        profilePic = (ImageView) findViewById(R.id.iv_group_pro_pic);
        groupNameEdt = (EditText) findViewById(R.id.edt_group_name);
        conversationLayout = (LinearLayout) findViewById(R.id.ll_conversation_option);
        securityLayout = (LinearLayout) findViewById(R.id.ll_security_options);
        addParticipantsLayout = (LinearLayout) findViewById(R.id.ll_add_participants);
        addParticipants = (AutoCompleteTextView) findViewById(R.id.autoComplete_createGroup);
        btnAddParticipants = (ImageView) findViewById(R.id.imgAddParticipants);
        // The add button stays disabled until a suggestion is chosen from the dropdown, and is
        // disabled again after each add, so typing alone cannot add a member.
        btnAddParticipants.setEnabled(false);
        participantsListView = (ListView) findViewById(R.id.listView_participants_createGroup);
        xpUserList = new ArrayList<>();
        // The adapter gets xpUserList by reference, so addDefaultAdminInParticipantList and
        // addParticipant update the list shown on screen.
        participantAdapter = new ParticipantsAdapter(this, R.layout.list_item_participants, xpUserList, true, null, null, participantsListView, 1);
        participantsListView.setAdapter(participantAdapter);

        group = (RadioGroup) findViewById(R.id.radioGroupGroupType_cg);
        groupPublic = (RadioGroup) findViewById(R.id.radioGroupPublicType_cg);
        chatTypeRadio = (RadioGroup) findViewById(R.id.radioGroupChatType_cg);

        publicR = (RadioButton) findViewById(R.id.radio_public_cg);
        open = (RadioButton) findViewById(R.id.radio_open_cg);
        required = (RadioButton) findViewById(R.id.radio_required_cg);
        privateR = (RadioButton) findViewById(R.id.radio_private_cg);

        cureted = (RadioButton) findViewById(R.id.radio_curated_chat_cg);
        openchat = (RadioButton) findViewById(R.id.radio_open_chat_cg);
        viewChat = (RadioButton) findViewById(R.id.radio_view_chat_cg);

        navigationLayout = (RelativeLayout) findViewById(R.id.navigation_layout);
        // When the stored branding flag equals "1", ignoring case, the bar is tinted with the
        // stored colour, to which a '#' is prefixed; Color.parseColor throws
        // IllegalArgumentException if that value is not a valid colour.
        if (SharedPreferenceUtil.getBrandingForce(this).equalsIgnoreCase("1")) {
            navigationLayout.setBackgroundColor(Color.parseColor("#" + SharedPreferenceUtil.getBarColor(this)));
        }
        // Open and Required start unchecked and disabled; onCheckedChanged enables them only when
        // Public is checked.
        open.setChecked(false);
        open.setEnabled(false);

        required.setEnabled(false);
        required.setChecked(false);

        // Suggestions are read from the local user store once per onCreate, so users stored later
        // do not appear until the screen is recreated.
        userLists = new UserListDAO(this).readAllAsc();

        adapter = new UserAutocompleteAdapter(this, R.layout.list_item_autosuggetion, userLists);
        addParticipants.setAdapter(adapter);
        addParticipants.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                btnAddParticipants.setImageResource(R.drawable.add_participant_green);
                btnAddParticipants.setEnabled(true);
            }
        });

        // The screen opens straight on the participant step; the tag "addparticipant" is what
        // makes nextClick submit the group.
        conversationLayout.setVisibility(View.GONE);
        securityLayout.setVisibility(View.GONE);
        addParticipantsLayout.setVisibility(View.VISIBLE);
        next.setTag("addparticipant");
        next.setText("Done");
        next.setEnabled(true);

        initClickListeners();

        // Runs after the adapter is attached so the current user is shown at once as the first
        // participant.
        addDefaultAdminInParticipantList();


    }

    /**
     * Builds the current user's entry from stored preferences and puts it first; because of it,
     * nextClick needs a list size above 1, which means at least one other member.
     */
    private void addDefaultAdminInParticipantList() {
        GroupUsers xpUser = new GroupUsers();
        xpUser.setXpMemberID(SharedPreferenceUtil.getEmployeeID(this));
        xpUser.setXpMemberName(SharedPreferenceUtil.getEmployeeName(this));
        xpUser.setXpMemberDesignation(SharedPreferenceUtil.getDesignation(this));
        xpUserList.add(xpUser);
        participantAdapter.notifyDataSetChanged();
    }

    private void initClickListeners() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClick(v);
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the button animation before the click is handled.
                CommonUtil.shrinkExpand(next);
                nextClick(v);
            }
        });
        publicR.setOnCheckedChangeListener(this);
        privateR.setOnCheckedChangeListener(this);
        // After an add attempt, the button icon and state are reset and the text is cleared, so
        // the next add needs a fresh suggestion pick.
        btnAddParticipants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addParticipant();
                btnAddParticipants.setImageResource(R.drawable.addparticipants);
                btnAddParticipants.setEnabled(false);
                CommonUtil.hideKeyboardFragment(CreateGroupActivity.this, v);
                addParticipants.setText("");
            }
        });
        profilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On Android 6 and above, if any of the three permissions is missing, all three
                // are requested and the picker is not opened; onRequestPermissionsResult does not
                // open it either, so the user must tap the picture again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!checkAppPermissions()) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE}, CommonConstants.PERMISSION_REQ_CODE);
                    } else {
                        showPickImageDialog();
                    }
                } else {
                    showPickImageDialog();
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.getId() == R.id.radio_public_cg) {
            if (isChecked == true) {
                open.setEnabled(true);
                required.setEnabled(true);

            }
        } else if (compoundButton.getId() == R.id.radio_private_cg) {
            if (isChecked == true) {
                open.setChecked(false);
                open.setEnabled(false);

                required.setEnabled(false);
                required.setChecked(false);

            }
        }
    }

    /**
     * Closes the screen and discards the entered name, participants and picture.
     */
    private void backClick(View view) {
        finish();
    }

    /**
     * The emptiness check uses the untrimmed text while the lookup uses the trimmed text, so an
     * exact full-name match in the "name" column is needed; if no user matches, nothing is added
     * and no message appears.
     */
    private void addParticipant() {
        if (!addParticipants.getText().toString().isEmpty()) {
            String nameS = addParticipants.getText().toString().trim();
            Users user = new UserListDAO(this).readWhere("name", nameS);
            if (user != null) {
                GroupUsers xpUser = new GroupUsers();
                xpUser.setXpMemberID(user.getXpUserID());
                xpUser.setXpMemberName(user.getXpUserFullName());
                xpUser.setXpMemberDesignation(user.getXpUserDesignation());
                // contains relies on GroupUsers.equals, so a duplicate is caught only as that
                // method defines equality.
                if (xpUserList.contains(xpUser))
                    CommonUtil.showAlert(this, "User Already Joined");
                else
                    xpUserList.add(xpUser);
                participantAdapter.notifyDataSetChanged();
            }
        } else {
            addParticipants.setError("Please add user first");
            CommonUtil.showError(addParticipants, this);
        }
    }


    /**
     * Submits only when the tag is "addparticipant" and the trimmed name is not empty; the list
     * must hold more than the current user, and a network connection is needed. For example, name
     * "Team" with only the current user listed shows the member alert, and an empty name shows a
     * field error instead.
     */
    private void nextClick(View view) {
        if (next.getTag().equals("addparticipant") && !groupNameEdt.getText().toString().trim().isEmpty()) {
            if (xpUserList.size() > 1) {
                conversationLayout.setVisibility(View.GONE);
                securityLayout.setVisibility(View.GONE);
                addParticipantsLayout.setVisibility(View.VISIBLE);
                CommonUtil.hideKeyboardFragment(this, view);
                if (NetworkUtil.getConnectivityStatus(this) != NetworkUtil.TYPE_NOT_CONNECTED) {
                    uploadGroup();
                } else {
                    CommonUtil.showAlert(this, "No internet connection");
                }
            } else {
                CommonUtil.showAlert(this, "Please add at least one member");
            }
        } else if (groupNameEdt.getText().toString().trim().isEmpty()) {
            groupNameEdt.setError("Please enter group name");
            CommonUtil.showError(groupNameEdt, this);
            CommonUtil.hideKeyboardFragment(this, view);
        }
    }

    /**
     * getCheckedRadioButtonId returns -1 when nothing is checked, which triggers the alert. Public
     * goes on to the moderation choice, while Private clears publicModeration and moves straight
     * to the participant step.
     */
    private void selectGroupType() {
        final int selectedId = group.getCheckedRadioButtonId();
        if (selectedId == -1) {

            CommonUtil.showAlertOk(CreateGroupActivity.this, "Please select one security option", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else if (selectedId == R.id.radio_public_cg) {
            groupType = "public";
            selectModerationType();

        } else if (selectedId == R.id.radio_private_cg) {

            groupType = "private";
            publicModeration = "";
            showParticipantLayout();
        }
    }

    /**
     * Stops with an alert when no Public sub-option is checked; otherwise it maps the checked id
     * to "Open" or "Required" and shows the participant step.
     */
    private void selectModerationType() {
        final int checkedIdGroupType = groupPublic.getCheckedRadioButtonId();
        if (checkedIdGroupType == -1) {

            CommonUtil.showAlertOk(CreateGroupActivity.this, "Please select any 'Public' suboption", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            if (checkedIdGroupType == R.id.radio_open_cg) {
                publicModeration = "Open";

            } else if (checkedIdGroupType == R.id.radio_required_cg) {
                publicModeration = "Required";
            }
            showParticipantLayout();
        }
    }

    /**
     * Switches to the final step and sets the tag and label that nextClick checks before
     * submitting.
     */
    private void showParticipantLayout() {
        conversationLayout.setVisibility(View.GONE);
        securityLayout.setVisibility(View.GONE);
        addParticipantsLayout.setVisibility(View.VISIBLE);
        next.setTag("addparticipant");
        next.setText("Done");
    }

    /**
     * Maps the checked conversation option to "moderated", "anyone" or "none", then moves to the
     * security step by setting the tag to "security", which nextClick does not act on.
     */
    private void selectBroadcastType() {
        final int selectedChatId = chatTypeRadio.getCheckedRadioButtonId();
        if (selectedChatId == -1) {
            CommonUtil.showAlertOk(CreateGroupActivity.this, "Please select one conversation type option", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            if (selectedChatId == R.id.radio_curated_chat_cg) {
                broadcastType = "moderated";
            } else if (selectedChatId == R.id.radio_open_chat_cg) {
                broadcastType = "anyone";
            } else if (selectedChatId == R.id.radio_view_chat_cg) {
                broadcastType = "none";
            }
            conversationLayout.setVisibility(View.GONE);
            securityLayout.setVisibility(View.VISIBLE);
            addParticipantsLayout.setVisibility(View.GONE);
            next.setTag("security");
            next.setText("Next");
        }
    }

    /**
     * The picture is optional and is sent only if the cropped file still exists. The button is
     * disabled and the progress dialog shown until a callback arrives, which blocks a second
     * submit while the request is running.
     */
    private void uploadGroup() {
        TypedFile typedImage = null;
        if (mGroupImage != null && mGroupImage.exists()) {
            typedImage = new TypedFile("multipart/form-data", mGroupImage);
        }
        next.setEnabled(false);
        showProgressDialog();
        // Arguments in order: the escaped trimmed name, the optional image, comma-joined member
        // ids, then the employee id, domain, auth key and version from preferences.
        RapportApplication.getRestClient().getActivityService().createGroup(
                CommonUtil.ESCAPE_MESSAGE.translate(groupNameEdt.getText()
                        .toString().trim()), typedImage, getMembersID(),
                SharedPreferenceUtil.getEmployeeID(this),
                SharedPreferenceUtil.getDoaminName(this),
                SharedPreferenceUtil.getAuthKey(this),
                SharedPreferenceUtil.getVersion(this),
                new Callback<BasicResponse>() {
                    @Override
                    public void success(BasicResponse listsResponse,
                                        Response response) {
                        hideProgressDialog();
                        next.setEnabled(true);
                        // The first payload entry carries the outcome, and any server message in
                        // it is shown first.
                        if (!TextUtils.isEmpty(listsResponse.getPayload()[0].getMessage())) {
                            CommonUtil.showAlert(CreateGroupActivity.this, listsResponse.getPayload()[0].getMessage());
                        }
                        // Code "1800" is reported on the name field and the name is cleared so a
                        // new one can be entered; code "2100" stops here and keeps the screen
                        // open. Any other code counts as success.
                        if (!TextUtils.isEmpty(listsResponse.getPayload()[0].getResponseCode()) && listsResponse.getPayload()[0].getResponseCode().equals("1800")) {
                            groupNameEdt.setError(listsResponse.getPayload()[0].getMessage());
                            groupNameEdt.setText("");
                            return;
                        } else if (!TextUtils.isEmpty(listsResponse.getPayload()[0].getResponseCode()) && listsResponse.getPayload()[0].getResponseCode().equals("2100")) {
                            return;
                        }
                        // The refresh flag is stored as true before the screen closes.
                        SharedPreferenceUtil.isRefresh(CreateGroupActivity.this);
                        SharedPreferenceUtil.setRefresh(CreateGroupActivity.this, true);
                        CreateGroupActivity.this.finish();
                        next.setEnabled(true);

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        next.setEnabled(true);
                        hideProgressDialog();
                        CommonUtil.showAlert(CreateGroupActivity.this, "Connectivity error");
                    }
                });
    }

    /**
     * Appends each id followed by a comma, then drops the last character. For example, ids 12 and
     * 34 give "12,34," and then "12,34", and a single id 5 gives "5". An empty list gives "",
     * which is 1 character or less, so "" is returned.
     */
    private String getMembersID() {
        String participators_string = "";
        StringBuilder stringBuilder = new StringBuilder();

        for (GroupUsers member : xpUserList) {
            stringBuilder.append(member.getXpMemberID() + ",");
        }
        participators_string = stringBuilder.toString().trim();
        if (participators_string.length() > 1) {
            participators_string = participators_string.substring(0, participators_string.length() - 1);
        } else {
            participators_string = "";
        }
        return participators_string;
    }


    /**
     * The external storage root is used when storage is mounted, otherwise the app's files
     * directory; the file name is fixed, so each pick overwrites the one before. The attachment
     * screen's result decides between the camera and the gallery.
     */
    private void showPickImageDialog() {
        // Determine the temp file the picked image is saved to.
        File root = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = Environment.getExternalStorageDirectory();
            mFileTemp = new File(root, "temp_photo.jpeg");
        } else {
            mFileTemp = new File(getFilesDir(), "temp_photo.jpeg");
        }


        startActivityForResult(new Intent(CreateGroupActivity.this, AttachmentOptionActivity.class), AttachmentOptionActivity.REQUEST_ATTACHMENT_OPTION);
    }

    /**
     * Either side above 200 pixels scales the image to exactly 200 by 200 without keeping the
     * aspect ratio, so 400 by 300 becomes 200 by 200, while a 150 by 100 image is encoded at its
     * own size. The output is JPEG at quality 100, and Base64.DEFAULT inserts line breaks into the
     * string.
     */
    protected String convertToBase64(Bitmap bm) {
        // Original height and width
        int height = bm.getHeight();
        int width = bm.getWidth();

        if (height > 200 || width > 200) {
            // Scaled height and width
            int sHeight = 200;
            int sWidth = 200;

            Bitmap sBitmap = Bitmap.createScaledBitmap(bm, sWidth, sHeight, false);

            ByteArrayOutputStream bais = new ByteArrayOutputStream();
            sBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bais);
            return Base64.encodeToString(bais.toByteArray(), Base64.DEFAULT);

        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos); //bm is the bitmap object
            return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        }
    }

    /**
     * Hands the crop screen the temp file path, with scaling on and a 2 to 2 ratio, which makes
     * the crop square; the CROP_PICTURE case then reads the result back from that same path.
     */
    protected void startCropImage() {

        Intent intent = new Intent(CreateGroupActivity.this, CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);

        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 2);

        startActivityForResult(intent, CROP_PICTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {

        if (resultCode != RESULT_OK) {
            return;
        }
        Bitmap bitmap;
        switch (requestCode) {
            case CAMERA_REQUEST:
                // The cursor is read by column position, so 0 is the size, 1 the display name, 2
                // the file path and 3 the row id; reordering this array changes what each getter
                // reads.
                String[] proj = {MediaStore.Images.Media.SIZE,
                        MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media._ID};
                Cursor myCursr = null;
                Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // The gallery is scanned even when the camera left the temp file empty, so a
                // photo it saved only to the gallery is still copied in.
                if (mFileTemp != null && images != null) {
                    myCursr = managedQuery(images, proj, null, null, null);
                }
                // Find the image the camera added to the gallery, copy it into the temp file if larger, and remove it from the gallery
                if (myCursr != null && myCursr.moveToFirst()) {
                    do {
                        // A gallery entry counts as new when its name is not in the list taken
                        // before the camera was launched.
                        boolean isAdded = false;
                        for (String str : galleryList) {
                            if (str.equalsIgnoreCase(myCursr.getString(1))) {
                                isAdded = true;
                                break;
                            }
                        }
                        if (!isAdded) {
                            File f = new File(myCursr.getString(2));
                            // The gallery copy replaces the temp file only if it is larger, for
                            // example when the temp file is 0 bytes and the gallery file is 1.2
                            // MB; deleted is true when no temp file exists yet.
                            if (f.exists() && (mFileTemp.length() < myCursr.getLong(0))) {
                                boolean deleted = !mFileTemp.exists() || mFileTemp.delete();
                                if (deleted) {
                                    try {
                                        mFileTemp.createNewFile();
                                        FileChannel src = null;
                                        FileChannel dst = null;
                                        try {
                                            src = new FileInputStream(f).getChannel();
                                            dst = new FileOutputStream(mFileTemp).getChannel();

                                            // Copies the whole source file into the freshly
                                            // created temp file; both channels are closed in
                                            // finally even if the copy fails.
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
                                        // A copy failure returns before cropping and before the
                                        // super call.
                                        return;
                                    }
                                }
                            }
                            // The new gallery row is deleted whether or not it was copied, and the
                            // loop stops after the first new entry.
                            getContentResolver().delete(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    "_id=" + myCursr.getString(3), null);
                            break;
                        }

                    } while (myCursr.moveToNext());
                }
                try {
                    startCropImage();
                } catch (Exception e) {
                    Log.e("setting_fragmetn_tag", "Error while creating temp file", e);
                }
                break;

            case GALLERY_PICTURE:
                showGalleryIntent(imageReturnedIntent);
                break;

            case CROP_PICTURE:
                // The crop result must carry "image-path"; the picture itself is decoded from
                // mFileTemp, which the crop wrote to.
                if (imageReturnedIntent.getStringExtra("image-path") == null) {
                    return;
                }
                bitmap = BitmapFactory
                        .decodeFile(mFileTemp.getPath());
                profilePic.setImageBitmap(XpCommonUtil
                        .getRoundedCornerBitmap(bitmap, 1000.0f));
                // Only this branch sets the picture that uploadGroup sends.
                mGroupImage = mFileTemp;
                break;


            case AttachmentOptionActivity.REQUEST_ATTACHMENT_OPTION:
                if (imageReturnedIntent == null)
                    break;
                // The chosen action defaults to 0 when the extra is missing, and then neither
                // branch runs.
                int action = imageReturnedIntent.getIntExtra("intentAttachmentAction", 0);
                if (action == AttachmentOptionActivity.TAKE_PHOTO) {
                    final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    mFileTempUri = Uri.fromFile(mFileTemp);
                    try {

                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mFileTempUri);
                        // The gallery snapshot is taken before the camera starts so the new photo
                        // is absent from it.
                        fillPhotoList();
                        startActivityForResult(cameraIntent, CAMERA_REQUEST);
                    } catch (ActivityNotFoundException anfe) {
                        Log.d("chat_fragment_tag", "cannot take picture", anfe);
                    }
                } else if (action == AttachmentOptionActivity.CHOOSE_EXISTING) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(photoPickerIntent, GALLERY_PICTURE);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode,
                imageReturnedIntent);
    }

    /**
     * Copies the picked content into the temp file, closes both streams and starts the crop; any
     * exception is logged and the crop is skipped.
     */
    private void showGalleryIntent(Intent imageReturnedIntent) {

        Uri selectedImage = imageReturnedIntent.getData();
        InputStream imageStream;
        try {
            imageStream = getContentResolver().openInputStream(selectedImage);
            FileOutputStream fos = new FileOutputStream(mFileTemp);
            copyStream(imageStream, fos);
            fos.close();
            imageStream.close();
            startCropImage();
        } catch (Exception e) {
            Log.e("setting_fragmetn_tag", "Error while creating temp file", e);
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so the
     * caller must close both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }

    }

    /**
     * Only values that are set are saved, matching the containsKey checks in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        super.onSaveInstanceState(savedInstanceState);

        if (mFileTempUri != null) {
            savedInstanceState.putString("cameraImageUri", mFileTempUri.toString());
        }
        if (mFileTemp != null) {
            savedInstanceState.putString("ImageFilePath", mFileTemp.getPath());
        }


    }

    /**
     * Clears the list, then records the display name of every external image; managedQuery ties
     * the cursor's lifecycle to this activity.
     */
    private void fillPhotoList() {
        galleryList.clear();
        String[] proj = {MediaStore.Images.Media.DISPLAY_NAME};
        Cursor myCursr = null;
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        if (images != null) {
            myCursr = managedQuery(images, proj, null, null, null);
        }
        if (myCursr != null && myCursr.moveToFirst()) {
            do {
                galleryList.add(myCursr.getString(0));
            } while (myCursr.moveToNext());
        }

    }

    /**
     * Fields are joined without zero padding. For example, month 3 and date 7 give "37". nextInt
     * can be negative, for example "image-42". The extension is taken from the temp path from its
     * last dot, such as ".jpeg", and is empty when there is no temp file.
     */
    public String get_Random_File_Name() {
        String ranFile = null;
        Random generator = new Random();
        int n = 0;
        n = generator.nextInt();

        // Fields come from the device's current calendar; HOUR_OF_DAY is in the range 0 to 23 and
        // MONTH is zero-based, hence the +1.
        Calendar c = Calendar.getInstance();
        String year = String.valueOf(c.get(Calendar.YEAR));
        String month = String.valueOf(c.get(Calendar.MONTH) + 1);
        String today = String.valueOf(c.get(Calendar.DATE));
        String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
        String minute = String.valueOf(c.get(Calendar.MINUTE));
        ranFile = "group_" + year + month + today + hour + minute + "_" + "image" + n;

        String fileExtension = mFileTemp != null ? mFileTemp.getPath().substring(mFileTemp.getPath().lastIndexOf(".")) : "";
        return ranFile + fileExtension;
    }


    /**
     * Checks isShowing first so a repeated call does not show the dialog twice.
     */
    private void showProgressDialog() {

        if (!progressDialog.isShowing())
            progressDialog.show();

    }

    /**
     * Dismisses only when showing, so the success and failure callbacks can both call it.
     */
    private void hideProgressDialog() {

        if (progressDialog.isShowing())
            progressDialog.dismiss();

    }

    /**
     * Returns true only when camera, storage write and phone state are all granted.
     */
    private boolean checkAppPermissions() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED &&
                result2 == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CommonConstants.PERMISSION_REQ_CODE && grantResults.length >= 3) {
            boolean lCameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean lStoragePermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            boolean lPhoneStatePermission = grantResults[2] == PackageManager.PERMISSION_GRANTED;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (lCameraPermission == false || lStoragePermission == false || lPhoneStatePermission == false) {
                    showMessageOKCancel("You need to give all permissions.");
                }
            }

        }

    }

    /**
     * Shows the message in a custom dialog without a title; OK, Cancel and the close icon each
     * only dismiss it and request nothing further.
     */
    private void showMessageOKCancel(String message) {


        final Dialog dialog = new Dialog(CreateGroupActivity.this, R.style.TransparentProgressDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_app_permissions);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);

        TextView tv_permissionMsg = (TextView) dialog.findViewById(R.id.tvMsg);

        tv_permissionMsg.setText(message);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
