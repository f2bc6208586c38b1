/*
 * Runs a step-by-step appreciation post. The user picks co-workers or groups from the local user
 * table, then a reason fetched from the server or typed by hand, and the post is sent with any
 * description text and cropped photo through the Retrofit activity service. Only one of four
 * included layouts is visible at a time. The current step is kept as the string tag of the next
 * button, and nextClick and backclick compare that tag to decide what to do. Photos pass through
 * AttachmentOptionActivity and then the camera or gallery into a temp file, which is copied to a
 * full-size file and then cropped before it is previewed. Selected recipients live in shared lists
 * that drive the on-screen name views, the headings and the ID strings sent with the post, and a
 * static progress bar is shown during each network call.
 */
package com.galtaza.sibofix.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralia.network.rest.response.BasicResponse;
import com.velralia.network.rest.response.BroadcastTypeResponse;
import com.velralia.network.rest.response.NotificationGetResponse;
import com.velralia.network.rest.response.groupusers.Users;
import com.velralia.network.util.UserListComparator;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.adapters.appreciation.BroadcastToAdapter;
import com.galtaza.sibofix.adapters.appreciation.CoworkerAdapter;
import com.galtaza.sibofix.adapters.appreciation.ReasonAdapter;
import com.galtaza.sibofix.common.AndroidEmoji;
import com.galtaza.sibofix.common.CommentSmiley;
import com.galtaza.sibofix.common.Emoji;
import com.galtaza.sibofix.components.ButteryProgressBar;
import com.galtaza.sibofix.dao.UserListDAO;
import com.galtaza.sibofix.fragments.HomeFragment;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.util.NetworkUtil;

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
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * The fields below are shared between the click listeners, text watchers, activity results and
 * Retrofit callbacks. The current step is not a field: it is the tag string on the next button,
 * written only by the four ...VisibleView methods.
 */
public class AppreciateActivity extends AbstractRapportActivity {
    /**
     * Request codes for startActivityForResult. They share one switch in onActivityResult with
     * AttachmentOptionActivity.REQUEST_ATTACHMENT_OPTION, so all four values have to stay
     * distinct.
     */
    protected static final int CAMERA_REQUEST = 3;
    protected static final int GALLERY_PICTURE = 4;
    protected static final int CROP_PICTURE = 5;
    /**
     * Static, so showProgressBar and hideProgressBar can be called without an instance. initViews
     * reassigns it on every creation, so it always points at the bar of the most recently created
     * screen.
     */
    public static ButteryProgressBar butterflyProgressBar;
    /**
     * Stores array list of photos that are present in SD card
     */
    public ArrayList<String> galleryList = new ArrayList<String>();
    /**
     * Co-worker list view. The item click listener uses its item positions directly as indexes
     * into coworkerList.
     */
    private ListView listView;
    private ListView reasonListView;
    private ImageView descImage, descriptionProfilePic, cancelPhotoView, addImage;
    private ImageView smileyImage;
    /**
     * Recipient name taken from the appreciate_to intent extra. setAppreciateToName writes it into
     * the description heading each time the co-worker selection changes.
     */
    private String appreciateTo;
    /**
     * Name of the reason last clicked in the reason list. The own-reason watcher resets it to an
     * empty string when text is typed.
     */
    private String reasonText;
    private TextView next;
    private TextView appreciateFor;
    private TextView appreciateHeading, descriptionName;
    private ListView broadcastToListView;
    private TextView txtCharCountDesc;
    private EditText edtWriteOwnReason;
    private LinearLayout appreciationLayout, reasonLayout, descriptionLayout, broadcastLayout, coworkerLayout;
    private RelativeLayout smileyLayout;
    private EditText edtDescription, edtBroadcastTo, edtSearchCoworker;
    private ImageView back;
    private TextView txtDoneDesc;
    /**
     * Every user and group from the local table, sorted for display. A recipient's selected state
     * is a flag on its Users element, so the click handlers must keep this list and
     * selectedListCoworker in step.
     */
    private List<Users> coworkerList;
    private List<Users> selectedCoworker;
    /**
     * Candidate broadcast audience. It is rebuilt from an ascending local read each time Send is
     * pressed on the reason step.
     */
    private List<Users> broadcastToList;
    /**
     * Entries ticked in the broadcast-to list, in the order they were clicked, mirrored as text
     * views inside appreciationLayout.
     */
    private List<Users> selectedList;
    /**
     * People and groups being appreciated, in click order. It feeds the name views in
     * appreciationToLayout, the counts in the headings, the exclusion from the broadcast list and
     * the user and group ID strings of the post.
     */
    private List<Users> selectedListCoworker;
    /**
     * Index into reasonList of the reason last selected. It starts at 0, so until a reason is
     * clicked the send uses the first reason's subtype ID.
     */
    private int positionReason;
    private CoworkerAdapter adapter;
    private BroadcastToAdapter broadcastToAdapter;
    private ReasonAdapter reaosonAdapter;
    private List<BroadcastTypeResponse.Payload> reasonList;
    /**
     * Comma-separated ID strings for the post, built in sendBroadCastPostRequest. apUserList and
     * apGroupList name the appreciated users and groups, and userList and groupList name the
     * audience. Because they are fields, their values persist between sends of one activity
     * instance.
     */
    private String groupList, userList, apUserList, apGroupList;
    private LinearLayout appreciationToLayout;
    /**
     * Represents Camera's image uri
     */
    private Uri mFileTempUri = null;
    /**
     * Temporary image file in SD card or internal storage
     */
    private File mFileTemp = null;
    /**
     * has clicked on cancel button to select any image for appreciation
     */
    private boolean isCancelClicked = true;
    /**
     * Original full size image for appreciation
     */
    private File originalFile = null;
    private RelativeLayout navigationLayout;
    private UserListDAO userListDAO;

    @Override
    public void onStart() {
        super.onStart();
        // While the screen is visible the window resizes around the soft keyboard. onStop switches
        // it back to pan mode.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    @Override
    public void onStop() {
        super.onStop();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appreciate);
        // initViews has to run first, because it creates coworkerList and selectedListCoworker,
        // which the intent-extra handling below walks and fills.
        initViews();
        // The reasons are requested only when a connection exists. Offline, the reason list stays
        // empty, and nextClick treats that as needing a typed reason.
        if (NetworkUtil.getConnectivityStatus(this) != NetworkUtil.TYPE_NOT_CONNECTED) {
            getBroadcastTypeServiceCall();
        } else {
            CommonUtil.showAlert(this, "No internet connection");
        }
        // Restores the camera output Uri and temp file path written by onSaveInstanceState, so a
        // camera result delivered after the activity was recreated still finds its file. The keys
        // must match the ones used there.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("cameraImageUri")) {
                mFileTempUri = Uri.parse(savedInstanceState.getString("cameraImageUri"));
            }
            if (savedInstanceState.containsKey("ImageFilePath")) {
                mFileTemp = new File(savedInstanceState.getString("ImageFilePath"));
            }

        }
        // Preselects by display name. Every co-worker whose full name equals the extra is flagged
        // and added, so two entries with the same name are both selected, and the name views are
        // rebuilt after each match.
        if (getIntent().getStringExtra("appreciate_to") != null) {
            appreciateTo = getIntent().getStringExtra("appreciate_to");

            for (Users coworker : coworkerList) {
                if (coworker.getXpUserFullName().equals(appreciateTo)) {
                    coworker.setSelected(true);
                    selectedListCoworker.add(coworker);
                    addViews(selectedListCoworker, appreciationToLayout);
                }
            }
            setAppreciateToName(appreciateTo);

        }
        // A serialized list of users from a notification preselects every co-worker whose full
        // name matches any entry's name. Entries without a local match are skipped.
        if (getIntent().getSerializableExtra("appreciatelist") != null) {
            ArrayList<NotificationGetResponse.Payload.Notifications.UserData> userdata = (ArrayList<NotificationGetResponse.Payload.Notifications.UserData>) getIntent().getSerializableExtra("appreciatelist");
            for (int i = 0; i < userdata.size(); i++) {
                for (Users coworker : coworkerList) {
                    if (coworker.getXpUserFullName().equals(userdata.get(i).userName)) {
                        Log.d("name", "issss" + userdata.get(i).userName);
                        coworker.setSelected(true);
                        selectedListCoworker.add(coworker);
                    }

                }
            }
            // The heading counts the entries in the passed list.
            appreciateFor.setText("I appreciate " + userdata.size() + " people for ");

        }
    }

    private void initViews() {
        butterflyProgressBar = (ButteryProgressBar) findViewById(R.id.progressBar);
        back = (ImageView) findViewById(R.id.iv_rapport_icon);
        descriptionProfilePic = (ImageView) findViewById(R.id.iv_description_profilePic);
        descImage = (ImageView) findViewById(R.id.imgAppreciateImage);
        cancelPhotoView = (ImageView) findViewById(R.id.imgAddCancel);
        addImage = (ImageView) findViewById(R.id.iv_add_image);
        next = (TextView) findViewById(R.id.tv_next_appreciate);
        descriptionName = (TextView) findViewById(R.id.tv_description_name);
        appreciateFor = (TextView) findViewById(R.id.appreciate_for);
        txtCharCountDesc = (TextView) findViewById(R.id.txtCharCount_description);
        txtDoneDesc = (TextView) findViewById(R.id.txt_done_description);
        edtWriteOwnReason = (EditText) findViewById(R.id.edt_write_my_own);
        edtDescription = (EditText) findViewById(R.id.edtDescription);
        edtBroadcastTo = (EditText) findViewById(R.id.edt_user_group_broadcast_to);
        edtSearchCoworker = (EditText) findViewById(R.id.edt_search_user_coworker);
        appreciateHeading = (TextView) findViewById(R.id.tv_appreciateHeading);
        coworkerLayout = (LinearLayout) findViewById(R.id.ll_include_coworker);
        reasonLayout = (LinearLayout) findViewById(R.id.ll_include_reason);
        descriptionLayout = (LinearLayout) findViewById(R.id.ll_include_description);
        broadcastLayout = (LinearLayout) findViewById(R.id.ll_include_broadcast_to);
        appreciationLayout = (LinearLayout) findViewById(R.id.layout_broadcast_to);
        appreciationToLayout = (LinearLayout) findViewById(R.id.layout_apprecitate_to);
        // Smiley picker attached to the description field. Smileys inserted there end up in the
        // text that sendBroadCastPostRequest turns into the post body.
        CommentSmiley commentSmiley = new CommentSmiley(AppreciateActivity.this);
        commentSmiley.initSmileyViewACtivity(edtDescription);
        smileyImage = (ImageView) findViewById(R.id.iv_smiley_description);
        smileyLayout = (RelativeLayout) findViewById(R.id.smiley_container);
        smileyLayout.setVisibility(View.GONE);
        // The tag string, 'gone' or 'visible', records whether the smiley bar is open. The smiley
        // click listener reads it, and showSmileyBar and hideSmileyBar keep it in sync with the
        // visibility.
        smileyImage.setTag("gone");
        navigationLayout = (RelativeLayout) findViewById(R.id.navigation_layout);
        String brand = SharedPreferenceUtil.getBrandingForce(AppreciateActivity.this);
        // With forced branding on ('1'), the navigation bar takes the stored bar colour. The
        // stored value is a hex string without the leading '#', which is added here before
        // parsing.
        if (brand.equalsIgnoreCase("1")) {
            navigationLayout.setBackgroundColor(Color.parseColor("#" + SharedPreferenceUtil.getBarColor(AppreciateActivity.this)));

        }

        listView = (ListView) findViewById(R.id.listView_coworker);
        reasonListView = (ListView) findViewById(R.id.listView_reason);
        broadcastToListView = (ListView) findViewById(R.id.listView_broadcast_to);
        reasonList = new ArrayList<>();
        userListDAO = new UserListDAO(this);
        selectedList = new ArrayList<>();
        selectedListCoworker = new ArrayList<>();
        coworkerList = new ArrayList<>();
        selectedCoworker = new ArrayList<>();
        // Reads all users and groups from the local table, then sorts them with
        // UserListComparator, so the list shows the comparator's order.
        coworkerList = userListDAO.readAllDesc();
        Collections.sort(coworkerList, new UserListComparator());
        // The adapter receives coworkerList itself, so after notifyDataSetChanged it draws the
        // selection flags that the click listener set on its elements.
        adapter = new CoworkerAdapter(this, R.layout.list_item_coworkers, coworkerList, selectedCoworker);
        listView.setAdapter(adapter);
        // Coming from the ranking screen skips the co-worker step and opens on the reason step,
        // with the heading naming the person from the appreciate_to extra. The same flag also
        // stops refreshBroadcastListFragment from notifying the home screen.
        boolean isRanking = getIntent().getBooleanExtra("is_ranking", false);
        if (isRanking) {
            reasonVisibleView();
            appreciateFor.setText("I appreciate " + getIntent().getStringExtra("appreciate_to") + " for ");

        } else {
            coworkerVisibleView();
        }
        // Listeners are attached last, after every view and list they touch has been looked up or
        // created.
        initClickListners();
        initItemClickListners();
        initTextWatchers();

    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // On return the keyboard starts hidden and the resize mode is kept. Any exception from
            // the window call is printed and ignored.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new list holding only the entries whose xpSecurity2 is not 'none', compared
     * ignoring case. The input is left unchanged, and null or empty input gives an empty list. For
     * example, entries with 'none', 'NONE' and 'other' leave just the last one.
     */
    private List<Users> removeNoneTypeGroups(List<Users> lstUser) {
        List<Users> lstCopy = new ArrayList<>();
        if (lstUser == null || lstUser.size() == 0)
            return lstCopy;
        for (Users user : lstUser) {
            if (!user.getXpSecurity2().equalsIgnoreCase("none")) {
                lstCopy.add(user);
            }
        }
        return lstCopy;
    }

    private void initClickListners() {
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back goes to the previous step, or closes the screen from the first step, and
                // then hides the keyboard.
                backclick();
                CommonUtil.hideKeyboardFragment(AppreciateActivity.this, v);

            }
        });
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                nextClick(v);
            }
        });

        smileyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the smiley bar by its tag string. A tag other than the two known ones
                // does nothing.
                if (smileyImage.getTag().equals("gone")) {
                    showSmileyBar();
                } else if (smileyImage.getTag().equals("visible")) {
                    hideSmileyBar();
                }
            }
        });

        addImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marks that an image is wanted before the picker starts, so a later crop result
                // is shown and the file is attached on send.
                isCancelClicked = false;
                showPickImageDialog();
            }
        });

        cancelPhotoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removing the preview also sets the flag that makes sendBroadCastPostRequest drop
                // both image files.
                descImage.setImageBitmap(null);
                descImage.setVisibility(View.GONE);
                cancelPhotoView.setVisibility(View.GONE);
                isCancelClicked = true;
            }
        });

        txtDoneDesc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Sends with the 'doneClick' type and closes the screen at once, without waiting
                // for the reply. The flag is set only after the request has been built, so it
                // affects later results only.
                sendBroadCastPostRequest("doneClick");
                isCancelClicked = true;
                finish();

            }
        });


    }

    /**
     * Opens the smiley bar and records that in the tag and selected state, which the click
     * listener and hideSmileyBar rely on.
     */
    private void showSmileyBar() {
        smileyLayout.setVisibility(View.VISIBLE);
        smileyImage.setTag("visible");
        smileyImage.setSelected(true);
    }

    private void hideSmileyBar() {
        smileyLayout.setVisibility(View.GONE);
        smileyImage.setTag("gone");
        smileyImage.setSelected(false);
    }

    private void initItemClickListners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Toggles the tapped co-worker. The flag on the element and its membership in
                // selectedListCoworker change together, then the name views are rebuilt from the
                // list.
                if (coworkerList.get(position).isSelected()) {
                    coworkerList.get(position).setSelected(false);
                    // Finds the element in the selection with indexOf, which relies on the Users
                    // equals method, and removes it by that index.
                    int pos = selectedListCoworker.indexOf(coworkerList.get(position));
                    selectedListCoworker.remove(pos);
                    addViews(selectedListCoworker, appreciationToLayout);
                } else {
                    coworkerList.get(position).setSelected(true);
                    selectedListCoworker.add(coworkerList.get(position));
                    addViews(selectedListCoworker, appreciationToLayout);
                }
                // Redraws the co-worker adapter so the changed flag shows, and refreshes the
                // heading.
                setAppreciateToName(appreciateTo);
            }
        });
        reasonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Unselects the previously chosen reason first, then toggles the tapped one.
                // Tapping a new reason moves the selection and positionReason to it. Tapping the
                // current one unselects it and at once selects it again, so one reason stays
                // chosen.
                reasonList.get(positionReason).setSelected(false);
                reasonText = reasonList.get(position).getSubTypeName();
                if (reasonList.get(position).isSelected()) {
                    reasonList.get(position).setSelected(false);
                } else {
                    reasonList.get(position).setSelected(true);
                    positionReason = position;
                }
                ((ReasonAdapter) reasonListView.getAdapter()).notifyDataSetChanged();
                // Clears any typed reason so the list choice is what gets sent. The own-reason
                // watcher ignores empty text, so this does not undo the selection just made.
                edtWriteOwnReason.setText("");
            }
        });
        broadcastToListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Same toggle pattern as the co-worker list, applied to broadcastToList,
                // selectedList and the views in appreciationLayout.
                if (broadcastToList.get(position).isSelected()) {
                    broadcastToList.get(position).setSelected(false);
                    int pos = selectedList.indexOf(broadcastToList.get(position));
                    selectedList.remove(pos);
                    addViews(selectedList, appreciationLayout);
                } else {
                    broadcastToList.get(position).setSelected(true);
                    selectedList.add(broadcastToList.get(position));
                    addViews(selectedList, appreciationLayout);
                }
                ((BroadcastToAdapter) broadcastToListView.getAdapter()).notifyDataSetChanged();
            }
        });
    }

    /**
     * Refreshes the co-worker adapter so the selection flags redraw, then writes the given name
     * into the description heading.
     */
    private void setAppreciateToName(String appreciateTo) {
        ((CoworkerAdapter) listView.getAdapter()).notifyDataSetChanged();
        descriptionName.setText("I appreciate " + appreciateTo);
    }

    /**
     * Count form of the heading. For example, 3 gives 'I appreciate 3 people for'.
     */
    private void setAppreciate(int appreciateTo) {
        descriptionName.setText("I appreciate " + appreciateTo + " people for");
    }

    /**
     * Rebuilds the layout from scratch: all old views are removed, and one inflated text view is
     * added per list element, in list order.
     */
    private void addViews(List<Users> userList, LinearLayout linearLayout) {
        linearLayout.removeAllViews();
        for (Users user : userList) {
            // The tag is the index that indexOf finds, which is the first element equal to this
            // one.
            addTextViewDynamic(user.getXpUserFullName(), userList.indexOf(user), linearLayout);
        }
    }

    private void addTextViewDynamic(String text, int position, LinearLayout linearLayout) {
        LayoutInflater linflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout params are set explicitly below. The margins are
        // raw pixel values: 10 left and right, 5 top and bottom.
        final TextView textView = (TextView) linflater.inflate(R.layout.custom_text_view, null);
        textView.setText(text);
        textView.setTag(position);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(10, 5, 10, 5);
        textView.setLayoutParams(params);
        linearLayout.addView(textView);
    }

    private void initTextWatchers() {
        edtWriteOwnReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                try {
                    // Typing your own reason unselects the listed reason at positionReason, clears
                    // reasonText and resets the picture to the default clapping image. The catch
                    // prints and swallows errors, which covers the reason list still being empty
                    // or its adapter not yet set before the server reply.
                    if (!TextUtils.isEmpty(edtWriteOwnReason.getText().toString())) {
                        reasonList.get(positionReason).setSelected(false);
                        reasonText = "";
                        descriptionProfilePic.setImageResource(R.drawable.clapping_default);
                        ((ReasonAdapter) reasonListView.getAdapter()).notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }
        });
        edtDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Shows how many of 500 characters are left. For example, 120 typed characters
                // show '380'.
                txtCharCountDesc.setText(String.valueOf(500 - charSequence.length()));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }
        });

        edtBroadcastTo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                // Every edit passes the whole current text to the broadcast adapter's filter.
                broadcastToAdapter.filter(edtBroadcastTo.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }
        });

        edtSearchCoworker.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                // Every edit passes the whole current search text to the co-worker adapter's
                // filter.
                adapter.filter(edtSearchCoworker.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }
        });
    }

    private void nextClick(View view) {
        // Acts on the current step tag. On the co-worker step, at least one selection is required
        // before moving to the reason step.
        int coworkerCount = selectedListCoworker.size();
        if (next.getTag().equals("Choose co-worker")) {
            if (coworkerCount != 0) {
                reasonVisibleView();
            } else {
                CommonUtil.showAlert(this, "Please select a user");
            }
        } else if (next.getTag().equals("Choose reason")) {
            // Rebuilds the broadcast audience from an ascending read of the local table. It drops
            // 'none' entries and the appreciated recipients (removeAll relies on Users equals),
            // then sorts the result for display.
            broadcastToList = new ArrayList<>();
            UserListDAO temp = new UserListDAO(this);
            List<Users> tempUserList = temp.readAllAsc();
            broadcastToList = removeNoneTypeGroups(tempUserList);
            // Remove all users from total list who have been selected for appreciation
            broadcastToList.removeAll(selectedListCoworker);
            Collections.sort(broadcastToList, new UserListComparator());
            // A typed reason is required only when no reasons came from the server. If the reason
            // list is non-empty and nothing is typed, the post goes out with the reason at
            // positionReason, which is the first one if none was clicked.
            if (reasonList.size() == 0 && edtWriteOwnReason.getText().toString().trim().equalsIgnoreCase("")) {
                CommonUtil.showAlert(this, "Please write your own reason.");
            } else {
                sendBroadCastPostRequest("sendClick");
            }
        } else if (next.getTag().equals("Broadcast to")) {
            // On the broadcast step, Send posts directly and resets the image flag.
            sendBroadCastPostRequest("sendClick");
            isCancelClicked = true;
        }
        // The keyboard is hidden after every branch, including the ones that only show an alert.
        CommonUtil.hideKeyboardFragment(this, view);

    }

    /**
     * Moves one step back according to the tag. Broadcast and description both return to the
     * reason step, the reason step returns to co-workers, and the co-worker step closes the
     * screen.
     */
    private void backclick() {
        if (next.getTag().equals("Broadcast to")) {
            reasonVisibleView();
        } else if (next.getTag().equals("Add a description")) {
            reasonVisibleView();
        } else if (next.getTag().equals("Choose reason")) {
            coworkerVisibleView();
        } else if (next.getTag().equals("Choose co-worker")) {
            finish();
        }
    }

    /**
     * Shows only the co-worker layout and sets the tag that nextClick and backclick compare
     * against. The tag strings here and in the other three ...VisibleView methods must match those
     * comparisons exactly.
     */
    private void coworkerVisibleView() {
        coworkerLayout.setVisibility(View.VISIBLE);
        reasonLayout.setVisibility(View.GONE);
        descriptionLayout.setVisibility(View.GONE);
        broadcastLayout.setVisibility(View.GONE);
        next.setTag("Choose co-worker");
        next.setText("Next");
        next.setEnabled(true);
        appreciateHeading.setText("Choose co-worker");
    }

    /**
     * Shows only the reason layout. The next button reads 'Send' because nextClick posts straight
     * from this step.
     */
    private void reasonVisibleView() {
        coworkerLayout.setVisibility(View.GONE);
        reasonLayout.setVisibility(View.VISIBLE);
        descriptionLayout.setVisibility(View.GONE);
        broadcastLayout.setVisibility(View.GONE);
        next.setTag("Choose reason");
        next.setText("Send");
        next.setEnabled(true);
        appreciateHeading.setText("Choose reason");
        String coWorkerList = "";
        for (Users coworker : selectedListCoworker) {
            coWorkerList += coworker.getXpUserFullName() + ",";
        }
        // The heading counts the current selection. For example, two chosen co-workers give 'I
        // appreciate 2 people for '.
        appreciateFor.setText("I appreciate " + selectedListCoworker.size() + " people for ");

    }

    /**
     * Shows only the description layout with a 'Skip/Next' label. backclick maps this tag back to
     * the reason step.
     */
    private void descriptionVisibleView() {
        coworkerLayout.setVisibility(View.GONE);
        reasonLayout.setVisibility(View.GONE);
        descriptionLayout.setVisibility(View.VISIBLE);
        broadcastLayout.setVisibility(View.GONE);
        next.setTag("Add a description");
        next.setText("Skip/Next");
        next.setEnabled(true);
        appreciateHeading.setText("Add a description");
    }

    /**
     * Shows only the broadcast layout. nextClick posts from this tag, and backclick returns to the
     * reason step.
     */
    private void broadcastVisibleView() {
        coworkerLayout.setVisibility(View.GONE);
        reasonLayout.setVisibility(View.GONE);
        descriptionLayout.setVisibility(View.GONE);
        broadcastLayout.setVisibility(View.VISIBLE);
        next.setTag("Broadcast to");
        next.setText("Send");
        next.setEnabled(true);
        appreciateHeading.setText("Broadcast to");
    }

    /**
     * Routes the system back key through backclick without calling super. Back therefore walks the
     * steps, and the screen closes only from the co-worker step.
     */
    @Override
    public void onBackPressed() {
        backclick();
    }

    /**
     * Fetches the appreciation reason types using the stored employee ID, domain, auth key and
     * version, and fills the reason list from the reply.
     */
    private void getBroadcastTypeServiceCall() {
        showProgressBar();
        RapportApplication.getRestClient().getActivityService().broadcastType("appreciation", SharedPreferenceUtil.getEmployeeID(this), SharedPreferenceUtil.getDoaminName(this),
                SharedPreferenceUtil.getAuthKey(this), SharedPreferenceUtil.getVersion(this), new Callback<BroadcastTypeResponse>() {
                    @Override
                    public void success(BroadcastTypeResponse broadcastTypeResponse, Response response) {

                        // Only the first payload element is inspected. A non-empty message is
                        // shown as an alert. Response codes 1700, 1800 and 2100 just hide the
                        // progress bar and leave the reason list as it is. Any other reply uses
                        // the whole payload array as the reason list.
                        if (!TextUtils.isEmpty(broadcastTypeResponse.getPayload()[0].getMessage())) {
                            CommonUtil.showAlert(AppreciateActivity.this, broadcastTypeResponse.getPayload()[0].getMessage());
                        } else if (!TextUtils.isEmpty(broadcastTypeResponse.getPayload()[0].getResponseCode()) && broadcastTypeResponse.getPayload()[0].getResponseCode().equals("1700")) {
                            hideProgressBar();
                            return;
                        } else if (!TextUtils.isEmpty(broadcastTypeResponse.getPayload()[0].getResponseCode()) && broadcastTypeResponse.getPayload()[0].getResponseCode().equals("1800")) {
                            hideProgressBar();
                            return;
                        } else if (!TextUtils.isEmpty(broadcastTypeResponse.getPayload()[0].getResponseCode()) && broadcastTypeResponse.getPayload()[0].getResponseCode().equals("2100")) {
                            hideProgressBar();
                            return;
                        } else {
                            // Arrays.asList gives a fixed-size list backed by the payload array.
                            // The reason click listener only changes selection flags on its
                            // elements, not its size.
                            reasonList = Arrays.asList(broadcastTypeResponse.getPayload());
                            reaosonAdapter = new ReasonAdapter(AppreciateActivity.this, R.layout.list_item_reasons, reasonList);
                            reasonListView.setAdapter(reaosonAdapter);

                        }
                        hideProgressBar();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On network failure the reason list stays as it was and an alert is
                        // shown.
                        hideProgressBar();
                        CommonUtil.showAlert(AppreciateActivity.this, "Connectivity error");
                    }
                });
    }

    /**
     * Maps the server's status text for the 'sendBroadcast' tag to an alert. A posted or
     * approval-pending appreciation closes the screen, resets to the co-worker step and notifies
     * the home screen; other texts only show an alert. For that tag both send buttons are
     * re-enabled. The progress bar is hidden for any tag.
     */
    private void requestFinished(String tag, Object object) {
        if (tag.equals("sendBroadcast")) {
            String str = object.toString();
            if (str.equalsIgnoreCase("Success")) {
                CommonUtil.showAlert(this, "Appreciation post successfully");
                finish();
                coworkerVisibleView();
                refreshBroadcastListFragment();
            } else if (str.equalsIgnoreCase("Broadcast sent for approval")) {
                CommonUtil.showAlert(this, "Appreciation sent for approval");
                finish();
                coworkerVisibleView();
                refreshBroadcastListFragment();
            } else if (str.equalsIgnoreCase("Selected groups or users already deleted")) {
                CommonUtil.showAlert(this, "Selected groups or users already deleted");
            } else {
                CommonUtil.showAlert(this, "Appreciation sent error");
            }
            txtDoneDesc.setEnabled(true);
            next.setEnabled(true);
        }
        hideProgressBar();
    }

    /**
     * Sends the local broadcast 'load_home_from_appreciate' so a listener in this app can reload
     * the home list. It is skipped when the screen was opened from the ranking screen.
     */
    private void refreshBroadcastListFragment() {
        boolean isRanking = getIntent().getBooleanExtra("is_ranking", false);
        if (!isRanking) {
            Intent intent = new Intent("load_home_from_appreciate");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    /**
     * Reverses the send-time lock: re-enables both send buttons and hides the progress bar so the
     * user can try again.
     */
    private void requestFinishedWithException() {
        txtDoneDesc.setEnabled(true);
        next.setEnabled(true);
        hideProgressBar();
    }

    /***
     * Method to get image from camera or pick image from gallery
     **/
    private void showPickImageDialog() {
        /**
         * Creates temp file in SD card, or in internal storage if no SD card is mounted
         */
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            // Here the temp file is named temp_photo.jpeg. It goes on external storage when that
            // is mounted and in app-private files otherwise, so each pick overwrites the previous
            // one.
            mFileTemp = new File(Environment.getExternalStorageDirectory(),
                    "temp_photo.jpeg");
        } else {
            mFileTemp = new File(getFilesDir(), "temp_photo.jpeg");
        }
        // The option screen's choice comes back to onActivityResult under
        // REQUEST_ATTACHMENT_OPTION.
        Intent intent = new Intent(this, AttachmentOptionActivity.class);
        startActivityForResult(intent, AttachmentOptionActivity.REQUEST_ATTACHMENT_OPTION);
    }

    /**
     * Encodes a bitmap as Base64 JPEG text. Bitmaps larger than 200 pixels on either side are
     * scaled to exactly 200 by 200 without keeping the aspect ratio, so 800 by 400 and 150 by 300
     * both become 200 by 200. Smaller ones are encoded as they are, at JPEG quality 100.
     */
    protected String convertToBase64(Bitmap croppedBitmap) {
        Bitmap resizeBitmap = null;
        if (croppedBitmap.getWidth() > 200 || croppedBitmap.getHeight() > 200) {
            resizeBitmap = Bitmap.createScaledBitmap(croppedBitmap, 200, 200, false);
        } else {
            resizeBitmap = croppedBitmap;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        resizeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] image = stream.toByteArray();
        // Base64.DEFAULT wraps the output with line breaks.
        return Base64.encodeToString(image, Base64.DEFAULT);
    }

    /**
     * Opens the crop screen on the temp file, with scaling on and a 2:1 width-to-height box. Its
     * result arrives under CROP_PICTURE. mFileTemp must be set before this is called.
     */
    protected void startCropImage() {
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra(CropImage.IMAGE_PATH, mFileTemp.getPath());
        intent.putExtra(CropImage.SCALE, true);
        intent.putExtra(CropImage.ASPECT_X, 2);
        intent.putExtra(CropImage.ASPECT_Y, 1);
        startActivityForResult(intent, CROP_PICTURE);
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode,
                                 final Intent intent) {
        // Checks whether result is Ok or not
        if (resultCode != Activity.RESULT_OK) {
            // Any cancelled or failed result, for any request, drops both the temp file and the
            // original file, so the post will carry no image. The early return also skips the
            // super call.
            mFileTemp = null;
            originalFile = null;
            return;
        }

        switch (requestCode) {
            /**
             * Action to take after camera or gallery has been chosen as attachment source
             */
            case AttachmentOptionActivity.REQUEST_ATTACHMENT_OPTION: {
                if (intent != null) {
                    int action = -1;
                    // The chosen action comes back as an int extra, 0 if absent, and is compared
                    // with the option screen's constants.
                    action = intent.getIntExtra("intentAttachmentAction", 0);
                    if (action == AttachmentOptionActivity.TAKE_PHOTO) {
                        /**
                         * Intent to capture photo via camera
                         */
                        Intent cameraIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera is told to write to the temp file's Uri. The Uri is kept so
                        // that onSaveInstanceState can store it.
                        mFileTempUri = Uri.fromFile(mFileTemp);
                        try {
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    mFileTempUri);
                            // Snapshots the gallery's file names just before capture, so the
                            // camera result can tell which gallery entry is new.
                            fillPhotoList();
                            startActivityForResult(cameraIntent, CAMERA_REQUEST);
                        } catch (ActivityNotFoundException e) {
                            Log.d("chat_fragment_tag",
                                    "cannot take picture", e);
                        }
                    } else if (action == AttachmentOptionActivity.CHOOSE_EXISTING) {
                        // The gallery picker returns the chosen image's content Uri as the result
                        // intent's data.
                        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                        photoPickerIntent.setType("image/*");
                        startActivityForResult(photoPickerIntent, GALLERY_PICTURE);

                    }

                }
                break;
            }
            /**
             * After camera take operation completes when image has been taken
             */
            case CAMERA_REQUEST: {
                // Fetch details of the attachment file
                String[] projection = {
                        MediaStore.Images.Media.SIZE,
                        MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media._ID
                };
                // Columns are read by index below: 0 is the size, 1 the display name, 2 the file
                // path and 3 the row ID.
                Uri uriExternal = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                Cursor cursor = null;
                if (mFileTemp != null) {
                    // Check if image is present in sd card.
                    if (uriExternal != null) {
                        cursor = AppreciateActivity.this.managedQuery(
                                uriExternal, projection, null, null, null);
                    }
                    // Walks every gallery row looking for one whose name is not in the pre-capture
                    // snapshot, compared ignoring case. Only the first such row is handled.
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            boolean matchFound = false;
                            for (String site : galleryList) {
                                if (site.equalsIgnoreCase(cursor.getString(1))) {
                                    matchFound = true;
                                    break;
                                }
                            }
                            if (!matchFound) {
                                // New gallery image made by the camera: copy it if larger, then remove it from the gallery
                                File file = new File(cursor.getString(2));
                                // The gallery copy replaces the temp file only when it exists and
                                // is larger. For example, a 0-byte temp file and a new gallery row
                                // of 2,000,000 bytes trigger the copy, while an equal or smaller
                                // row keeps the temp file.
                                if (file.exists() && mFileTemp.length() < cursor.getLong(0)) {
                                    if (!mFileTemp.exists() || mFileTemp.delete()) {
                                        try {
                                            mFileTemp.createNewFile();
                                            FileChannel src = null, dst = null;
                                            try {
                                                src = new FileInputStream(file)
                                                        .getChannel();
                                                dst = new FileOutputStream(mFileTemp)
                                                        .getChannel();
                                                // Copies the whole source channel into the temp
                                                // file. Both channels are closed in the finally
                                                // block even if the transfer throws.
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
                                            // A copy failure abandons the result without starting
                                            // the crop.
                                            return;
                                        }
                                    }
                                }
                                // The new gallery row is deleted from MediaStore by its ID whether
                                // or not it was copied, and the loop stops there.
                                getContentResolver().delete(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        MediaStore.Images.Media._ID + "="
                                                + cursor.getString(3), null);
                                break;
                            }
                        } while (cursor.moveToNext());
                    }
                    try {
                        // Keeps a full-size copy of the temp file before cropping. An IOException
                        // here is printed, and cropping still goes ahead.
                        copyOriginalFile(mFileTemp);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Cropping is attempted even when the temp file is null. The exception that
                    // startCropImage then throws is logged here.
                    startCropImage();
                } catch (Exception e) {
                    Log.e("setting_fragmetn_tag",
                            "Error while creating temp file", e);
                }
                break;
            }
            /**
             * After image has been chosen from gallery
             */
            case GALLERY_PICTURE: {
                showGalleryIntent(intent);
                break;
            }
            /**
             * After crop operation succcessful and action to be taken on file
             * that has been cropped
             */
            case CROP_PICTURE: {
                // The crop screen reports its output path as an extra. Without it, nothing is
                // shown.
                String path = intent.getStringExtra(CropImage.IMAGE_PATH);
                if (path == null) {
                    return;
                }
                // The preview is decoded from the temp file path, not from the returned path.
                Bitmap originalBitmap = BitmapFactory.decodeFile(mFileTemp
                        .getPath());
                // If the image was cancelled in the meantime, the preview stays hidden. Otherwise
                // the bitmap and its cancel button are shown.
                if (isCancelClicked) {
                    descImage.setImageBitmap(null);
                    descImage.setVisibility(View.GONE);
                    cancelPhotoView.setVisibility(View.GONE);
                } else {
                    descImage.setImageBitmap(originalBitmap);
                    descImage.setVisibility(View.VISIBLE);
                    cancelPhotoView.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
        // Forwarded to the superclass after handling, on every path that did not return early.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Copies the image picked from the gallery into the temp file and starts cropping it.
     */
    private void showGalleryIntent(Intent intent) {
        // Any exception, for example a result without a data Uri, is logged and skips both the
        // full-size copy and the crop.
        try {
            InputStream inputStream = getContentResolver().openInputStream(
                    intent.getData());
            FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
            copyStream(inputStream, fileOutputStream);
            fileOutputStream.close();
            inputStream.close();
            copyOriginalFile(mFileTemp);
            startCropImage();
        } catch (Exception e) {
            Log.e("setting_fragmetn_tag", "Error while creating temp file",
                    e);
        }
    }

    /* Copy Stream */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        // Copies in 1024-byte chunks until read returns -1. Neither stream is closed here, so the
        // caller owns them.
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Save instance state of camera image uri and path of image in sdcard
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Only non-null values are written, which is why onCreate checks each key before reading
        // it.
        if (mFileTempUri != null) {
            savedInstanceState.putString("cameraImageUri",
                    mFileTempUri.toString());
        }
        if (mFileTemp != null) {
            savedInstanceState.putString("ImageFilePath", mFileTemp.getPath());
        }
    }

    /**
     * Fetches the images present in SD card to check if by any chance image
     * taken is a duplicate.
     */
    private void fillPhotoList() {
        // Cleared first so each capture compares against a fresh snapshot. One display name is
        // kept per gallery row, duplicates included.
        galleryList.clear();
        String attachmentFileName = "";
        String[] projection = {MediaStore.Images.Media.DISPLAY_NAME};
        Uri uriExternal = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        /* query database on column */
        Cursor cur = null;
        if (uriExternal != null) {
            cur = AppreciateActivity.this.managedQuery(uriExternal,
                    projection, null, null, null);
        }
        if (cur != null && cur.moveToFirst()) {
            do {
                attachmentFileName = cur.getString(0);
                // Add the file name of each gallery image to the list
                galleryList.add(attachmentFileName);
            } while (cur.moveToNext());
        }
    }

    /**
     * Returns random file name for group image
     */
    @SuppressWarnings("static-access")
    public String get_Random_File_Name() {
        String Image_Name = "";
        int rand_value;
        Random myRand = new Random();
        final Calendar c = Calendar.getInstance();
        // Builds 'group_' plus the year, month, day, hour and minute run together without padding,
        // then '_image', then a random int that may be negative. Calendar months start at 0, hence
        // the +1. For example, hour 9 and minute 5 add '95'.
        Image_Name = "group_" + c.get(c.YEAR)
                + (c.get(c.MONTH) + 1) + c.get(c.DAY_OF_MONTH)
                + c.get(c.HOUR_OF_DAY) + c.get(c.MINUTE) + "_image"
                + myRand.nextInt();
        // Appends the temp file's extension including its dot. With no temp file, the name has no
        // extension.
        Image_Name = Image_Name
                + (mFileTemp != null ? mFileTemp.getPath().substring(
                mFileTemp.getPath().lastIndexOf(".")) : "");
        return Image_Name;
    }

    private void sendBroadCastPostRequest(String btnType) {
        // Disables both send buttons while the request is pending. The failure path and a success
        // response without code "1200" turn them back on through requestFinishedWithException.
        txtDoneDesc.setEnabled(false);
        next.setEnabled(false);
        showProgressBar();
        String appreciationReason;
        String appreciateBroadcastTypeID;
        // Null ID strings become empty strings, so the checks and concatenations below do not see
        // null.
        if (groupList == null) {
            groupList = "";
        }
        if (userList == null) {
            userList = "";

        }
        if (apGroupList == null) {
            apGroupList = "";

        }
        if (apUserList == null) {
            apUserList = "";
        }
        // A typed reason wins: it goes first, then a newline and the trimmed description, with
        // type ID '0'. Otherwise the trimmed description alone is sent with the subtype ID of the
        // reason at positionReason.
        if (!TextUtils.isEmpty(edtWriteOwnReason.getText().toString())) {
            appreciationReason = edtWriteOwnReason.getText().toString() + "\n" + edtDescription.getText().toString().trim();
            appreciateBroadcastTypeID = "0";
        } else {
            appreciationReason = edtDescription.getText().toString().trim();
            appreciateBroadcastTypeID = reasonList.get(positionReason).getSubTypeId();
        }
        Log.d("xpBroadcastTypeID", "" + appreciateBroadcastTypeID);
        // The text is passed through the project's emoji converters before it is escaped for the
        // request.
        String description = AndroidEmoji.ensure(
                Emoji.replaceInPost(Emoji.replaceInText(appreciationReason, true), true),
                AppreciateActivity.this, false).toString();


        // A cancelled or finished pick sends no image file.
        if (isCancelClicked) {
            mFileTemp = null;
            originalFile = null;
        }
        StringBuilder stringBuilderGroup = new StringBuilder();
        StringBuilder stringBuilderUser = new StringBuilder();
        // Sorts the appreciated entries into group IDs and user IDs by their xpType, with each ID
        // followed by ', '.
        for (Users coworker : selectedListCoworker) {
            if (coworker.getXpType().equals("group")) {
                stringBuilderGroup.append(coworker.getXpUserID() + ", ");
            } else {
                stringBuilderUser.append(coworker.getXpUserID() + ", ");
            }
        }
        if (stringBuilderUser.length() > 0) {
            // Cuts the trailing separator. For '12, 34, ' the trimmed text '12, 34,' has length 7,
            // so the first 6 characters, '12, 34', are kept.
            apUserList = stringBuilderUser.toString().substring(0, stringBuilderUser.toString().trim().length() - 1);
        }
        if (stringBuilderGroup.length() > 0) {
            apGroupList = stringBuilderGroup.toString().substring(0, stringBuilderGroup.toString().trim().length() - 1);
        }

        StringBuilder userID = new StringBuilder();
        StringBuilder groupID = new StringBuilder();
        if (btnType.equals("sendClick")) {
            groupList = "";
            userList = "";
        } else {
            userList = "";
            groupList = "";
        }

        // All whitespace is then removed, turning '12, 34' into '12,34'.
        if (apUserList != null && apUserList.length() > 0)
            apUserList = apUserList.replaceAll("\\s", "");
        if (apGroupList != null && apGroupList.length() > 0) {
            apGroupList = apGroupList.replaceAll("\\s", "");
        }
        // The broadcast group "1" is always added to the groups
        if (apGroupList == null || apGroupList.equalsIgnoreCase("")) {
            groupList = "1";
        } else {
            // Splits the group IDs and appends group '1' unless it is already present. For
            // example, '5,7' becomes '5,7,1', while '1,5' stays as it is.
            ArrayList<String> selectGroup = new ArrayList<>(Arrays.asList(apGroupList.split(",")));
            String bc_group = "1";
            if (!selectGroup.contains(bc_group)) {
                groupList = apGroupList + "," + bc_group;
            } else {
                groupList = apGroupList;
            }
        }
        // The audience users are the appreciated users themselves.
        userList = apUserList;

        TypedFile typedFileCompressed = null;
        if (mFileTemp != null) {
            // The cropped file's MIME type comes from its extension, so '.../temp_photo.jpeg' is
            // sent as 'image/jpeg'. The full-size copy is sent as multipart/form-data.
            typedFileCompressed = new TypedFile("image/" + mFileTemp.getPath().substring(mFileTemp.getPath().
                    lastIndexOf(".") + 1), mFileTemp);
        }
        TypedFile typedFileOriginal = null;
        if (originalFile != null) {
            typedFileOriginal = new TypedFile("multipart/form-data", originalFile);
        }
        // Posts the appreciation with the type ID, the escaped text, both optional files, the four
        // ID strings, the platform 'android', the employee ID twice, and the stored domain, auth
        // key and version.
        RapportApplication.getRestClient().getActivityService().sendAppreciation(
                appreciateBroadcastTypeID,
                null,
                CommonUtil.ESCAPE_MESSAGE.translate(description),
                typedFileOriginal,
                typedFileCompressed,
                userList,
                groupList,
                apUserList,
                apGroupList,
                "android",
                SharedPreferenceUtil.getEmployeeID(this),
                SharedPreferenceUtil.getEmployeeID(this),
                SharedPreferenceUtil.getDoaminName(this),
                SharedPreferenceUtil.getAuthKey(this),
                SharedPreferenceUtil.getVersion(this),
                new Callback<BasicResponse>() {
                    @Override
                    public void success(BasicResponse response, Response response2) {

                        hideProgressBar();
                        // Response code 1200 on the first payload element closes the screen,
                        // resets to the co-worker step and notifies the home screen. Any other
                        // code unlocks the send buttons.
                        if((response.getPayload()[0].getResponseCode() != null) && response.getPayload()[0].getResponseCode().equals("1200")){
                            finish();
                            coworkerVisibleView();
                            refreshBroadcastListFragment();
                    
                        } else {
                            requestFinishedWithException();
                        }
                        // The home screen's progress bar is hidden as well, and any server message
                        // is shown whichever code came back.
                        HomeFragment.hideProgressBar();
                        if (response.getPayload()[0].getMessage() != null)
                            CommonUtil.showAlert(AppreciateActivity.this, response.getPayload()[0].getMessage());
                    }

                    @Override
                    public void failure(RetrofitError error) {

                        // A failed request unlocks both send buttons and hides the progress bar
                        // before the alert.
                        requestFinishedWithException();
                        CommonUtil.showAlert(AppreciateActivity.this, "Connectivity error");
                    }
                }
        );
    }

    /**
     * Both helpers act on the static bar field, which is the bar of the most recently created
     * screen.
     */
    public static void showProgressBar() {
        butterflyProgressBar.setVisibility(View.VISIBLE);
    }

    public static void hideProgressBar() {
        butterflyProgressBar.setVisibility(View.GONE);
    }

    /**
     * Copies the given file to original.jpeg, on external storage when mounted and in app-private
     * files otherwise, and records it in originalFile for sending. The parameter shadows the field
     * of the same name.
     */
    private void copyOriginalFile(File mFileTemp) throws IOException {
        /**
         * Creates file to keep a copy of the original image
         */
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            originalFile = new File(Environment.getExternalStorageDirectory(),
                    "original.jpeg");
        } else {
            originalFile = new File(getFilesDir(), "original.jpeg");
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(mFileTemp);
            out = new FileOutputStream(originalFile);

            byte[] buffer = new byte[1024];
            int read;
            // Loops in 1024-byte chunks while read returns more than 0 bytes. Both streams are
            // closed in the finally block.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            // Sizes of both files are logged after the streams are closed.
            Log.e("size of original file", "" + originalFile.length());
            Log.e("size of mFileTemp file", "" + mFileTemp.length());
        }
    }
}
