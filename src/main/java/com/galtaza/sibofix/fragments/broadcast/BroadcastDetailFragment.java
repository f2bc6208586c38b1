/*
 * Shows one broadcast's detail screen: the header, the title, either the description or the poll
 * block, a list area that shows comments or likes, and a comment box that can carry a recorded
 * audio clip. When the view is created it draws the header from the cached BroadcastListDAO row,
 * then asks the server for the detail, whose reply redraws the header and shows the first
 * comments. Loading comments or likes, liking, posting and deleting each call the REST service and
 * then update the shared list view, the count labels and, where they change, the cached row. Audio
 * is recorded in segments with MediaRecorder and merged into one fixed-name file, which Stop
 * attaches and the next post uploads and then deletes. Back, whether from the key or from a local
 * "bak_pressed" broadcast received while the fragment is started, either pops the back stack or
 * replaces the screen with the broadcast list.
 */
package com.galtaza.sibofix.fragments.broadcast;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.velralia.network.rest.response.broadcast.CommentPostResponse;
import com.velralia.network.rest.response.broadcast.Comments;
import com.velralia.network.rest.response.broadcast.DeleteBroadcastResponse;
import com.velralia.network.rest.response.broadcast.GetBroadcastDetailResponse;
import com.velralia.network.rest.response.broadcast.GetCommentList;
import com.velralia.network.rest.response.broadcast.GetLikesList;
import com.velralia.network.rest.response.broadcast.LikePostResponse;
import com.squareup.picasso.Picasso;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.poll.ReceiverPollTypeActivity;
import com.galtaza.sibofix.activities.poll.SenderPollTypeActivity;
import com.galtaza.sibofix.adapters.broadcast.CommentsAdapter;
import com.galtaza.sibofix.adapters.broadcast.CommentsAdapterFirst;
import com.galtaza.sibofix.adapters.broadcast.LikeListAdapter;
import com.galtaza.sibofix.common.AndroidEmoji;
import com.galtaza.sibofix.common.CenteredImageSpan;
import com.galtaza.sibofix.common.CommentSmiley;
import com.galtaza.sibofix.common.Emoji;
import com.galtaza.sibofix.common.EnhancedLinkMovementMethod;
import com.galtaza.sibofix.common.WebLink;
import com.galtaza.sibofix.components.ExpandedListView;
import com.galtaza.sibofix.components.ScrollViewExt;
import com.galtaza.sibofix.components.ScrollViewListener;
import com.galtaza.sibofix.constants.CommonConstants;
import com.galtaza.sibofix.dao.BroadcastListDAO;
import com.galtaza.sibofix.entities.BroadcastEntity;
import com.galtaza.sibofix.recoreder.Mp4ParserWrapper;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.components.XpSupportFragment;
import com.altanor.xpcommon.util.DownloadZoomableImageTask;
import com.altanor.xpcommon.util.NetworkUtil;
import com.altanor.xpcommon.util.XpCommonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class BroadcastDetailFragment extends XpSupportFragment {

    private static final String TAG = "RecordingFragment";
    /**
     * Chooses what Back does, for both the key listener and the "bak_pressed" receiver: true pops
     * this fragment off the back stack, false replaces the container with a new
     * BroadcastListFragment. onCreateView overwrites it from the "has_backstack" argument, which
     * reads as false when absent.
     */
    private boolean hasBackStack = true;
    private TextView postComment;
    /**
     * Read by setCommentList to choose between replacing the listComments reference and refilling
     * the existing list in place. The comments tab and requestLoadMore set it true; the likes tab
     * and onCreateView, before the first request, set it false.
     */
    private boolean isLoadMore = false;
    /**
     * Guards requestLoadMore. The scroll listener asks for more comments only while this is false.
     * It is set true when a request starts and cleared in both the success and the failure
     * callback of showCommentsList.
     */
    private boolean flag_loading = false;
    /**
     * Footer row of the list, holding the rotating load-more indicator. requestLoadMore shows it,
     * and it is hidden again when the comments reply or failure arrives.
     */
    private View footer;
    private ImageView progress;
    private CommentsAdapter commentsAdapter;
    private CustomProgressDialog progressDialog;
    private CommentsAdapterFirst commentsAdapterFirst;
    private SeekBar seekBar_comment_post;
    private FrameLayout mStartButton;
    private ImageView mPlayButton;
    private ImageView deleteAttachedMedia;
    private LinearLayout mStopButton;
    /**
     * Plays back the recorded clip. playMeediaFiles creates it only when none is held, and
     * releasePlayer and the cross-mark handler set it to null, so the next play builds a fresh
     * one.
     */
    private MediaPlayer player;
    /**
     * Runs the seek-bar refresh runnable on the main thread. Every path that drops the player also
     * removes all of this handler's callbacks, so no pending refresh reads a released player.
     */
    private final Handler seekHandler = new Handler();
    private ImageView recording;
    private TextView recordState;
    private RelativeLayout audio_clip_layout;
    private RelativeLayout recordingLayout;
    /**
     * True while the next finished segment is the first of a recording. In that state start
     * deletes the old fixed-name file, and pause copies the segment instead of appending it. The
     * Stop button and onDestroy set it back to true.
     */
    private boolean isFirstAudio = true;
    private MediaRecorder myRecorder;
    /**
     * The recorded clip to attach. The Stop button sets it to the fixed-name file, addComment
     * sends it as multipart audio, and resetAudioView and the cross mark delete and clear it.
     * While it is null, no audio is sent.
     */
    private File mFileTemp;
    /**
     * Path of the segment being recorded, replaced on each start. pause copies or appends this
     * file into the fixed-name file.
     */
    private String outputFilePath;
    private File mainFile;
    private String mainFilePath;
    /**
     * Lets a comment be posted with empty text. The Stop button sets it; every post attempt and
     * the cross mark clear it.
     */
    private boolean isAudioAttached = false;
    private ImageView iv_recording;
    private ImageView smileyDialog;
    private RelativeLayout smileyFrameLayout;
    private TextView txtCharCount;
    private RelativeLayout broadcastComment;
    private ImageView comment;
    private ImageView broadcatLike;
    private RelativeLayout broadcastLike;
    private RelativeLayout bookmarks;
    private TextView broadcasterName;
    private TextView broadcastTitle;
    private TextView broadcastDesc;
    private TextView broadcastCommentCount;
    private TextView broadcastLikeCount;
    private TextView broadcastTime;
    private TextView broadcastChannelName;
    private ImageView broadcasterProPic;
    private ImageView broadcastImage;
    private ImageView knotchComment;
    private ImageView knotchLike;
    private ExpandedListView commentsListView;
    private EditText edtComments;
    private FrameLayout knotchLayout;
    private BroadcastListDAO broadcastListDAO;
    private long broadcast_id;
    /**
     * Cached rows for this broadcast id, of which only the first is read. It is a field because
     * the image tap, the poll buttons and showBroadcastDetail read it after initViews returns.
     */
    private List<BroadcastEntity> detailList;
    private ScrollViewExt scrollView;
    /**
     * Backing list of commentsAdapter. setCommentList may replace this reference with the reply
     * list, so a new adapter is built around it each time instead of relying on the old adapter to
     * see the change.
     */
    private List<GetCommentList.Payload> listComments;
    private List<GetCommentList.Payload> listComments2;
    private List<Comments> li;
    private ImageView commentsProgress;
    private TextView noComments;
    private LikeListAdapter likeListAdapter;
    /**
     * Likes shown on the likes tab. showLikesList replaces it with the reversed reply list, and
     * setNoLikeseView clears it.
     */
    private List<GetLikesList.Payload> list;
    /**
     * Current like state that is written to the cached row. The like button first redraws the
     * icons from the old value through toggleLike, then likeBroadcastItem flips it. For example,
     * false draws the active icons and then becomes true.
     */
    private boolean likeFlag;
    private ImageView like;
    private LinearLayout postCommentLayout;
    private int totalReply;//for total receiver reply count
    private LinearLayout pollLinLayout;
    private LinearLayout optionLinLayout;
    private LinearLayout option1Layout, option2Layout, option3Layout, option4Layout;
    private TextView senderTextview, receiverTextview;
    private TextView option1TextView, option2TextView, option3TextView, option4TextView;

    /**
     * Handles a local "bak_pressed" broadcast the same way as the Back key listener set in
     * onActivityCreated, so both routes leave the screen in the same way.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (hasBackStack) {
                mainFM.popBackStackImmediate();
            } else {
                CommonUtil.doFragmentTransaction(mainFM, R.id.fragment_container, BroadcastListFragment.newInstance(), "broadcastListFragment", null);
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        Log.d("Detailonstart", "Detailonstart");
        // Registered here and unregistered in onStop, so the back broadcast is acted on only while
        // the fragment is started.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter("bak_pressed"));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Puts the window back into pan mode, undoing the resize mode set in onActivityCreated, so
        // the keyboard no longer resizes the window after this fragment stops.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public BroadcastDetailFragment() {
    }

    public static BroadcastDetailFragment newInstance() {
        return new BroadcastDetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_broadcast_detail, container, false);
        // The context and the fragment manager must be set before initViews and before any
        // request. The views, adapters, DAO and callbacks all use context, and the back handling
        // uses mainFM.
        initContext(view.getContext());
        initFragmentManager();
        // getArguments must not be null, since broadcast_id is read from it. like_flag and
        // has_backstack are optional and read as false when missing.
        broadcast_id = getArguments().getLong("broadcast_id");
        likeFlag = getArguments().getBoolean("like_flag", false);
        hasBackStack = getArguments().getBoolean("has_backstack");
        CommonUtil.hideKeyboardFragment(getActivity(), view);
        initViews(view);
        // The detail is requested only when a connection exists. Offline, an alert is shown and
        // the screen keeps whatever initViews drew from the cached row. isLoadMore is reset so
        // that a later comments reply replaces the list.
        if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
            isLoadMore = false;
            getBroadcastDetailReq();
        } else {
            CommonUtil.showAlert(context, "No internet connection");
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resize mode shrinks the window when the keyboard opens. onStop switches back to pan
        // mode.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        // The root view must be focusable and focused to receive key events, which lets this
        // listener take the Back key. Returning true consumes Back; any other key or action
        // returns false and is passed on.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (hasBackStack) {
                            mainFM.popBackStackImmediate();
                        } else {
                            CommonUtil.doFragmentTransaction(mainFM, R.id.fragment_container, BroadcastListFragment.newInstance(), "broadcastListFragment", null);
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Binds every view, makes the comments tab the starting tab, draws the cached header, and
     * wires the tab, like, delete, smiley, text and post handlers. It runs in onCreateView, before
     * onViewCreated binds the recording views. The handlers that use those views run only on user
     * taps, after both methods have finished.
     */
    private void initViews(View view) {
        iv_recording = (ImageView) view.findViewById(R.id.iv_recording);
        iv_recording.setTag("recording_hide");
        list = new ArrayList<GetLikesList.Payload>();
        comment = (ImageView) view.findViewById(R.id.iv_broadcast_comment);
        knotchLayout = (FrameLayout) view.findViewById(R.id.knotch_layout);
        knotchComment = (ImageView) view.findViewById(R.id.knotch_comment_broadcast);
        knotchLike = (ImageView) view.findViewById(R.id.knotch_likes_broadcast);
        broadcasterProPic = (ImageView) view.findViewById(R.id.iv_broadcast_detail_pro_pic);
        broadcastImage = (ImageView) view.findViewById(R.id.iv_broadcast_detail_image);
        broadcasterName = (TextView) view.findViewById(R.id.tv_broadcaster_name_detail);
        broadcastTitle = (TextView) view.findViewById(R.id.tv_broadcast_detail_title);
        broadcastDesc = (TextView) view.findViewById(R.id.tv_broadcast_detail_desc);
        broadcastCommentCount = (TextView) view.findViewById(R.id.tv_broadcast_detail_comment_count);
        broadcastLikeCount = (TextView) view.findViewById(R.id.tv_broadcast_detail_likes_count);
        broadcastTime = (TextView) view.findViewById(R.id.tv_broadcast_detail_time);
        broadcastChannelName = (TextView) view.findViewById(R.id.tv_broadcast_detail_channel);
        broadcastComment = (RelativeLayout) view.findViewById(R.id.layoutbroadcastCommentsList);
        progressDialog = new CustomProgressDialog(context, R.drawable.loader_big);
        broadcastLike = (RelativeLayout) view.findViewById(R.id.layoutbroadcastLikesList);
        bookmarks = (RelativeLayout) view.findViewById(R.id.layoutbroadcastBookmarks);
        scrollView = (ScrollViewExt) view.findViewById(R.id.scrollBroadcastDetails);
        commentsListView = (ExpandedListView) view.findViewById(R.id.lv_comment_list);

        //poll....
        senderTextview = (TextView) view.findViewById(R.id.senderTextview);
        receiverTextview = (TextView) view.findViewById(R.id.receiverTextview);
        option1TextView = (TextView) view.findViewById(R.id.option1TextView);
        option2TextView = (TextView) view.findViewById(R.id.option2TextView);
        option3TextView = (TextView) view.findViewById(R.id.option3TextView);
        option4TextView = (TextView) view.findViewById(R.id.option4TextView);
        pollLinLayout = (LinearLayout) view.findViewById(R.id.pollLinLayout);
        optionLinLayout = (LinearLayout) view.findViewById(R.id.optionLinLayout);
        option1Layout = (LinearLayout) view.findViewById(R.id.option1Layout);
        option2Layout = (LinearLayout) view.findViewById(R.id.option2Layout);
        option3Layout = (LinearLayout) view.findViewById(R.id.option3Layout);
        option4Layout = (LinearLayout) view.findViewById(R.id.option4Layout);


        // The footer is added while the list has no adapter yet, which older ListView versions
        // require. It stays hidden until a load-more request starts.
        footer = getActivity().getLayoutInflater().inflate(R.layout.row_xml, null);
        progress = (ImageView) footer.findViewById(R.id.loadMorePrograss);
        commentsListView.addFooterView(footer);
        footer.setVisibility(View.GONE);
        commentsProgress = (ImageView) view.findViewById(R.id.broadcastCommentProgress);
        commentsProgress.setVisibility(View.GONE);
        edtComments = (EditText) view.findViewById(R.id.edt_comment_broadcast_detail);
        postComment = (TextView) view.findViewById(R.id.txt_post_detail);
        broadcastComment.setClickable(false);
        broadcastLike.setClickable(true);
        noComments = (TextView) view.findViewById(R.id.txtNoCommentsBroadcast);
        broadcatLike = (ImageView) view.findViewById(R.id.iv_broadcast_like);
        like = (ImageView) view.findViewById(R.id.iv_likes);
        postCommentLayout = (LinearLayout) view.findViewById(R.id.layoutBroadcatDetailsEditText);
        broadcatLike.setVisibility(View.GONE);
        noComments.setVisibility(View.GONE);
        knotchLayout.setVisibility(View.VISIBLE);
        knotchComment.setVisibility(View.VISIBLE);
        knotchLike.setVisibility(View.GONE);
        listComments = new ArrayList<GetCommentList.Payload>();
        // Starting adapter over the empty listComments. Later steps put other adapters on the same
        // list view for the first comments, the full comments or the likes.
        commentsAdapter = new CommentsAdapter(context, 0, listComments);
        commentsListView.setAdapter(commentsAdapter);
        commentsListView.setExpanded(true);
        // Starts a load-more request when the scroll view reaches its very bottom.
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldX, int oldY) {
                View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
                // Distance from the visible bottom to the bottom of the last child. For example,
                // bottom 2400, height 1800 and scrollY 600 give 0, which counts as the end.
                // flag_loading stops repeated calls while a request is pending.
                int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
                if (diff == 0 && !flag_loading) {
                    requestLoadMore();

                }

            }

        });
        broadcastListDAO = new BroadcastListDAO(context);
        // Rows are looked up by the broadcast id as a string. Without a cached row,
        // showBroadcastDetail adds one from the reply before the image can be tapped.
        detailList = broadcastListDAO.readAllWhere("xpBroadcastID", String.valueOf(broadcast_id));
        // With a cached row the header is drawn at once, before the server reply arrives. Without
        // one it stays empty until showBroadcastDetail runs.
        if (detailList.size() != 0 && detailList != null && !detailList.isEmpty()) {
            setItemsFromDatabase(detailList);
        }
        initClickListeners();
        broadcastImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full image by the row's image id, not by the thumb id used for the
                // inline picture.
                showImageView(CommonUtil.thumbURL(detailList.get(0).getXpBroadCastImageId(), context));
            }
        });
        // Comments tab: it makes itself unclickable and the likes tab clickable, shows the comment
        // box, hides the like button and reloads the full comment list from the server.
        broadcastComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLoadMore = true;
                broadcastComment.setClickable(false);
                broadcastLike.setClickable(true);
                noComments.setVisibility(View.GONE);
                knotchLayout.setVisibility(View.VISIBLE);
                knotchComment.setVisibility(View.VISIBLE);
                knotchLike.setVisibility(View.GONE);
                postCommentLayout.setVisibility(View.VISIBLE);
                broadcatLike.setVisibility(View.GONE);
                commentsAdapter.notifyDataSetChanged();
                showCommentsList(broadcast_id, false);
            }
        });
        // Like button, shown only on the likes tab. The icons change at once from the current
        // likeFlag, and the server call follows with the flag already flipped.
        broadcatLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
                if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
                    toggleLike(likeFlag);
                    likeBroadcastItem(likeFlag);
                } else {
                    CommonUtil.showAlert(context, "No internet connection");
                }
            }
        });
        // Likes tab: the reverse of the comments tab. It clears the comment list, hides the
        // comment box, shows the like button and loads the likes.
        broadcastLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLoadMore = false;
                broadcastComment.setClickable(true);
                broadcastLike.setClickable(false);
                noComments.setVisibility(View.GONE);
                knotchLayout.setVisibility(View.VISIBLE);
                knotchComment.setVisibility(View.GONE);
                knotchLike.setVisibility(View.VISIBLE);
                listComments.clear();
                commentsAdapter.notifyDataSetChanged();
                postCommentLayout.setVisibility(View.GONE);
                broadcatLike.setVisibility(View.VISIBLE);
                showLikesList(broadcast_id);
            }
        });
        // Delete action, visible only to the broadcast's own sender. It asks for confirmation
        // before sending any request.
        bookmarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {

                    deleteBroadcast();
                } else {
                    CommonUtil.showAlert(context, "No internet connection");
                }

            }
        });
        // Connects the smiley picker in the layout to the comment field.
        CommentSmiley commentSmiley = new CommentSmiley(context);
        commentSmiley.initSmileyView(view, edtComments);

        txtCharCount = (TextView) view.findViewById(R.id.txtCharCount);
        smileyDialog = (ImageView) view.findViewById(R.id.iv_smiley_detail);
        smileyFrameLayout = (RelativeLayout) view.findViewById(R.id.smiley_container);
        smileyFrameLayout.setVisibility(View.GONE);
        smileyDialog.setTag("gone");
        smileyDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the picker's state, "gone" or "visible", and showSmileyBar and
                // hideSmileyBar keep it in step with the picker.
                if (smileyDialog.getTag().equals("gone")) {
                    showSmileyBar();
                } else if (smileyDialog.getTag().equals("visible")) {
                    hideSmileyBar();
                }
            }
        });


        edtComments.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Shows how many of 500 characters are left. For example, 120 typed characters
                // show 380.
                txtCharCount.setText(String.valueOf(500 - s.length()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Back while typing only removes focus from the field and is consumed, so it does not
        // reach the fragment's Back handling.
        edtComments.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        edtComments.clearFocus();
                        return true;
                    }
                }
                return false;
            }
        });
        postComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker and keyboard are hidden before validation, so they close even when
                // the alert is shown.
                hideSmileyBar();
                CommonUtil.hideKeyboardFragment(context, postComment);
                // Empty or blank text is rejected only when no audio clip is attached, so a clip
                // can be posted on its own.
                if (isAudioAttached == false && TextUtils.isEmpty(edtComments.getText().toString().trim())) {
                    CommonUtil.showAlert(context, "Please enter comment");
                    return;
                }
                if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
                    // The text goes through the emoji conversions and is then trimmed and escaped
                    // with CommonUtil.ESCAPE_MESSAGE before sending.
                    String msg = AndroidEmoji.ensure(Emoji.replaceInPost(Emoji.replaceInText(edtComments.getText().toString(), true), true), context, false).toString();
                    addComment(CommonUtil.ESCAPE_MESSAGE.translate(msg.trim()), broadcast_id);
                    // The field is cleared as soon as the request is queued, before any reply
                    // arrives.
                    edtComments.setText("");
                } else {
                    CommonUtil.showAlert(context, "No internet connection");
                }
            }

            private void appendComment(String msg) {

                GetCommentList.Payload comment = new GetCommentList().new Payload();
                comment.setCommentTime("posting");
                comment.setUserName(SharedPreferenceUtil.getEmployeeName(context));
                comment.setComment(msg);
                comment.setUserDesignation("");
                List<GetCommentList.Payload> li = new ArrayList<GetCommentList.Payload>();
                setCommentList(li);

            }
        });
    }

    /**
     * Only the microphone icon is wired here. Its tap goes through the permission check before the
     * recording panel opens.
     */
    private void initClickListeners() {
        iv_recording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appPermissions();
            }
        });
    }

    /**
     * Fills the header from the first cached row: the sender and audience line, like and comment
     * icons and counts, time, channel, image, profile picture, title, and either the poll block or
     * the linked description.
     */
    private void setItemsFromDatabase(List<BroadcastEntity> detailList) {
        setNameSpan(detailList.get(0).getXpBroadcasterName(), detailList.get(0).getXpBroadcastedTo());

        // Icons are set only to their inactive forms here, for an unliked row or a zero count. In
        // other cases the layout's own drawables stay.
        if (!detailList.get(0).isXpLikeFlag()) {
            broadcatLike.setBackgroundResource(R.drawable.circle_disable);
            broadcatLike.setImageResource(R.drawable.likes_inactive);
            like.setImageResource(R.drawable.likes_inactive);
        }
        if (detailList.get(0).getXpBroadcastLikeCount() == 0) {
            like.setImageResource(R.drawable.likes_inactive);
            commentsProgress.setVisibility(View.GONE);
        }
        if (detailList.get(0).getXpBroadcastCommentCount() == 0) {
            comment.setImageResource(R.drawable.comments_inactive);
            commentsProgress.setVisibility(View.GONE);
        }

        // The delete action is shown only when the row's broadcaster id, as a string, equals the
        // stored employee id. For example, id 42 matches a stored "42".
        if (("" + detailList.get(0).getXpBroadcasterID()).equals(SharedPreferenceUtil.getEmployeeID(context))) {
            bookmarks.setVisibility(View.VISIBLE);
        } else {
            bookmarks.setVisibility(View.GONE);
        }
        broadcastCommentCount.setText("" + detailList.get(0).getXpBroadcastCommentCount());
        broadcastLikeCount.setText("" + detailList.get(0).getXpBroadcastLikeCount());
        broadcastTime.setText(detailList.get(0).getXpDisplayTimeValue());
        broadcastChannelName.setText(detailList.get(0).getXpChannelName());
        // A thumb id of 0 means no image and hides the view. Any other id loads the thumb, cropped
        // to a height of 160 dp converted to pixels.
        if (detailList.get(0).getXpBroadCastImageThumbId() != 0) {
            broadcastImage.setVisibility(View.VISIBLE);
            int imageHeight = (int) XpCommonUtil.convertDpToPixel(160, context);
            Picasso.with(context).load(CommonUtil.thumbURL(detailList.get(0).getXpBroadCastImageThumbId(), context)).resize(broadcastImage.getWidth(), imageHeight).centerCrop().into(broadcastImage);
        } else {
            broadcastImage.setVisibility(View.GONE);
        }

        if (detailList.get(0).getXpBroadcasterProfileImage() != 0) {
            int picSize = (int) XpCommonUtil.convertDpToPixel(80, context);
            Picasso.with(context).load(CommonUtil.thumbURL(detailList.get(0).getXpBroadcasterProfileImage(), context)).placeholder(R.drawable.default_profilepic).resize(picSize, picSize).centerCrop().into(broadcasterProPic);
        } else {
            broadcasterProPic.setImageResource(R.drawable.default_profilepic);
        }
        // The title is unescaped and then passed through the emoji conversions before it is shown.
        String text = AndroidEmoji.ensure(Emoji.replaceInText(CommonUtil.unescape(detailList.get(0).getXpBroadcastTitle()), false), context, true).toString();
        broadcastTitle.setText(text);
        //if type is poll. set pollLinLayout visible
        if (detailList.get(0).getContentType().equalsIgnoreCase("poll")) {
            // A poll hides the description. For subtypes 1 and 2 the description field holds the
            // comma-separated options instead.
            pollLinLayout.setVisibility(View.VISIBLE);
            broadcastDesc.setVisibility(View.GONE);
            //set total reply count
            receiverTextview.setText(detailList.get(0).getTotalResponseCount() + " Replies");
            totalReply = detailList.get(0).getTotalResponseCount();

            // Subtypes 1 and 2 show option rows. The first two parts are read without a size
            // check, so at least two comma-separated parts are expected.
            if (detailList.get(0).getContentSubType() == 1 || detailList.get(0).getContentSubType() == 2) {
                optionLinLayout.setVisibility(View.VISIBLE);
                // if sub type is 1 or 2,set data in option1 and option2
                List<String> options = Arrays.asList(detailList.get(0).getXpBroadcastDescription().split(","));
                // For example, "Yes,No,Maybe" splits into three parts: rows 1 to 3 show them and
                // row 4 stays hidden. With five or more parts, only the first four are shown.
                option1TextView.setText(options.get(0));
                option2TextView.setText(options.get(1));
                option1TextView.setVisibility(View.VISIBLE);
                option2TextView.setVisibility(View.VISIBLE);
                option3Layout.setVisibility(View.GONE);
                option4Layout.setVisibility(View.GONE);
                //if options size is not 2, then check further

                if (options.size() == 3) {
                    option3Layout.setVisibility(View.VISIBLE);

                    option3TextView.setText(options.get(2));
                    option1TextView.setVisibility(View.VISIBLE);
                    option2TextView.setVisibility(View.VISIBLE);
                    option4Layout.setVisibility(View.GONE);
                }

                if (options.size() >= 4) {
                    option3Layout.setVisibility(View.VISIBLE);
                    option4Layout.setVisibility(View.VISIBLE);
                    option3TextView.setText(options.get(2));
                    option4TextView.setText(options.get(3));
                    option1TextView.setVisibility(View.VISIBLE);
                    option2TextView.setVisibility(View.VISIBLE);
                }
            } else {
                // for other sub types there is no option
                optionLinLayout.setVisibility(View.GONE);
            }

            // A stored reply turns the sender button into a plain "You replied" label. Its click
            // handler then shows an alert instead of opening the reply screen.
            if (detailList.get(0).isUserReplied()) {
                senderTextview.setText("You replied");
                senderTextview.setBackgroundResource(0);
            }
            //on sender click, go to send poll activity

            senderTextview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label text is the state. Once it reads "You replied", set here or by
                    // onActivityResult, a tap only shows an alert. Otherwise the reply screen
                    // opens for a result with request code 1.
                    if (senderTextview.getText().toString().equalsIgnoreCase("you replied")) {
                        CommonUtil.showAlert(context, "already replied");
                    } else {
                        Intent intent = new Intent(context, SenderPollTypeActivity.class);
                        intent.putExtra("broadcastModel", (Serializable) detailList.get(0));
                        startActivityForResult(intent, 1);
                    }
                }
            });

            //on clicking receiver text view, go to receive poll activity

            receiverTextview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No list opens while the label reads "0 Replies", which is the text for a
                    // reply count of zero.
                    if (receiverTextview.getText().toString().equalsIgnoreCase("0 Replies")) {
                        CommonUtil.showAlert(context, "No reply found.");
                    } else {
                        if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
                            Intent intent = new Intent(context, ReceiverPollTypeActivity.class);
                            intent.putExtra("broadcastModel", (Serializable) detailList.get(0));
                            startActivity(intent);
                        } else {
                            CommonUtil.showAlert(context, "No internet connection");
                        }
                    }
                }
            });
        } else {
            // A regular broadcast hides the poll block. It shows the description with clickable
            // links, or hides it when the unescaped text is empty.
            pollLinLayout.setVisibility(View.GONE);
            broadcastDesc.setVisibility(View.VISIBLE);

            String str = CommonUtil.unescape(detailList.get(0).getXpBroadcastDescription());
            Log.d("", "desc issssss");
            Log.d("", "desc is" + str);

            if (TextUtils.isEmpty(str)) {
                broadcastDesc.setVisibility(View.GONE);
            } else {
                broadcastDesc.setVisibility(View.VISIBLE);
                Spanned spn = WebLink.getClickableLinks(AndroidEmoji.ensure(Emoji.replaceInText(str.trim(), false), context, true).toString());
                broadcastDesc.setText(spn, TextView.BufferType.SPANNABLE);
                broadcastDesc.setMovementMethod(EnhancedLinkMovementMethod.getInstance());
            }
        }
    }


    /**
     * The poll reply screen reports with result code 1 and a "from" extra of "detail". The label
     * then switches to "You replied" and the count goes up by one, so "4 Replies" becomes "5
     * Replies". The request code is not checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1 && data.getStringExtra("from").equalsIgnoreCase("detail")) {
            senderTextview.setText("You replied");
            senderTextview.setBackgroundResource(0);
            totalReply = totalReply + 1;
            receiverTextview.setText(totalReply + " Replies");
        }
    }

    /**
     * Requests more only when the comment count is a multiple of 30. A count of 30 or 60 triggers
     * a request and 45 does not. An empty list also passes, since 0 % 30 is 0.
     */
    protected void requestLoadMore() {
        if (listComments.size() % 30 == 0) {
            footer.setVisibility(View.VISIBLE);
            CommonUtil.rotateImage(progress);
            isLoadMore = true;
            flag_loading = true;
            showCommentsList(broadcast_id, true);
        }

    }

    /**
     * Builds the header line "sender :audience". The sender part is coloured, and a 13 dp
     * broadcast icon is placed over the trailing space and the colon. For sender "Ab" and audience
     * "All", the text is "Ab :All", the colour covers 0 to 3 and the icon span covers 2 to 4.
     */
    private void setNameSpan(String senderName, String viewers) {
        String sender = senderName + " ";
        String viewersPart = ":" + viewers;
        String finalString = sender + viewersPart;
        SpannableString spn = new SpannableString(finalString);
        spn.setSpan(new ForegroundColorSpan(Color.parseColor("#00aad6")), 0, sender.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        int iconSize = (int) XpCommonUtil.convertDpToPixel(13, context);
        // The drawable is scaled to a square icon, and its bounds are shifted 5 px to the right so
        // the icon stands clear of the name.
        Bitmap b = ((BitmapDrawable) getResources().getDrawable(R.drawable.broadcast)).getBitmap();
        Drawable d = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(b, iconSize, iconSize, true));
        d.setBounds(5, 0, d.getIntrinsicWidth() + 5, d.getIntrinsicHeight());
        spn.setSpan(new CenteredImageSpan(d, DynamicDrawableSpan.ALIGN_BOTTOM), sender.length() - 1, sender.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        broadcasterName.setText(spn, TextView.BufferType.SPANNABLE);
    }

    /**
     * The tag and the selected state change together with visibility, so the toggle in initViews
     * reads the current state.
     */
    private void showSmileyBar() {
        smileyFrameLayout.setVisibility(View.VISIBLE);
        smileyDialog.setTag("visible");
        smileyDialog.setSelected(true);
    }

    protected void hideSmileyBar() {
        smileyFrameLayout.setVisibility(View.GONE);
        smileyDialog.setTag("gone");
        smileyDialog.setSelected(false);
    }

    /**
     * Shows the image full screen in a translucent dialog with no title. DownloadZoomableImageTask
     * loads the image into the zoomable view and is given the save button, and the close icon
     * dismisses the dialog.
     */
    private void showImageView(String thumbUrl) {
        LayoutInflater inflate = LayoutInflater.from(context);
        View dialogView = inflate.inflate(R.layout.pop_up_image_viewer, null);
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        SubsamplingScaleImageView image = (SubsamplingScaleImageView) dialogView.findViewById(R.id.imgMediaPopup);
        ImageView closeBtn = (ImageView) dialogView.findViewById(R.id.imgCloseImage);
        Button saveBtn = (Button) dialogView.findViewById(R.id.saveButton);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        new DownloadZoomableImageTask(context, thumbUrl, image, saveBtn, new ProgressBar(context)).execute();
        dialog.show();
    }

    /**
     * Posts a comment with an optional audio clip, then refreshes the stored count and reloads the
     * comments. Both callbacks reset the audio views and clear isAudioAttached, so the clip file
     * is deleted whether or not the post succeeded.
     */
    private void addComment(String commentsData, long broadcastID) {
        recordingLayout.setVisibility(View.GONE);
        progressDialog.show();
        // No file is sent while mFileTemp is null, which is the case until Stop attaches a clip.
        TypedFile multiPartFile = mFileTemp == null ? null : new TypedFile("audio/mp4", mFileTemp);
        RapportApplication.getRestClient().getActivityService().postComment(broadcastID, commentsData, multiPartFile,
                SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new Callback<CommentPostResponse>() {

                    @Override
                    public void success(CommentPostResponse commentPostResponse, Response response) {
                        resetAudioView();
                        isAudioAttached = false;
                        progressDialog.dismiss();
                        // Any server message is shown first. Then "1900" pops this screen, "2100"
                        // returns with no further changes, and any other code is handled as
                        // success.
                        if (!TextUtils.isEmpty(commentPostResponse.getPayload()[0].getMessage())) {
                            CommonUtil.showAlert(context, commentPostResponse.getPayload()[0].getMessage());
                        }
                        if (!TextUtils.isEmpty(commentPostResponse.getPayload()[0].getResponseCode()) && commentPostResponse.getPayload()[0].getResponseCode().equals("1900")) {
                            mainFM.popBackStackImmediate();
                        } else if (!TextUtils.isEmpty(commentPostResponse.getPayload()[0].getResponseCode()) && commentPostResponse.getPayload()[0].getResponseCode().equals("2100")) {
                            return;
                        } else {
                            // The new comment count from the reply is written to the cached row
                            // for this id as well as to the label.
                            BroadcastListDAO listDAO = new BroadcastListDAO(context);
                            listDAO.updateCommentsCountQuery(commentPostResponse.getPayload()[0].getCommentCount(), broadcast_id);
                            broadcastCommentCount.setText(commentPostResponse.getPayload()[0].getCommentCount() + "");
                            showCommentsList(broadcast_id, false);
                            noComments.setVisibility(View.GONE);
                            knotchLayout.setVisibility(View.VISIBLE);
                            knotchComment.setVisibility(View.VISIBLE);
                            knotchLike.setVisibility(View.GONE);
                            comment.setImageResource(R.drawable.comments);
                        }
                    }

                    @Override
                    public void failure(RetrofitError s) {
                        resetAudioView();
                        isAudioAttached = false;
                        progressDialog.dismiss();
                        CommonUtil.showAlert(context, "Connectivity error");
                    }
                });
    }

    /**
     * Releases the recorder and deletes the attached file. The buttons return to the state for a
     * new recording, with Start enabled and Stop and Play disabled.
     */
    protected void resetAudioView() {
        if (myRecorder != null) {
            myRecorder.release();
        }
        releasePlayer();
        mPlayButton.setTag("pause");
        mPlayButton.setImageResource(R.drawable.play_icon);
        isFirstAudio = true;
        mStartButton.setEnabled(true);
        mStopButton.setEnabled(false);
        mPlayButton.setEnabled(false);
        iv_recording.setEnabled(true);
        mStartButton.setTag("recording paused");
        // After Stop has run, mFileTemp is the fixed-name file, so this deletes the merged
        // recording.
        if (mFileTemp != null) {
            mFileTemp.delete();
            mFileTemp = null;
        }
        audio_clip_layout.setVisibility(View.GONE);
    }

    /**
     * Callbacks are removed before the release so the refresh runnable cannot call into a released
     * player. When no player exists, only the callbacks are cleared.
     */
    private void releasePlayer() {
        seekHandler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Fetches the broadcast detail with the stored employee, domain, auth and version values while
     * the rotating progress is shown. A reply without one of the special codes goes to
     * showBroadcastDetail, and a failure shows the error's message.
     */
    private void getBroadcastDetailReq() {
        commentsProgress.setVisibility(View.VISIBLE);
        CommonUtil.rotateImage(commentsProgress);
        RapportApplication.getRestClient().getActivityService().getBroadcastDetail(broadcast_id, SharedPreferenceUtil.getEmployeeID(context),
                SharedPreferenceUtil.getDoaminName(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new Callback<GetBroadcastDetailResponse>() {
                    @Override
                    public void success(GetBroadcastDetailResponse getBroadcastDetailResponse, Response response) {
                        commentsProgress.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(getBroadcastDetailResponse.getPayload()[0].getMessage())) {
                            CommonUtil.showAlert(context, getBroadcastDetailResponse.getPayload()[0].getMessage());
                        }
                        // Same code handling as the other calls: "1900" leaves the screen and
                        // "2100" returns once the progress is hidden.
                        if (!TextUtils.isEmpty(getBroadcastDetailResponse.getPayload()[0].getResponseCode()) && getBroadcastDetailResponse.getPayload()[0].getResponseCode().equals("1900")) {
                            mainFM.popBackStackImmediate();
                        } else if (!TextUtils.isEmpty(getBroadcastDetailResponse.getPayload()[0].getResponseCode()) && getBroadcastDetailResponse.getPayload()[0].getResponseCode().equals("2100")) {
                            return;
                        } else {
                            showBroadcastDetail(getBroadcastDetailResponse.getPayload()[0]);
                        }
                    }

                    @Override
                    public void failure(RetrofitError s) {
                        commentsProgress.setVisibility(View.GONE);
                        CommonUtil.showAlert(context, s.getMessage());
                    }
                });
    }

    /**
     * Requests all comments of the broadcast. A normal reply goes to setCommentList, which reads
     * the isLoadMore field.
     */
    private void showCommentsList(long broadcast_id, boolean isLoadMore) {
        if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
            knotchLayout.setVisibility(View.GONE);
            commentsProgress.setVisibility(View.VISIBLE);
            CommonUtil.rotateImage(commentsProgress);
            RapportApplication.getRestClient().getActivityService().getAllComments(broadcast_id, SharedPreferenceUtil.getEmployeeID(context),
                    SharedPreferenceUtil.getDoaminName(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new Callback<GetCommentList>() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void success(GetCommentList list, Response response) {
                            // The load-more flag and the footer are reset before any code check,
                            // so a later scroll can request again whatever the reply was.
                            flag_loading = false;
                            footer.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(list.getPayload().get(0).getMessage())) {
                                CommonUtil.showAlert(context, list.getPayload().get(0).getMessage());
                            }
                            // Here "1900" shows the empty comments view and "1800" leaves the
                            // screen. "2100" returns before the progress indicator is hidden.
                            if (!TextUtils.isEmpty(list.getPayload().get(0).getResponseCode()) && list.getPayload().get(0).getResponseCode().equals("1900")) {
                                setNoCommentsView();
                            } else if (!TextUtils.isEmpty(list.getPayload().get(0).getResponseCode()) && list.getPayload().get(0).getResponseCode().equals("1800")) {
                                mainFM.popBackStackImmediate();
                            } else if (!TextUtils.isEmpty(list.getPayload().get(0).getResponseCode()) && list.getPayload().get(0).getResponseCode().equals("2100")) {
                                return;
                            } else {
                                setCommentList(list.getPayload());
                            }
                            commentsProgress.setVisibility(View.GONE);
                        }

                        @Override
                        public void failure(RetrofitError s) {
                            CommonUtil.showAlert(context, "Connectivity error");
                            flag_loading = false;
                            footer.setVisibility(View.GONE);
                            setNoCommentsView();
                        }
                    });
        } else {
            CommonUtil.showAlert(context, "No internet connection");
            commentsProgress.setVisibility(View.GONE);
        }

    }

    /**
     * Requests all likes of the broadcast. A normal reply replaces list with the reversed payload
     * and binds a new LikeListAdapter to the shared list view. "1900" shows the empty likes view
     * and "1800" leaves the screen.
     */
    protected void showLikesList(long broadcast_id) {
        if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
            knotchLayout.setVisibility(View.GONE);
            commentsProgress.setVisibility(View.VISIBLE);
            CommonUtil.rotateImage(commentsProgress);
            RapportApplication.getRestClient().getActivityService().getAllLikes(broadcast_id, SharedPreferenceUtil.getEmployeeID(context),
                    SharedPreferenceUtil.getDoaminName(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new Callback<GetLikesList>() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void success(GetLikesList list, Response response) {
                            if (!TextUtils.isEmpty(list.getPayload().get(0).getMessage())) {
                                CommonUtil.showAlert(context, list.getPayload().get(0).getMessage());
                            }
                            if (!TextUtils.isEmpty(list.getPayload().get(0).getResponseCode()) && list.getPayload().get(0).getResponseCode().equals("1900")) {
                                setNoLikeseView();
                            } else if (!TextUtils.isEmpty(list.getPayload().get(0).getResponseCode()) && list.getPayload().get(0).getResponseCode().equals("1800")) {
                                mainFM.popBackStackImmediate();
                            } else if (!TextUtils.isEmpty(list.getPayload().get(0).getResponseCode()) && list.getPayload().get(0).getResponseCode().equals("2100")) {
                                return;
                            } else {
                                // The field is reached through BroadcastDetailFragment.this
                                // because the callback's own parameter is also named list.
                                BroadcastDetailFragment.this.list = list.getPayload();
                                Collections.reverse(BroadcastDetailFragment.this.list);
                                likeListAdapter = new LikeListAdapter(context, 0, BroadcastDetailFragment.this.list);
                                commentsListView.setAdapter(likeListAdapter);
                                setLikeList(BroadcastDetailFragment.this.list);
                            }
                            commentsProgress.setVisibility(View.GONE);
                        }

                        @Override
                        public void failure(RetrofitError s) {
                            CommonUtil.showAlert(context, "Connectivity error");
                            setNoLikeseView();
                            commentsProgress.setVisibility(View.GONE);
                        }
                    });
        } else {
            CommonUtil.showAlert(context, "No internet connection");
            commentsProgress.setVisibility(View.GONE);
        }

    }

    /**
     * Clears the comments, shows the prompt to be the first to comment and binds an empty
     * CommentsAdapter, replacing whatever adapter was on the shared list view.
     */
    private void setNoCommentsView() {
        if (listComments.size() > 0) {
            listComments.clear();
        }
        noComments.setVisibility(View.VISIBLE);
        noComments.setText("Be the first one to comment");
        knotchLayout.setVisibility(View.GONE);
        commentsProgress.setVisibility(View.GONE);
        commentsAdapter = new CommentsAdapter(context, 0, listComments);
        commentsListView.setAdapter(commentsAdapter);
        commentsAdapter.notifyDataSetChanged();
    }

    /**
     * Does the same for likes: it clears list, shows the prompt to be the first to like and binds
     * an empty LikeListAdapter.
     */
    private void setNoLikeseView() {
        if (list.size() > 0) {
            list.clear();
        }
        noComments.setVisibility(View.VISIBLE);
        noComments.setText("Be the first one to like");
        knotchLayout.setVisibility(View.GONE);
        likeListAdapter = new LikeListAdapter(context, 0, list);
        commentsListView.setAdapter(likeListAdapter);
        likeListAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a confirmation dialog; only its confirm action sends the delete request.
     */
    private void deleteBroadcast() {
        CommonUtil.showAlert(context, "Are you sure you want to delete this broadcast?", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteBroadcastServiceCall(broadcast_id);
            }
        });
    }

    private void deleteBroadcastServiceCall(long broadcast_id) {
        RapportApplication.getRestClient().getActivityService().deleteBroadcast(broadcast_id, SharedPreferenceUtil.getEmployeeID(context),
                SharedPreferenceUtil.getDoaminName(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new Callback<DeleteBroadcastResponse>() {
                    @Override
                    public void success(DeleteBroadcastResponse deletBroadcastResponse, Response response) {
                        // A non-empty message in the reply is the only case acted on: the screen
                        // is popped and the message shown. A reply without a message leaves the
                        // screen as it is.
                        if (deletBroadcastResponse != null) {
                            if (!TextUtils.isEmpty(deletBroadcastResponse.getPayload()[0].getMessage())) {
                                mainFM.popBackStackImmediate();
                                CommonUtil.showAlert(context, deletBroadcastResponse.getPayload()[0].getMessage());
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError s) {
                        CommonUtil.showAlert(context, "Connectivity error");
                    }
                });
    }

    /**
     * Redraws the header from the server payload over what setItemsFromDatabase drew, then shows
     * the comments the payload carries. Here the profile picture is loaded from the payload's
     * category icon id.
     */
    private void showBroadcastDetail(GetBroadcastDetailResponse.Payload payload) {
        setNameSpan(payload.getSenderName(), payload.getViewers());
        String text = AndroidEmoji.ensure(Emoji.replaceInText(CommonUtil.unescape(payload.getTitle()), false), context, true).toString();
        broadcastTitle.setText(text);
        if (!payload.isLiked()) {
            broadcatLike.setBackgroundResource(R.drawable.circle_disable);
            broadcatLike.setImageResource(R.drawable.likes_inactive);
            like.setImageResource(R.drawable.likes_inactive);
        }
        if (payload.getLikeCount() == 0) {
            like.setImageResource(R.drawable.likes_inactive);
            commentsProgress.setVisibility(View.GONE);
        }
        if (payload.getCommentCount() == 0) {
            comment.setImageResource(R.drawable.comments_inactive);
            commentsProgress.setVisibility(View.GONE);
        }

        // Same owner check as for the cached row, using the payload's sender id.
        if (("" + payload.getSenderId()).equals(SharedPreferenceUtil.getEmployeeID(context))) {
            bookmarks.setVisibility(View.VISIBLE);
        } else {
            bookmarks.setVisibility(View.GONE);
        }
        broadcastCommentCount.setText(String.valueOf(payload.getCommentCount()));
        broadcastLikeCount.setText(String.valueOf(payload.getLikeCount()));
        broadcastTime.setText(payload.getDisplayTime());
        broadcastChannelName.setText(payload.getChannelName());
        if (payload.getImageThumbId() != 0) {
            broadcastImage.setVisibility(View.VISIBLE);
            int imageHeight = (int) XpCommonUtil.convertDpToPixel(160, context);
            Picasso.with(context).load(CommonUtil.thumbURL(payload.getImageThumbId(), context)).resize(broadcastImage.getWidth(), imageHeight).centerCrop().into(broadcastImage);
        } else {
            broadcastImage.setVisibility(View.GONE);
        }

        if (payload.getCategoryIcon() != 0) {
            int picSize = (int) XpCommonUtil.convertDpToPixel(80, context);
            Picasso.with(context).load(CommonUtil.thumbURL(payload.getCategoryIcon(), context)).placeholder(R.drawable.default_profilepic).resize(picSize, picSize).centerCrop().into(broadcasterProPic);
        } else {
            broadcasterProPic.setImageResource(R.drawable.default_profilepic);
        }
        // Whether this is a poll comes from the cached row, not from the server payload. A
        // broadcast that is not cached (search result, link, push) gets its row from the reply.
        if (detailList.isEmpty()) {
            detailList.add(new BroadcastEntity(broadcast_id, payload.getSenderId(), payload.getSenderName(), payload.getViewers(), payload.isLiked(), payload.getCategoryIcon(), payload.getTitle(), payload.getDetail(),
                    payload.getLikeCount(), payload.getCommentCount(), payload.getImageThumbId(), payload.getImageThumbId(), payload.getDisplayTime(), payload.getChannelName(), "", 0, 0, false, 0));
        }
        if (detailList.get(0).getContentType().equalsIgnoreCase("poll")) {
            pollLinLayout.setVisibility(View.VISIBLE);
            broadcastDesc.setVisibility(View.GONE);
        } else {
            pollLinLayout.setVisibility(View.GONE);
            broadcastDesc.setVisibility(View.VISIBLE);

            String str = CommonUtil.unescape(payload.getDetail());

            if (TextUtils.isEmpty(str)) {
                broadcastDesc.setVisibility(View.GONE);
            } else {
                broadcastDesc.setVisibility(View.VISIBLE);
                Spanned spn = WebLink.getClickableLinks(AndroidEmoji.ensure(Emoji.replaceInText(str.trim(), false), context, true).toString());
                broadcastDesc.setText(spn, TextView.BufferType.SPANNABLE);
                broadcastDesc.setMovementMethod(EnhancedLinkMovementMethod.getInstance());
            }
        }

        // Arrays.asList wraps the payload array, so the reverse in setcomment also reorders that
        // array.
        li = Arrays.asList(payload.getComments());
        setcomment(li);
    }

    /**
     * Shows the comments that came with the detail reply through CommentsAdapterFirst, in reversed
     * order. An empty list shows the prompt to be the first to comment and the inactive comment
     * icon.
     */
    private void setcomment(List<Comments> list) {
        Collections.reverse(list);
        commentsAdapterFirst = new CommentsAdapterFirst(context, 0, list);
        commentsListView.setAdapter(commentsAdapterFirst);
        commentsAdapterFirst.notifyDataSetChanged();
        if (list.size() != 0) {
            knotchLayout.setVisibility(View.VISIBLE);
            knotchComment.setVisibility(View.VISIBLE);
            knotchLike.setVisibility(View.GONE);
        } else {
            comment.setImageResource(R.drawable.comments_inactive);
            noComments.setVisibility(View.VISIBLE);
            noComments.setText("Be the first one to comment");
            knotchLayout.setVisibility(View.GONE);
            list.clear();
        }
    }

    /**
     * Shows a comments reply through a fresh CommentsAdapter. When isLoadMore is false, the reply
     * list becomes listComments; when true, listComments is emptied and refilled from the reply.
     * Either way it ends up holding the reply in reversed order, so A, B, C shows as C, B, A. A
     * null reply only shows the empty prompt.
     */
    @SuppressWarnings("unchecked")
    private void setCommentList(List<GetCommentList.Payload> li) {
        if (li != null) {
            if (!isLoadMore) {
                listComments.clear();
                listComments = li;
            } else {
                listComments2 = li;
                listComments.clear();
                listComments.addAll(listComments2);
            }
            Collections.reverse(listComments);
            commentsAdapter = new CommentsAdapter(context, 0, listComments);
            commentsListView.setAdapter(commentsAdapter);
            commentsAdapter.notifyDataSetChanged();
            if (listComments.size() != 0) {
                knotchLayout.setVisibility(View.VISIBLE);
                knotchComment.setVisibility(View.VISIBLE);
                knotchLike.setVisibility(View.GONE);
            } else {
                comment.setImageResource(R.drawable.comments_inactive);
                noComments.setVisibility(View.VISIBLE);
                noComments.setText("Be the first one to comment");
                knotchLayout.setVisibility(View.GONE);
                listComments.clear();
            }
            commentsProgress.setVisibility(View.GONE);
        } else {
            noComments.setVisibility(View.VISIBLE);
            noComments.setText("Be the first one to comment");
            knotchLayout.setVisibility(View.GONE);
            commentsProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the list view to fit its rows, then shows either the empty prompt or the likes notch.
     * notifyDataSetChanged needs likeListAdapter to be set, which showLikesList does just before
     * calling this.
     */
    private void setLikeList(List<GetLikesList.Payload> list2) {
        if (list2 != null) {
            CommonUtil.setListViewHeightBasedOnChildren(commentsListView);
            if (list2.size() == 0) {
                noComments.setVisibility(View.VISIBLE);
                noComments.setText("Be the first one to like");
                knotchLayout.setVisibility(View.GONE);
                commentsProgress.setVisibility(View.GONE);
            } else {
                knotchLayout.setVisibility(View.VISIBLE);
                knotchComment.setVisibility(View.GONE);
                knotchLike.setVisibility(View.VISIBLE);
            }
        }
        likeListAdapter.notifyDataSetChanged();
    }

    /**
     * Flips likeFlag and sends the like request. On a normal reply, the reply's like count is
     * written to the cached row with the new flag, the likes list is reloaded, and the icon and
     * count label are redrawn.
     */
    protected void likeBroadcastItem(boolean liked) {
        if (!liked) {
            likeFlag = true;
        } else {
            likeFlag = false;
        }
        RapportApplication.getRestClient().getActivityService().postLike(broadcast_id, SharedPreferenceUtil.getEmployeeID(context),
                SharedPreferenceUtil.getDoaminName(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new Callback<LikePostResponse>() {
                    @Override
                    public void success(LikePostResponse likeResponse, Response response) {
                        if (!TextUtils.isEmpty(likeResponse.getPayload()[0].getMessage())) {
                            CommonUtil.showAlert(context, likeResponse.getPayload()[0].getMessage());
                        }
                        if (!TextUtils.isEmpty(likeResponse.getPayload()[0].getResponseCode()) && likeResponse.getPayload()[0].getResponseCode().equals("1900")) {
                            mainFM.popBackStackImmediate();
                        } else if (!TextUtils.isEmpty(likeResponse.getPayload()[0].getResponseCode()) && likeResponse.getPayload()[0].getResponseCode().equals("2100")) {
                            return;
                        } else {
                            BroadcastListDAO broadcastListDAO = new BroadcastListDAO(context);
                            broadcastListDAO.updateLikesQuery(likeFlag, likeResponse.getPayload()[0].getLikeCount(), broadcast_id);
                            showLikesList(broadcast_id);
                            if (likeFlag) {
                                like.setImageResource(R.drawable.likes);
                            } else {
                                like.setImageResource(R.drawable.likes_inactive);
                            }
                            noComments.setVisibility(View.GONE);
                            broadcastLikeCount.setText("" + likeResponse.getPayload()[0].getLikeCount());
                            knotchLayout.setVisibility(View.VISIBLE);
                            knotchComment.setVisibility(View.GONE);
                            knotchLike.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failure(RetrofitError s) {
                        CommonUtil.showAlert(context, "Connectivity error");
                    }
                });

    }

    /**
     * Draws the state that follows liked: false shows the active icons and true the inactive ones.
     * It runs before likeBroadcastItem flips the flag.
     */
    private void toggleLike(boolean liked) {
        if (!liked) {
            broadcatLike.setImageResource(R.drawable.likes);
            broadcatLike.setBackgroundResource(R.drawable.circle_drawable);
            like.setImageResource(R.drawable.likes);
        } else {
            broadcatLike.setImageResource(R.drawable.likes_inactive);
            broadcatLike.setBackgroundResource(R.drawable.circle_disable);
            like.setImageResource(R.drawable.likes_inactive);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The comment lists' players go with the view; a new view makes new adapters.
        if (commentsAdapter != null)
            commentsAdapter.releasePlayer();
        if (commentsAdapterFirst != null)
            commentsAdapterFirst.releasePlayer();
    }

    @Override
    public void onDestroy() {
        // Setting isFirstAudio first makes pause() take the copy branch instead of the
        // append. If no segment was ever recorded, outputFilePath is null and copyFile returns at
        // once.
        isFirstAudio = true;
        pause();
        releasePlayer();

        super.onDestroy();

    }

    /**
     * Binds the recording panel after onCreateView. The start, stop, play and cross-mark buttons
     * share mOnClickListener and begin in the state for a fresh recording, with Stop disabled and
     * the seek bar read-only.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        recordingLayout = (RelativeLayout) view.findViewById(R.id.recording_container);
        recordingLayout.setVisibility(View.GONE);
        audio_clip_layout = (RelativeLayout) view.findViewById(R.id.audio_clip_layout);
        audio_clip_layout.setVisibility(View.GONE);
        recording = (ImageView) view.findViewById(R.id.recording);
        recordState = (TextView) view.findViewById(R.id.recording_state);
        mStartButton = (FrameLayout) view.findViewById(R.id.recording_frame);
        mStartButton.setOnClickListener(mOnClickListener);
        mStartButton.setTag("recording paused");
        mPlayButton = (ImageView) view.findViewById(R.id.play_icon);
        mPlayButton.setOnClickListener(mOnClickListener);
        mPlayButton.setTag("pause");
        seekBar_comment_post = (SeekBar) view.findViewById(R.id.seekBar_comment_post);
        seekBar_comment_post.setEnabled(false);
        deleteAttachedMedia = (ImageView) view.findViewById(R.id.cross_mark);
        deleteAttachedMedia.setOnClickListener(mOnClickListener);
        mStopButton = (LinearLayout) view.findViewById(R.id.stop_recording_layout);
        mStopButton.setOnClickListener(mOnClickListener);
        mStopButton.setEnabled(false);
    }

    /**
     * Starts a new segment in a new output file. If an exception is thrown, the tag stays
     * unchanged, so the start button stays in the paused state.
     */
    private void start() {
        try {
            // Only a new recording removes the previous fixed-name file, because later segments
            // must find it to append to.
            if (isFirstAudio) {
                if (new File(CommonUtil.generateFixFilename(getActivity())).exists()) {
                    new File(CommonUtil.generateFixFilename(getActivity())).delete();
                }
            }
            // Each segment gets its own path, which pause later copies or appends.
            outputFilePath = CommonUtil.generateFilename(getActivity());
            if (myRecorder != null) myRecorder.release();
            // The previous recorder is released and a new one is configured in the order
            // MediaRecorder requires: source, format, encoder, output file, then prepare and
            // start.
            myRecorder = new MediaRecorder();
            myRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            myRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            myRecorder.setOutputFile(outputFilePath);
            myRecorder.prepare();
            myRecorder.start();
            mStartButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.animation_pulse));
            mStartButton.setTag("recording started");
            audio_clip_layout.setVisibility(View.GONE);
            recording.setImageResource(R.drawable.circle_red);
            recordState.setText("pause");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            CommonUtil.showAlert(getActivity(), "Operation Canceled");
            e.printStackTrace();
        }
    }

    /**
     * MediaRecorder.stop throws when called in the wrong state or with no recorded data, for
     * example right after start. The exception is only logged so that pause can go on.
     */
    private void stop() {
        try {
            if (myRecorder != null) myRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pause() {
        // stop finalizes the segment before the merge below reads it.
        stop();
        mStartButton.clearAnimation();
        mStartButton.setTag("recording paused");
        audio_clip_layout.setVisibility(View.GONE);
        recording.setImageResource(R.drawable.circle_green);
        recordState.setText("record");
        // Later segments are merged into the fixed-name file by Mp4ParserWrapper.append, right
        // away. The first segment is copied in by the branch below. The two
        // isFirstAudio checks must stay before the flag is cleared, or the first segment would be
        // appended to a file that was just deleted.
        if (!isFirstAudio) {
            Log.e("file length ", new File(outputFilePath).length() + "");
            // append the new segment to the accumulated recording
            Mp4ParserWrapper.append(outputFilePath, CommonUtil.generateFixFilename(getActivity()));
        }
        if (isFirstAudio) {
            mainFilePath = CommonUtil.generateFixFilename(getActivity());
            mainFile = new File(mainFilePath);
            try {
                copyFile(outputFilePath, mainFilePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        isFirstAudio = false;

    }

    /**
     * The recorder is released every time the fragment pauses. After that, stop finds no recorder
     * and does nothing.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (myRecorder != null) {
            myRecorder.release();
            myRecorder = null;
        }
    }

    /**
     * The player is created from mFileTemp whenever none is held. The seek bar max is the duration in
     * milliseconds, and progress is refreshed every 1000 ms by the runnable reposting itself.
     */
    private void playMeediaFiles(final boolean play) {
        if (player == null) {
            player = MediaPlayer.create(context, Uri.fromFile(mFileTemp));
        }
        // Reposts itself every second; removing the handler's callbacks is what ends it.
        Runnable run = new Runnable() {
            @Override
            public void run() {
                seekBar_comment_post.setProgress(player.getCurrentPosition());
                seekHandler.postDelayed(this, 1000);
            }
        };
        if (play) {
            seekBar_comment_post.setMax(player.getDuration());
            player.start();
            run.run();
        } else {
            // Pausing resets the seek bar to 0 and stops the refresh, but the player keeps its
            // position for the next play.
            if (player.isPlaying()) {
                player.pause();
                seekBar_comment_post.setProgress(0);
                seekHandler.removeCallbacksAndMessages(null);
            }
        }
        // On completion the play button returns to its "pause" tag and icon, so the next tap plays
        // the clip again.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                seekBar_comment_post.setProgress(0);
                seekHandler.removeCallbacksAndMessages(null);
                mPlayButton.setTag("pause");
                mPlayButton.setImageResource(R.drawable.play_icon);
            }
        });
        // This replaces the shared mOnClickListener on the cross mark. After the first play,
        // tapping it deletes the fixed-name file and drops the player, then runs the shared
        // listener's reset.
        deleteAttachedMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.delete(new File(CommonUtil.generateFixFilename(getActivity())));
                mFileTemp = null;
                audio_clip_layout.setVisibility(View.GONE);
                if (player != null && player.isPlaying()) {
                    player.seekTo(0);
                    player.stop();
                    player.reset();
                    player.release();
                    player = null;
                    seekBar_comment_post.setProgress(0);
                    seekHandler.removeCallbacksAndMessages(null);
                }
                mOnClickListener.onClick(v);
            }
        });
    }

    /**
     * Copies one file into another through copy; the output file is created or overwritten.
     */
    private static void copyFile(String oldPath, String newPath) throws IOException {
        if (TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(oldPath)) return;
        FileInputStream fis = new FileInputStream(oldPath);
        FileOutputStream fos = new FileOutputStream(newPath);
        copy(fis, fos);
        fis.close();
        fos.close();
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. For example, a 2500-byte file is written
     * as 1024, 1024 and 452 bytes.
     */
    private static void copy(FileInputStream is, FileOutputStream os) throws IOException {
        byte[] buf = new byte[1024];
        int len = 0;
        while ((len = is.read(buf)) > 0) {
            os.write(buf, 0, len);
        }
    }

    /**
     * On Android 6.0 and later, the microphone and storage permissions are checked at run time. If
     * either is missing, both are requested and the panel does not open on this tap. Older
     * versions open the panel at once.
     */
    private void appPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasRecordPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO);
            // Each check result is mapped to 1 for granted and 0 otherwise.
            hasRecordPermission = hasRecordPermission == PackageManager.PERMISSION_GRANTED ? 1 : 0;
            int hasExternalStoragePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            hasExternalStoragePermission = hasExternalStoragePermission == PackageManager.PERMISSION_GRANTED ? 1 : 0;
            if (hasRecordPermission == 0 || hasExternalStoragePermission == 0) {
                String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                requestPermissions(permissions, CommonConstants.PERMISSION_REQ_CODE);
            } else {
                proceed();
            }
        } else {
            proceed();
        }
    }

    /**
     * Toggles the recording panel, using the microphone icon's tag as the open or closed state.
     */
    private void proceed() {
        if (iv_recording.getTag().equals("recording_hide")) {
            recordingLayout.setVisibility(View.VISIBLE);
            iv_recording.setTag("recording_show");
        } else {
            recordingLayout.setVisibility(View.GONE);
            iv_recording.setTag("recording_hide");
        }

    }

    /**
     * Shared handler for the four recording controls, which it tells apart by view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                // The start button switches between recording and paused according to its tag. A
                // pause enables Stop so the segments recorded so far can be finished.
                case R.id.recording_frame:
                    if (mStartButton.getTag().equals("recording started")) {
                        pause();
                        mStopButton.setEnabled(true);
                    } else {
                        start();
                    }
                    break;
                // Stop ends the recording. A running segment is merged first, then the fixed-name
                // file becomes mFileTemp, only Play stays enabled, the panel closes and the clip
                // bar opens. isFirstAudio is reset so the next recording starts a new file.
                case R.id.stop_recording_layout:
                    if (mStartButton.getTag().equals("recording started")) {
                        pause();
                    }
                    isFirstAudio = true;
                    isAudioAttached = true;
                    mStopButton.setEnabled(false);
                    mPlayButton.setEnabled(true);
                    mStartButton.setEnabled(false);
                    mStartButton.setTag("recording paused");
                    mStartButton.clearAnimation();
                    iv_recording.setEnabled(false);
                    audio_clip_layout.setVisibility(View.VISIBLE);
                    recordingLayout.setVisibility(View.GONE);
                    mFileTemp = new File(CommonUtil.generateFixFilename(getActivity()));
                    break;
                // Play switches by tag: "pause" means idle, so a tap plays and shows the pause
                // icon, while "play" pauses.
                case R.id.play_icon:
                    if (mPlayButton.getTag().equals("pause")) {
                        mPlayButton.setTag("play");
                        mPlayButton.setImageResource(R.drawable.pause_icon);
                        playMeediaFiles(true);
                    } else {
                        mPlayButton.setTag("pause");
                        mPlayButton.setImageResource(R.drawable.play_icon);
                        playMeediaFiles(false);
                    }
                    break;
                // The cross mark drops the clip: resetAudioView deletes it and restores the
                // buttons, and the microphone icon goes back to the closed-panel tag.
                case R.id.cross_mark:
                    resetAudioView();
                    isAudioAttached = false;
                    iv_recording.setEnabled(true);
                    iv_recording.setTag("recording_hide");
                    break;
            }
        }

    };


}
