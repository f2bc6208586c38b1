/*
 * Shows one group's details screen. It starts from a Users record passed as JSON in the "group"
 * argument and, when SharedPreferenceUtil's refresh flag is set, replaces that record with a
 * server payload from getGroupDetail. The payload's admin flag decides, through setAdminUI and
 * setFieldsEnable, whether the user sees join and exit controls or the editing controls: the name
 * toggle, the group-type and chat-type pop-ups, adding participants from the local user table, and
 * picking a photo. Edits are held in the views, the list field, details and mFileTemp until the
 * activity's done button calls uploadImage, which sends them together in one updateGroupDetails
 * request. Join, exit, delete and update replies branch on the response code of payload[0], and
 * several branches set the refresh flag and pop the back stack.
 */
package com.galtaza.sibofix.fragments.groups;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.velralia.network.rest.response.BasicResponse;
import com.velralia.network.rest.response.groupusers.GroupDetailResponse;
import com.velralia.network.rest.response.groupusers.GroupUsers;
import com.velralia.network.rest.response.groupusers.JoinGroupResponse;
import com.velralia.network.rest.response.groupusers.Users;
import com.squareup.picasso.Picasso;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.AttachmentOptionActivity;
import com.galtaza.sibofix.activities.ContentActivity;
import com.galtaza.sibofix.adapters.groups.ParticipantsAdapter;
import com.galtaza.sibofix.adapters.groups.UserAutocompleteAdapter;
import com.galtaza.sibofix.dao.UserListDAO;
import com.galtaza.sibofix.fragments.HomeFragment;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.components.XpSupportFragment;
import com.altanor.xpcommon.util.DownloadImageTask;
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
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * A simple {@link Fragment} subclass. Use the {@link GroupDetailFragment#newInstance} factory method to create an
 * instance of this fragment.
 */
public class GroupDetailFragment extends XpSupportFragment {

    private ImageView updateName;
    private ImageView mPhotoView;
    private ImageView updateChatType;
    private ImageView updateGroupType;
    private ImageView btnAddParticipants;
    private EditText groupName;
    private EditText chatType;
    private EditText groupType;
    private Button exitGroup;
    private Button deleteGroup;
    /**
     * Set from the server payload in updateView and false until then, so tapping the photo does
     * nothing while only local data is shown.
     */
    private boolean isAdmin = false;
    private AutoCompleteTextView addParticipants;
    /**
     * Holds the display names of the gallery images, captured by fillPhotoList just before the
     * camera starts, so the camera branch of onActivityResult can spot the new entry by a name
     * missing from this list.
     */
    public ArrayList<String> galleryList = new ArrayList<String>();
    /**
     * Camera output URI, kept across recreation through onSaveInstanceState and onActivityCreated.
     */
    private Uri mFileTempUri;
    /**
     * Working image file: created in showPickImageDialog, filled by the camera or the gallery,
     * cropped, and attached to uploadImage's request when non-null. A cancelled result sets it
     * back to null, so no file is sent.
     */
    private File mFileTemp;
    /**
     * Request codes for the camera, gallery and crop activities, matched in onActivityResult next
     * to AttachmentOptionActivity's own code.
     */
    protected static final int CAMERA_REQUEST = 3;
    protected static final int GALLERY_PICTURE = 4;
    protected static final int CROP_PICTURE = 5;
    private ListView participantsListView;
    private ParticipantsAdapter participantAdapter;
    /**
     * Participants currently shown. updateView rebuilds it from the server, addParticipant appends
     * to it, and uploadImage splits it into admin and member IDs.
     */
    private List<GroupUsers> list;
    private List<Users> userLists;
    private RelativeLayout addParticipantsLayout;
    /**
     * Autocomplete adapter over userLists, the users read from the local table by
     * UserListDAO.readAllAsc.
     */
    private UserAutocompleteAdapter adapter;
    /**
     * Group record parsed from the fragment arguments. initViews and the service calls read its ID
     * and flags, and the group-type pop-up writes the broadcaster type into it.
     */
    private Users details;
    /**
     * Toggled by updateGroupName to track whether the name field is open for typing.
     */
    private Boolean isEditableName = false;
    /**
     * Confirmation listeners for delete and exit, assigned in clickListeners and handed to
     * CommonUtil.showAlert when a button is tapped.
     */
    private DialogInterface.OnClickListener clickListener;
    private DialogInterface.OnClickListener clickListenerExit;
    /**
     * Bound to ContentActivity's done button through addDoneListener by setAdminUI and
     * onActivityResult.
     */
    private View.OnClickListener doneEditing;
    /**
     * Static, so the extension set by convertToBase64 is shared by all instances of this fragment.
     */
    protected static String imageType;
    protected String imageBase64;
    Bundle savedInstance;
    private RadioGroup group;
    private RadioButton privateR;
    private RadioButton publicR;
    private RadioGroup groupPublic;
    private RadioGroup chatTypeRadio;
    private RadioButton cureted;
    private RadioButton openchat;
    private RadioButton viewChat;
    private RadioButton open;
    private RadioButton required;

    public GroupDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment GroupDetailFragment.
     */
    public static GroupDetailFragment newInstance() {
        // Sets no arguments. onCreateView parses details from the "group" argument and initViews
        // reads it at once, so the caller has to attach that argument.
        return new GroupDetailFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        ((ContentActivity) getActivity()).SetBackPressed(true, false);
        // Pan mode keeps the layout from resizing while the keyboard is up; onStop puts resize
        // mode back.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Both receivers are registered here and removed in onStop, so the broadcasts reach this
        // screen only while it is started.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                new IntentFilter("bak_pressed"));
        LocalBroadcastManager.getInstance(context).registerReceiver(receiverNonAdminUI,
                new IntentFilter("set_non_admin_ui"));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Also hides the done button that setAdminUI or onActivityResult may have bound.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ((ContentActivity) getActivity()).hideDoneButton();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiverNonAdminUI);
    }

    /**
     * A "bak_pressed" local broadcast closes this screen by popping the fragment back stack
     * immediately.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mainFM.popBackStackImmediate();
        }
    };

    /**
     * A "set_non_admin_ui" broadcast switches the controls to the member layout without a server
     * round trip.
     */
    private BroadcastReceiver receiverNonAdminUI = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setAdminUI(false);
        }
    };

    //back key on an edit field only clears its focus
    View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                v.clearFocus();
                // Returning true marks the press as handled, so it is not passed on for default
                // back handling.
                return true;
            }
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_group_details, container, false);
        // Runs before anything below, because initViews and getGroupsDetails read context and the
        // callbacks use mainFM.
        initContext(view.getContext());
        initFragmentManager();
        if (this.getArguments() != null) {
            // The group arrives as a JSON string and Gson rebuilds it into a Users object.
            // initViews needs it straight away, since it reads the membership flag.
            String group = this.getArguments().getString("group");
            details = new Gson().fromJson(group, Users.class);
        }

        // initViews puts local data on screen first; the server request below, when it is made,
        // overwrites it when the reply arrives.
        initViews(view);
        // The server is asked only when the shared refresh flag is set, which setRefreshList
        // raises after several of the join, exit, delete and update replies.
        if (SharedPreferenceUtil.isRefresh(context))
            getGroupsDetails(details.getXpUserID());
        return view;
    }

    //to call  get group details service
    private void getGroupsDetails(String xpuserId) {
        // The success path hides the progress bar after handling the payload, and the failure path
        // hides it after the alert.
        HomeFragment.showProgressBar();
        RapportApplication.getRestClient().getActivityService()
                .getGroupDetail(xpuserId,
                        SharedPreferenceUtil.getEmployeeID(context),
                        SharedPreferenceUtil.getDoaminName(context),
                        SharedPreferenceUtil.getAuthKey(context),
                        SharedPreferenceUtil.getVersion(context),
                        new Callback<GroupDetailResponse>() {

                            @Override
                            public void success(GroupDetailResponse groupDetailsResponse, Response response) {
                                // Only the first payload element is read. A non-empty message is
                                // shown whatever the code is.
                                if (!TextUtils.isEmpty(groupDetailsResponse.getPayload()[0].getMessage())) {
                                    CommonUtil.showAlert(context, groupDetailsResponse.getPayload()[0].getMessage());
                                }
                                // Code 1900 closes the screen and 2100 returns with no change. Any
                                // other code, including an empty one, fills the views from the
                                // payload.
                                if (!TextUtils.isEmpty(groupDetailsResponse.getPayload()[0].getResponseCode()) && groupDetailsResponse.getPayload()[0].getResponseCode().equals("1900")) {
                                    mainFM.popBackStackImmediate();
                                } else if (!TextUtils.isEmpty(groupDetailsResponse.getPayload()[0].getResponseCode()) && groupDetailsResponse.getPayload()[0].getResponseCode().equals("2100")) {
                                    return;
                                } else {
                                    updateView(groupDetailsResponse.getPayload()[0]);
                                }
                                HomeFragment.hideProgressBar();
                            }

                            @Override
                            public void failure(RetrofitError retrofitError) {
                                CommonUtil.showAlert(context, "Connectivity error");
                                HomeFragment.hideProgressBar();
                            }
                        });
    }

    //to initialize views
    private void initViews(View view) {
        addParticipantsLayout = (RelativeLayout) view.findViewById(R.id.rl_participants);
        addParticipants = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteTextView_groupDetail);
        mPhotoView = (ImageView) view.findViewById(R.id.iv_group_pro_pic);
        groupName = (EditText) view.findViewById(R.id.edt_group_name);
        chatType = (EditText) view.findViewById(R.id.edt_chat_type);
        groupType = (EditText) view.findViewById(R.id.edt_group_type);
        groupName.setOnKeyListener(keyListener);
        chatType.setOnKeyListener(keyListener);
        groupType.setOnKeyListener(keyListener);
        exitGroup = (Button) view.findViewById(R.id.btn_exitGroup);
        deleteGroup = (Button) view.findViewById(R.id.btn_deleteGroup);

        updateName = (ImageView) view.findViewById(R.id.iv_updateName);
        updateChatType = (ImageView) view.findViewById(R.id.iv_updateChatType);
        updateGroupType = (ImageView) view.findViewById(R.id.iv_updateGroupType);
        btnAddParticipants = (ImageView) view.findViewById(R.id.imgAddParticipants);
        // Add stays disabled until a suggestion is picked from the autocomplete list, and its
        // click handler disables it again after each add.
        btnAddParticipants.setEnabled(false);
        participantsListView = (ListView) view.findViewById(R.id.listView_participants);
        userLists = new UserListDAO(context).readAllAsc();
        adapter = new UserAutocompleteAdapter(context, R.layout.list_item_autosuggetion, userLists);
        // Empty until updateView or addParticipant fills it; uploadImage and onSaveInstanceState
        // read it.
        list = new ArrayList<GroupUsers>();
        addParticipants.setAdapter(adapter);
        addParticipants.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                btnAddParticipants.setImageResource(R.drawable.add_participant_green);
                btnAddParticipants.setEnabled(true);
            }
        });
        // Delete stays hidden until setAdminUI(true) shows it for an admin.
        deleteGroup.setVisibility(View.GONE);

        // A non-member's button is hidden here; setAdminUI(false) makes it visible later, carrying
        // the Join or pending label set below.
        if (!details.getXpIsMember().equals("1")) {
            exitGroup.setVisibility(View.GONE);
        }
        //XpIsMemberVal 1 Member 0 Not a member  2 requested group
        if (details.getXpIsMember().equals("1")) {
            // The tag, not the text, picks the click action. "Exit Group" asks for confirmation
            // and "Join" calls the join service. The pending state gets no tag and the button is
            // disabled.
            exitGroup.setText("Exit Group");
            exitGroup.setTag("Exit Group");
        } else {
            if (details.getXpIsMember().equals("0")) {
                exitGroup.setText("Join");
                exitGroup.setTag("Join");
            } else {
                if (details.getXpIsMember().equals("2")) {
                    exitGroup.setText("Pending  Approval");
                    exitGroup.setEnabled(false);
                    exitGroup.setBackgroundResource(R.drawable.button_on_click_effect);
                }
            }
        }

        // Listeners are attached before local data is drawn, and updateViewFromLocalData then
        // resets exit and delete visibility from the same Users record.
        clickListeners();
        updateViewFromLocalData(details);
    }

    //to handle click listeners for all views on screen
    public void clickListeners() {
        // ContentActivity's done button runs this. uploadImage sends the name, type, participant
        // and photo edits together, not just the photo.
        doneEditing = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadImage();
            }
        };
        exitGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (exitGroup.getTag().equals("Exit Group")) {
                    // clickListenerExit is assigned further down, but its value is read when the
                    // button is tapped, so it is in place by then.
                    CommonUtil.showAlert(context, "Are you sure, you want to exit from group", clickListenerExit);
                } else {
                    if (exitGroup.getTag().equals("Join"))
                        joinGroupServiceCall(details.getXpUserID());
                }
            }
        });

        deleteGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.showAlert(context, "Are you sure, you want to delete group", clickListener);
            }
        });

        // Both dialog listeners act on the group ID in details, which is read when the user
        // confirms.
        clickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                deleteGroup(details.getXpUserID());

            }
        };
        clickListenerExit = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                exitGroup(details.getXpUserID());
            }
        };
        btnAddParticipants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds the typed user, then puts back the plain disabled icon and clears the
                // field, so the next add needs a fresh pick.
                addParticipant();
                btnAddParticipants.setImageResource(R.drawable.addparticipants);
                btnAddParticipants.setEnabled(false);
                CommonUtil.hideKeyboardFragment(context, view);
                addParticipants.setText("");
                addParticipants.clearFocus();
            }
        });
        updateName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.hideKeyboardFragment(context, view);
                updateGroupName();
            }
        });
        updateChatType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.hideKeyboardFragment(context, view);
                showChatTypePopUp();
            }
        });

        updateGroupType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.hideKeyboardFragment(context, view);
                showGroupTypePopUp();
            }
        });

        mPhotoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Changing the photo is for admins only, and isAdmin stays false until server
                // details arrive.
                if (isAdmin) {
                    showPickImageDialog();
                }
            }
        });
    }

    //To make a service call of join group
    private void joinGroupServiceCall(String xpGroupId) {
        // Reply handling follows the other calls: the message in payload[0] is shown when
        // non-empty, then the code picks the branch.
        HomeFragment.showProgressBar();
        RapportApplication.getRestClient().getActivityService()
                .joinGroup(xpGroupId, SharedPreferenceUtil.getEmployeeID(context),
                        SharedPreferenceUtil.getDoaminName(context),
                        SharedPreferenceUtil.getAuthKey(context),
                        SharedPreferenceUtil.getVersion(context),
                        new Callback<JoinGroupResponse>() {

                            @Override
                            public void failure(RetrofitError retrofitError) {
                                CommonUtil.showAlert(context, "Connectivity error");
                                HomeFragment.hideProgressBar();
                            }

                            @Override
                            public void success(JoinGroupResponse response, Response rawResponse) {
                                if (!TextUtils.isEmpty(response.getPayload()[0].getMessage())) {
                                    CommonUtil.showAlert(context, response.getPayload()[0].getMessage());
                                }
                                // Code 1700 closes the screen and marks the group list for
                                // refresh; 1800 reloads the details; 2100 returns. Anything else
                                // goes to updateJoinView, which reads the membership status.
                                if (!TextUtils.isEmpty(response.getPayload()[0].getResponseCode()) && response.getPayload()[0].getResponseCode().equals("1700")) {
                                    mainFM.popBackStackImmediate();
                                    setRefreshList();
                                } else if (!TextUtils.isEmpty(response.getPayload()[0].getResponseCode()) && response.getPayload()[0].getResponseCode().equals("1800")) {
                                    getGroupsDetails(details.getXpUserID());
                                } else if (!TextUtils.isEmpty(response.getPayload()[0].getResponseCode()) && response.getPayload()[0].getResponseCode().equals("2100")) {
                                    return;
                                } else {
                                    updateJoinView(response);
                                }
                                HomeFragment.hideProgressBar();
                            }
                        });
    }

    //to update views for join group
    private void updateJoinView(JoinGroupResponse response) {
        // Status "1" turns the button into Exit Group, clears the autocomplete field and refetches
        // the details. Status "2" shows pending and disables the button. Any other status changes
        // nothing.
        if (response.getPayload()[0].getMembershipStatus().equals("1")) {
            addParticipants.setText("");
            addParticipants.clearFocus();
            getGroupsDetails(details.getXpUserID());
            exitGroup.setTag("Exit Group");
            exitGroup.setText("Exit Group");
            setRefreshList();
        } else if (response.getPayload()[0].getMembershipStatus().equals("2")) {
            exitGroup.setText("Pending  Approval");
            exitGroup.setEnabled(false);
            exitGroup.setBackgroundResource(R.drawable.button_on_click_effect);
        }
    }

    //to update view from server data
    private void updateView(GroupDetailResponse.Payload payload) {
        // The server payload decides admin rights; the photo tap and the layout choice below read
        // this field.
        isAdmin = payload.getXpIsCurrentUserAdmin();
        groupName.setText(CommonUtil.unescape(payload.getXpGroupName()));
        groupName.clearFocus();
        // The broadcaster type is shown through setChatType's labels, and an unknown value shows
        // as empty.
        chatType.setText(setChatType(payload.getXpGroupBroadcasterType()));
        // The security value is shown as sent, while updateViewFromLocalData shows it capitalised.
        // setDefaultsGroupType compares ignoring case, so both forms work.
        groupType.setText(payload.getXpSecurity1());
        // Only an exact "private" makes chat type non-clickable; any other value shows it.
        if (payload.getXpSecurity1().equals("private")) {
            chatType.setClickable(false);
        } else {
            chatType.setVisibility(View.VISIBLE);
            chatType.setClickable(true);
        }

        // A set temp file means a new picture was picked, so Picasso's cached thumbnail for this
        // icon is dropped and the load below fetches it again.
        if (mFileTemp != null) {
            Log.e("invalidate", "invalidate");
            Picasso.with(context).invalidate(CommonUtil.thumbURL(payload.getXpGroupIcon(), context));
        }

        // An icon ID of 0 selects the default drawable; otherwise the thumbnail is resized and
        // centre-cropped to an 80dp square.
        if (payload.getXpGroupIcon() != 0) {
            int dp = (int) XpCommonUtil.convertDpToPixel(80, context);
            Picasso.with(context).load(CommonUtil.thumbURL(payload.getXpGroupIcon(), context)).resize(dp, dp).centerCrop()
                    .placeholder(R.drawable.default_group).into
                    (mPhotoView);

        } else {
            mPhotoView.setImageResource(R.drawable.default_group);
        }


        // The same list object is cleared and refilled from the payload, then a fresh adapter is
        // built over it with the admin flag and the single-admin flag.
        list.clear();
        GroupUsers[] ar = payload.getGroupUsers();
        List<GroupUsers> sub = Arrays.asList(ar);
        list.addAll(sub);
        participantAdapter = new ParticipantsAdapter(context, R.layout.list_item_participants, list, isAdmin, details.getXpUserID(), mainFM, participantsListView, payload.singleAdmin());
        participantsListView.setAdapter(participantAdapter);
        participantAdapter.notifyDataSetChanged();

        if (isAdmin) {
            setAdminUI(true);
            setFieldsEnable(true);
        } else {
            setAdminUI(false);
            setFieldsEnable(false);
        }
        // Participants added with addParticipant are appended again after the server list, so a
        // reload before done does not drop them. Matching uses GroupUsers.equals through contains,
        // and entries not flagged as added locally are skipped.
        if (parcelList != null && parcelList.size() != 0) {
            for (GroupUsers item : parcelList) {
                if (!list.contains(item)) {
                    if (item.isAddedLocally())
                        list.add(item);
                }
            }
            participantAdapter.notifyDataSetChanged();
        }

    }

    //to set admin main view
    private void setAdminUI(boolean isadmin) {
        // In the admin layout the add, delete and edit icons appear, exit is hidden and the done
        // button is bound to doneEditing. The member layout reverses this and unbinds done by
        // passing null.
        if (isadmin) {
            addParticipantsLayout.setVisibility(View.VISIBLE);//autocomplete for add participants
            deleteGroup.setVisibility(View.VISIBLE);// delete group button
            exitGroup.setVisibility(View.GONE);//exit group button
            updateChatType.setVisibility(View.VISIBLE);//edit chat type image view
            updateName.setVisibility(View.VISIBLE);//edit group name image view
            updateGroupType.setVisibility(View.VISIBLE);//edit group type image view
            ((ContentActivity) getActivity()).addDoneListener(doneEditing);
            mPhotoView.setClickable(isadmin);
        } else {
            addParticipantsLayout.setVisibility(View.GONE);//autocomplete for add participants
            exitGroup.setVisibility(View.VISIBLE);//exit group button
            deleteGroup.setVisibility(View.GONE);// delete group button
            updateChatType.setVisibility(View.GONE);//edit chat type image view
            updateName.setVisibility(View.GONE);//edit group name image view
            updateGroupType.setVisibility(View.GONE);//edit group type image view
            ((ContentActivity) getActivity()).addDoneListener(null);
            mPhotoView.setClickable(isadmin);
        }
    }

    //to set fileds as per admin
    private void setFieldsEnable(boolean enable) {
        // All three text fields stay unfocusable whichever flag is passed. The group name becomes
        // typable only through updateGroupName, and the other two change through their pop-ups.
        chatType.setFocusable(false);        //chat type not directly editable
        groupName.setFocusable(false);        //group name not directly editable
        groupType.setFocusable(false);        //group type not directly editable
        updateChatType.setClickable(enable);//chat type edit can be admin
        updateGroupType.setClickable(enable);//group type edit can be admin
        updateName.setClickable(enable);//group name edit can be admin
    }

    /**
     * Turns a displayed label back into the server value for uploadImage, the inverse of
     * setChatType: for example "Curated Chat" becomes "moderated". Any other label, including an
     * empty field, gives "". A null argument throws, as a String switch does on null.
     */
    private String getChatType(String type) {
        String str = "";
        switch (type) {
            case "Open Chat":
                str = "anyone";
                break;
            case "View Chat":
                str = "none";
                break;
            case "Curated Chat":
                str = "moderated";
                break;
            default:
                break;
        }
        return str;
    }

    /**
     * Maps a server broadcaster type to its label, for example "none" to "View Chat". Unknown
     * types give an empty label.
     */
    private String setChatType(String type) {
        String str = "";
        switch (type) {
            case "anyone":
                str = "Open Chat";
                break;
            case "none":
                str = "View Chat";
                break;
            case "moderated":
                str = "Curated Chat";
                break;
            default:
                break;
        }
        return str;
    }

    //to update view from saved local data
    private void updateViewFromLocalData(Users data) {
        // Shows the cached record before any server reply. Fields are locked and delete is hidden
        // until updateView grants admin controls.
        groupType.setFocusable(false);
        chatType.setFocusable(false);
        groupName.setText(CommonUtil.unescape(data.getXpUserFullName()));
        groupName.clearFocus();
        // Replacing "p" with "P" capitalises the first letter of both known values, "public" to
        // "Public" and "private" to "Private", which matches the labels in showChoicePopup.
        groupType.setText(data.getXpSecurity1().replace("p", "P"));

        // Chat type is filled only for a public group; a private one leaves it empty and
        // unclickable.
        if (data.getXpSecurity1().equals("public")) {
            chatType.setVisibility(View.VISIBLE);
            chatType.setText(setChatType(data.getXpGroupBroadcasteType()));
        } else {
            chatType.setClickable(false);
        }
        if (data.getXpIsMember().equals("1")) {
            exitGroup.setVisibility(View.VISIBLE);
        } else {
            exitGroup.setVisibility(View.GONE);
        }
        // A picture ID of 0 leaves the layout's image in place. A non-zero ID starts a background
        // download and tags the view with the ID as a string.
        if (data.getXpUserProfilePicture() != 0) {
            String url = CommonUtil.thumbURL(data.getXpUserProfilePicture(), context);
            new DownloadImageTask(context, url, mPhotoView, 100, 1000)
                    .execute();
            mPhotoView.setTag(data.getXpUserProfilePicture() + "");
        }
        deleteGroup.setVisibility(View.GONE);
        setFieldsEnable(false);
    }

    //TO make a service call of exit group
    private void exitGroup(String xtGroupId) {
        HomeFragment.showProgressBar();
        RapportApplication.getRestClient().getActivityService()
                .leaveGroup(xtGroupId, SharedPreferenceUtil.getEmployeeID(context),
                        SharedPreferenceUtil.getDoaminName(context),
                        SharedPreferenceUtil.getAuthKey(context),
                        SharedPreferenceUtil.getVersion(context),
                        new Callback<BasicResponse>() {

                            @Override
                            public void success(BasicResponse exitResponse, Response response) {
                                if (!TextUtils.isEmpty(exitResponse.getPayload()[0].getMessage())) {
                                    CommonUtil.showAlert(context, exitResponse.getPayload()[0].getMessage());
                                }
                                // Code 1700 and any unlisted code both close the screen and raise
                                // the refresh flag; 1800 reloads the details and 2100 returns with
                                // no change.
                                if (!TextUtils.isEmpty(exitResponse.getPayload()[0].getResponseCode()) && exitResponse.getPayload()[0].getResponseCode().equals("1700")) {
                                    mainFM.popBackStackImmediate();
                                    setRefreshList();
                                } else if (!TextUtils.isEmpty(exitResponse.getPayload()[0].getResponseCode()) && exitResponse.getPayload()[0].getResponseCode().equals("1800")) {
                                    getGroupsDetails(details.getXpUserID());
                                } else if (!TextUtils.isEmpty(exitResponse.getPayload()[0].getResponseCode()) && exitResponse.getPayload()[0].getResponseCode().equals("2100")) {
                                    return;
                                } else {
                                    mainFM.popBackStackImmediate();
                                    setRefreshList();
                                }
                                HomeFragment.hideProgressBar();
                            }

                            @Override
                            public void failure(RetrofitError retrofitError) {
                                CommonUtil.showAlert(context, "Connectivity error");
                                HomeFragment.hideProgressBar();
                            }
                        });
    }

    //to make service call for delete group
    private void deleteGroup(String xtGroupId) {
        // Group ID "1" is refused locally with an alert, and no request is sent.
        if (!xtGroupId.equals("1")) {
            HomeFragment.showProgressBar();
            // Goes through the same leaveGroup request as exitGroup and branches on the same
            // codes.
            RapportApplication.getRestClient().getActivityService()
                    .leaveGroup(xtGroupId, SharedPreferenceUtil.getEmployeeID(context),
                            SharedPreferenceUtil.getDoaminName(context),
                            SharedPreferenceUtil.getAuthKey(context),
                            SharedPreferenceUtil.getVersion(context),
                            new Callback<BasicResponse>() {

                                @Override
                                public void success(BasicResponse exitResponse, Response response) {
                                    if (!TextUtils.isEmpty(exitResponse.getPayload()[0].getMessage())) {
                                        CommonUtil.showAlert(context, exitResponse.getPayload()[0].getMessage());
                                    }
                                    if (!TextUtils.isEmpty(exitResponse.getPayload()[0].getResponseCode()) && exitResponse.getPayload()[0].getResponseCode().equals("1700")) {
                                        // On 1700 the group's row is also removed from the local
                                        // user table, keyed by the ID parsed as a long, so the ID
                                        // must be numeric.
                                        new UserListDAO(context).delete(Long.parseLong(xtGroupId));
                                        mainFM.popBackStackImmediate();
                                        setRefreshList();
                                    } else if (!TextUtils.isEmpty(exitResponse.getPayload()[0].getResponseCode()) && exitResponse.getPayload()[0].getResponseCode().equals("1800")) {
                                        getGroupsDetails(details.getXpUserID());
                                    } else if (!TextUtils.isEmpty(exitResponse.getPayload()[0].getResponseCode()) && exitResponse.getPayload()[0].getResponseCode().equals("2100")) {
                                        return;
                                    } else {
                                        mainFM.popBackStackImmediate();
                                        setRefreshList();
                                    }
                                    HomeFragment.hideProgressBar();
                                }

                                @Override
                                public void failure(RetrofitError retrofitError) {
                                    CommonUtil.showAlert(context, "Connectivity error");
                                    HomeFragment.hideProgressBar();
                                }
                            });
        } else {
            CommonUtil.showAlert(context, "Default group");
        }
    }

    //to mark the group list for a server side data refresh
    private void setRefreshList() {
        // onCreateView of this screen checks the same flag before asking the server for details.
        SharedPreferenceUtil.setRefresh(context, true);
    }

    //to add participant from autocomplete list view
    private void addParticipant() {
        // An empty field shows an error instead of adding. The check runs before trimming, so a
        // field of spaces passes it and is trimmed to an empty name for the lookup.
        if (!addParticipants.getText().toString().isEmpty()) {
            String str = addParticipants.getText().toString().trim();
            UserListDAO dao = new UserListDAO(context);
            // The user is found by exact name in the local table. When none matches, nothing is
            // added and no message is shown.
            Users users = dao.readWhere("name", str);
            if (users != null) {
                GroupUsers users1 = new GroupUsers();
                users1.setXpMemberID(users.getXpUserID());
                users1.setXpMemberName(users.getXpUserFullName());
                users1.setXpMemberDesignation(users.getXpUserDesignation());
                // New entries are plain members flagged as added locally, and updateView uses that
                // flag to keep them across a reload.
                users1.setXpisAdmin(false);
                users1.setAddedLocally(true);
                // Duplicate detection uses GroupUsers.equals, and a match shows an alert instead
                // of adding.
                if (list.contains(users1)) {
                    CommonUtil.showAlert(context, "User Already Joined");
                } else {
                    list.add(users1);
                    // parcelList is rebuilt on each add. It holds the new entry followed by the
                    // whole current list, which already contains that entry.
                    parcelList = new LinkedList<>();
                    parcelList.add(users1);
                    parcelList.addAll(list);
                }
                // The adapter shares list, so notifying it redraws the rows after an add.
                participantAdapter.notifyDataSetChanged();
            }
        } else {
            addParticipants.setError("Please add user first");
            CommonUtil.showError(addParticipants, context);
        }
    }

    /**
     * Holds the participants added locally, for updateView to merge back in after a server reload.
     */
    List<GroupUsers> parcelList;

    //to show option dialog -- camera or gallery
    private void showPickImageDialog() {
        // The temp image goes on external storage when it is mounted and in app-private files
        // otherwise. It uses a fixed name, so each pick overwrites the previous file.
        final String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpeg");
        } else {
            mFileTemp = new File(getActivity().getFilesDir(), "temp_photo.jpeg");
        }
        Intent optionIntent = new Intent(getActivity(),
                AttachmentOptionActivity.class);
        // This request is the camera-or-gallery chooser, handled in onActivityResult.
        startActivityForResult(optionIntent, AttachmentOptionActivity.REQUEST_ATTACHMENT_OPTION);
    }

    /**
     * If either side is over 200 pixels the bitmap is scaled to exactly 200 by 200 without keeping
     * the aspect ratio. So 400 by 300 becomes 200 by 200, while 150 by 180 stays as it is.
     */
    protected String convertToBase64(Bitmap bitmap) {
        //new Bitmap
        if (bitmap.getWidth() > 200 || bitmap.getHeight() > 200) {
            bitmap = Bitmap.createScaledBitmap(bitmap, 200,
                    200, false);
        }

        //Bitmap to byteArray
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();

        // imageType records the matching extension. The Base64 text returned next uses the DEFAULT
        // flags, which insert line breaks.
        imageType = ".jpeg";
        //byteArray to Base64 String
        return Base64.encodeToString(byteArray, Base64.DEFAULT);

    }

    //to start image crop
    protected void startCropImage() {
        // The crop screen reads the source path from "image-path". Equal aspectX and aspectY ask
        // for a square crop, and the result comes back under CROP_PICTURE.
        Intent intent = new Intent(getActivity(), CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 2);
        startActivityForResult(intent, CROP_PICTURE);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result rebinds the done button and drops the temp file, so a later
        // upload sends no image. The super call at the end is skipped for these results.
        if (resultCode != Activity.RESULT_OK) {
            ((ContentActivity) getActivity()).addDoneListener(doneEditing);
            mFileTemp = null;
            return;
        }

        switch (requestCode) {

            case CAMERA_REQUEST:
                String sortOrder = null;
                String[] projPhoto = {MediaStore.Images.Media.SIZE,
                        MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media._ID};

                Uri Images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                if (mFileTemp != null) {
                    Cursor cursor = null;

                    // The gallery is queried even when the camera left mFileTemp empty, so a
                    // photo it saved only to the gallery is still copied in.
                    if (Images != null) {
                        cursor = getActivity().managedQuery(Images, projPhoto, null,
                                null,
                                sortOrder);

                    }

                    // Column indexes follow projPhoto: 0 is size, 1 display name, 2 file path and
                    // 3 row ID.
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            boolean ispresentInGallerylist = false;
                            // check is duplicate
                            for (String name : galleryList) {
                                if (name.equalsIgnoreCase(cursor.getString(1))) {
                                    ispresentInGallerylist = true;
                                    break;
                                }
                            }
                            if (!ispresentInGallerylist && cursor != null) {
                                File file = new File(cursor.getString(2));
                                // The gallery file is copied over the temp file only when it is
                                // larger than the temp file and the old temp file is absent or can
                                // be deleted. For example, an empty temp file of length 0 facing a
                                // 1200000-byte gallery entry is replaced by a copy.
                                if (file.exists()
                                        && mFileTemp.length() < cursor
                                        .getLong(0) && (!mFileTemp.exists() || mFileTemp.delete())) {
                                    try {
                                        mFileTemp.createNewFile();
                                        FileChannel src = null, dest = null;
                                        try {
                                            src = new FileInputStream(file)
                                                    .getChannel();
                                            dest = new FileOutputStream(
                                                    mFileTemp).getChannel();
                                            // transferFrom copies the whole source channel
                                            // starting at position 0, and both channels are closed
                                            // in finally even if the copy throws.
                                            dest.transferFrom(src, 0,
                                                    src.size());
                                        } finally {
                                            if (src != null)
                                                src.close();
                                            if (dest != null)
                                                dest.close();

                                        }

                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                        // On a copy error the handler returns before cropping.
                                        return;
                                    }


                                }
                                // The new gallery row is deleted whether or not it was copied.
                                getActivity().getContentResolver().delete(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        MediaStore.Images.Media._ID + "="
                                                + cursor.getString(3), null);
                                // only the first new gallery entry is handled
                                break;
                            }
                        } while (cursor.moveToNext());
                    }
                }

                try {
                    // Cropping starts from whatever the temp file now holds, either the camera
                    // output or the copied gallery image.
                    startCropImage();
                } catch (Exception e) {
                    Log.e("setting_fragmetn_tag",
                            "Error while creating temp file", e);
                }

                break;
            case GALLERY_PICTURE:
                showGalleryIntent(data);
                break;
            case CROP_PICTURE:
                // The crop result must carry "image-path"; without it the preview is left
                // unchanged.
                if (data.getStringExtra("image-path") == null) {
                    return;
                }
                // The cropped image is read back from mFileTemp's path and shown with rounded
                // corners. The done listener is bound again so the new photo is sent on done.
                Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
                mPhotoView.setImageBitmap(XpCommonUtil.getRoundedCornerBitmap(bitmap, 1000));
                ((ContentActivity) getActivity()).addDoneListener(doneEditing);
                break;
            case AttachmentOptionActivity.REQUEST_ATTACHMENT_OPTION:

                if (data != null) {
                    // TAKE_PHOTO opens the camera and CHOOSE_EXISTING the gallery. The default 0 or
                    // any other value does nothing.
                    int selectedAction = data.getIntExtra("intentAttachmentAction",
                            0);
                    if (selectedAction == AttachmentOptionActivity.TAKE_PHOTO) {
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // The URI is stored so onSaveInstanceState can keep it if the activity is
                        // recreated while the camera runs.
                        mFileTempUri = Uri.fromFile(mFileTemp);
                        try {
                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    mFileTempUri);
                            // The gallery snapshot is taken right before launching, so the camera
                            // branch can tell the new image from older ones.
                            fillPhotoList();
                            startActivityForResult(intent, CAMERA_REQUEST);
                        } catch (ActivityNotFoundException e) {
                            Log.d("chat_fragment_tag", "cannot take picture", e);
                        }
                    } else if (selectedAction == AttachmentOptionActivity.CHOOSE_EXISTING) {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, GALLERY_PICTURE);
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Copies the picked image's content into mFileTemp and then starts the crop. Any exception is
     * logged, and the crop is not started.
     */
    private void showGalleryIntent(Intent data) {
        try {
            InputStream inputStream = getActivity()
                    .getContentResolver().openInputStream(
                            data.getData());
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
     * Copies in chunks of up to 1024 bytes until read returns -1, writing only the bytes actually
     * read: 2500 bytes, for example, go out as 1024, 1024 and 452. Neither stream is closed here.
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
        // The URI and path are saved so a recreated fragment can still find the camera output;
        // onActivityCreated reads both back.
        if (mFileTempUri != null)
            outState.putString("cameraImageUri", mFileTempUri.toString());

        if (mFileTemp != null) {
            outState.putString("ImageFilePath", mFileTemp.getPath());
        }

        if (list != null) {
            // The cast holds because initViews creates list as an ArrayList. GroupUsers must be
            // Parcelable for the bundle to accept it.
            outState.putParcelableArrayList("parcelList", (ArrayList<? extends Parcelable>) list);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.savedInstance = savedInstanceState;
        // The root view takes focus so its key listener below receives the back key while no edit
        // field holds focus, and a back press then pops this screen.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        mainFM.popBackStackImmediate();
                        return true;
                    } else
                        return false;
                } else
                    return false;
            }
        });

        // Restores the camera URI and temp file path saved in onSaveInstanceState.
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
     * Clears the previous snapshot, then records the display name of each image row in the
     * external gallery. With no cursor the list stays empty.
     */
    private void fillPhotoList() {
        galleryList.clear();
        String sortOrder = null;
        String[] projPhoto = {MediaStore.Images.Media.DISPLAY_NAME};
        Uri Images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        Cursor cursor = null;

        if (Images != null)
            cursor = getActivity().managedQuery(Images, projPhoto, null, null,
                    sortOrder);

        if (cursor != null && cursor.moveToFirst()) {
            do
                galleryList.add(cursor.getString(0));
            while (cursor.moveToNext());
        }
    }

    //to generate file name for every newly created file
    public String get_Random_File_Name() {
        // Builds "group_", then year, month, day, hour and minute run together without padding,
        // then "_image" and a random int that can be negative. It ends with the temp file's
        // extension, such as ".jpeg" from "temp_photo.jpeg", or no extension when there is no temp
        // file.
        Random rand = new Random();

        Calendar c = Calendar.getInstance();
        String file_nm = "group_" + c.get(Calendar.YEAR)
                + (c.get(Calendar.MONTH) + 1) + c.get(Calendar.DATE)
                + c.get(Calendar.HOUR_OF_DAY) + c.get(Calendar.MINUTE)
                + "_image" + rand.nextInt();
        String ext = "";
        if (mFileTemp != null)
            ext = mFileTemp.getPath().substring(mFileTemp.getPath().lastIndexOf("."));
        return file_nm + ext;
    }

    /**
     * Collects the pending edits into one updateGroupDetails call: member and admin IDs from list,
     * the temp image, a changed name, the group type text, the broadcaster type held in details
     * and the mapped chat type.
     */
    private void uploadImage() {
        ArrayList<String> admin = new ArrayList<>();
        ArrayList<String> users = new ArrayList<>();

        // Each participant goes into exactly one of the two lists by its admin flag. An empty list
        // is sent as null rather than as an empty string.
        for (GroupUsers data : list) {
            if (data.getXpisAdmin()) {
                admin.add(data.getXpMemberID());
            } else {
                users.add(data.getXpMemberID());
            }
        }

        String str_admins = null;
        String str_memebers = null;
        if (admin.size() > 0)
            str_admins = CommonUtil.getCommaSepareted(admin);
        if (users.size() > 0)
            str_memebers = CommonUtil.getCommaSepareted(users);

        TypedFile typedFile = null;
        // The image file is attached only while mFileTemp is set, and a cancelled pick clears it
        // in onActivityResult.
        if (mFileTemp != null)
            typedFile = new TypedFile("multipart/form-data", mFileTemp);

        String name = null;
        // The name is sent only when the trimmed field differs from the stored full name, escaped
        // through CommonUtil.ESCAPE_MESSAGE. An unchanged name goes as null.
        if (!groupName.getText().toString().trim().equals(details.getXpUserFullName())) {
            name = CommonUtil.ESCAPE_MESSAGE.translate(groupName.getText().toString().trim());
        }

        Log.d("", "" + details.getXpUserID());
        Log.d("", "" + users.size());
        Log.d("", "" + admin.size());
        Log.d("", "" + name);
        Log.d("", "" + groupType.getText().toString().trim());
        Log.d("", "" + details.getXpGroupBroadcasteType());
        Log.d("", "" + getChatType(chatType.getText().toString()));

        // The group type is sent as shown, for example "Public". The chat type goes through
        // getChatType, so "Open Chat" is sent as "anyone".
        RapportApplication.getRestClient().getActivityService()
                .updateGroupDetails(
                        details.getXpUserID(),
                        name,
                        groupType.getText().toString().trim(),
                        details.getXpGroupBroadcasteType(),
                        getChatType(chatType.getText().toString()),
                        str_memebers,
                        str_admins,
                        typedFile,
                        SharedPreferenceUtil.getEmployeeID(context),
                        SharedPreferenceUtil.getDoaminName(context),
                        SharedPreferenceUtil.getAuthKey(context),
                        SharedPreferenceUtil.getVersion(context),
                        new Callback<BasicResponse>() {

                            @Override
                            public void failure(RetrofitError error) {
                                HomeFragment.hideProgressBar();
                                CommonUtil.showAlert(context, "Connectivity error");
                            }

                            @Override
                            public void success(BasicResponse response, Response rawResponse) {
                                if (!TextUtils.isEmpty(response.getPayload()[0].getMessage())) {
                                    CommonUtil.showAlert(context, response.getPayload()[0].getMessage());
                                }
                                // Code 1700 closes the screen and raises the refresh flag; 1800
                                // puts the message on the name field; 2100 does nothing; any other
                                // code reloads the details.
                                if (!TextUtils.isEmpty(response.getPayload()[0].getResponseCode()) && response.getPayload()[0].getResponseCode().equals("1700")) {
                                    mainFM.popBackStackImmediate();
                                    setRefreshList();
                                } else if (!TextUtils.isEmpty(response.getPayload()[0].getResponseCode()) && response.getPayload()[0].getResponseCode().equals("1800")) {
                                    groupName.setError(response.getPayload()[0].getMessage());
                                } else if (!TextUtils.isEmpty(response.getPayload()[0].getResponseCode()) && response.getPayload()[0].getResponseCode().equals("2100")) {
                                } else
                                    getGroupsDetails(details.getXpUserID());
                            }
                        });
    }

    /**
     * Appends each admin ID from the payload followed by ", ", then trims and drops the last
     * character. Admins 12 and 15, for example, give "12, 15, ", then "12, 15,", then "12, 15".
     * With no admins the trimmed text is empty and "" is returned.
     */
    public String getAdminMembers(GroupDetailResponse.Payload payload) {
        StringBuilder strAdmin = new StringBuilder();
        GroupUsers[] users = payload.getGroupUsers();
        for (GroupUsers item : users) {
            if (item.getXpisAdmin()) {
                strAdmin.append(item.getXpMemberID() + ", ");
            }
        }
        if (strAdmin.toString().trim().length() > 1)
            return strAdmin.toString().trim().substring(0, strAdmin.toString().trim().length() - 1);
        return "";
    }

    /**
     * Joins IDs the same way as getAdminMembers, but over every entry in list, admin or not.
     */
    private String getMembers() {
        StringBuilder strMember = new StringBuilder();
        for (GroupUsers item : list) {
            strMember.append(item.getXpMemberID() + ", ");
        }
        if (strMember.toString().trim().length() > 1)
            return strMember.toString().trim().substring(0, strMember.toString().trim().length() - 1);
        return "";
    }

    /**
     * Shows a non-cancellable list dialog. The type "GroupType" offers Public and Private, and any
     * other type string offers the three chat labels.
     */
    public void showChoicePopup(final String type) {
        final String types[] = new String[]{"public".replace("p", "P"), "private".replace("p", "P")};
        final CharSequence chatTypes[] = new CharSequence[]{"Open Chat", "Curated Chat", "View Chat"};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select one choice");
        builder.setCancelable(false);
        if (type.equals("GroupType")) {
            builder.setItems(types, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The label is turned back into "private" or "public". Private hides the
                    // chat-type field while keeping its space, and public shows it.
                    String str = types[which].replace("P", "p");
                    groupType.setText(types[which]);
                    if (str.equals("private")) {
                        chatType.setVisibility(View.INVISIBLE);
                        chatType.setClickable(false);
                    } else {
                        chatType.setVisibility(View.VISIBLE);
                        chatType.setClickable(true);
                    }

                }
            });
        } else {
            builder.setItems(chatTypes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    chatType.setText(chatTypes[which]);
                }
            });
        }


        builder.show();
    }

    /**
     * Full-screen translucent dialog without a title. Cancelling is turned off, so it closes
     * through its done icon.
     */
    private void showGroupTypePopUp() {
        LayoutInflater dialog = LayoutInflater.from(context);
        final View dialoglayout = dialog.inflate(R.layout.pop_up_grouptype, null);
        final Dialog dialogs = new Dialog(context, android.R.style.Theme_Translucent);
        dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogs.setContentView(dialoglayout);
        dialogs.setCancelable(false);
        dialogs.show();
        ImageView dialogDone = (ImageView) dialoglayout.findViewById(R.id.closePopUpGroupType);
        group = (RadioGroup) dialoglayout.findViewById(R.id.radioGroupGroupType);
        open = (RadioButton) dialoglayout.findViewById(R.id.radio_open);
        required = (RadioButton) dialoglayout.findViewById(R.id.radio_required);
        publicR = (RadioButton) dialoglayout.findViewById(R.id.radio_public);
        privateR = (RadioButton) dialoglayout.findViewById(R.id.radio_private);


        groupPublic = (RadioGroup) dialoglayout.findViewById(R.id.radioGroupPublicType);
        // Choosing Public enables the sub-choice and selects Open. Choosing Private clears and
        // disables the sub-choice and empties the broadcaster type in details at once, before done
        // is tapped.
        publicR.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    groupPublic.setEnabled(true);
                    open.setEnabled(true);
                    required.setEnabled(true);
                    groupPublic.check(open.getId());
                }
            }
        });
        privateR.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    groupPublic.clearCheck();
                    open.setEnabled(false);
                    required.setEnabled(false);
                    groupPublic.setEnabled(false);
                    details.setXpGroupBroadcasteType("");
                }
            }
        });
        dialogDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on one type radio being checked, which setDefaultsGroupType ensures. The
                // sub-choice label, when one is checked, becomes the broadcaster type that
                // uploadImage sends later.
                int id = group.getCheckedRadioButtonId();// type radio button id

                RadioButton grouptype = (RadioButton) dialoglayout.findViewById(id);// type radio button value

                String gType = grouptype.getText().toString();// type value
                if (groupPublic.getCheckedRadioButtonId() != -1) {
                    String id2 = ((RadioButton) (dialoglayout.findViewById(groupPublic.getCheckedRadioButtonId()))).getText().toString();// public child radio button value
                    details.setXpGroupBroadcasteType(id2);// set type child radio button value in details object
                }

                groupType.setText(gType);// set type radio button value
                dialogs.dismiss();
            }
        });
        // Defaults are applied after the listeners are attached, so the listeners fire. For a
        // public group whose second security value is not "Open", the public listener first checks
        // Open and setDefaultsGroupType then switches to the other option.
        setDefaultsGroupType();
        dialogs.show();
    }


    private void setDefaultsGroupType() {
        // The comparison ignores case, so it matches both the server's lowercase value and the
        // capitalised label.
        if (groupType.getText().toString().equalsIgnoreCase("public")) {
            group.check(publicR.getId());
            if (details.getXpSecurity2().equals("Open"))
                groupPublic.check(open.getId());
            else
                groupPublic.check(required.getId());
        } else
            group.check(privateR.getId());
    }


    private void setDefaultsChatType() {

        // Pre-selects the radio that matches the field's label; any other text, including an empty
        // field, selects Curated.
        if (chatType.getText().toString().equals("View Chat")) {
            chatTypeRadio.check(viewChat.getId());
        } else if (chatType.getText().toString().equals("Open Chat")) {
            chatTypeRadio.check(openchat.getId());
        } else {
            chatTypeRadio.check(cureted.getId());
        }

    }

    private void showChatTypePopUp() {
        LayoutInflater dialog = LayoutInflater.from(context);
        final View dialoglayout = dialog.inflate(R.layout.pop_up_chat_type, null);
        final Dialog dialogs = new Dialog(context, android.R.style.Theme_Translucent);
        dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogs.setContentView(dialoglayout);
        dialogs.setCancelable(false);
        dialogs.show();
        ImageView dialogDone = (ImageView) dialoglayout.findViewById(R.id.closePopUpChattype);
        // The radio fields are assigned here, before setDefaultsChatType reads them.
        chatTypeRadio = (RadioGroup) dialoglayout.findViewById(R.id.radioGroupCuratedChat);
        cureted = (RadioButton) dialoglayout.findViewById(R.id.radio_curated_chat);
        openchat = (RadioButton) dialoglayout.findViewById(R.id.radio_open_chat);
        viewChat = (RadioButton) dialoglayout.findViewById(R.id.radio_view_chat);

        setDefaultsChatType();
        dialogDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int id = chatTypeRadio.getCheckedRadioButtonId();// chat type radio button id
                RadioButton grouptype = (RadioButton) dialoglayout.findViewById(id);// chat type radio button value

                // The radio label is copied to the field as it is. On upload, getChatType maps it
                // only if it equals one of its three labels.
                String gType = grouptype.getText().toString();// type value
                chatType.setText(gType);// set chat type radio button value

                dialogs.dismiss();
            }
        });
    }

    private void updateGroupName() {
        // Toggles typing on the name field. The first tap shows the tick icon, puts the cursor at
        // the end, focuses the field and opens the keyboard. The second tap restores the edit icon
        // and locks the field, keeping the typed text for uploadImage to compare and send.
        if (isEditableName) {
            isEditableName = false;
            updateName.setImageDrawable(getResources().getDrawable(R.drawable.edit_name));
            groupName.setFocusable(false);
            groupName.setFocusableInTouchMode(false);
        } else {
            isEditableName = true;
            updateName.setImageDrawable(getResources().getDrawable(R.drawable.tick_mark_green));
            groupName.setSelection(groupName.getText().length());
            groupName.setFocusable(true);
            groupName.setFocusableInTouchMode(true);
            groupName.requestFocus();
            CommonUtil.showKeyboard(context);
        }
    }


    private void addParticipantServiceCall(String xpGroupId, String xpMemberId) {
    }

}
