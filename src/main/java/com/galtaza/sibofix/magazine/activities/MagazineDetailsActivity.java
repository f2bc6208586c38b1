/*
 * Shows a magazine's media in a swipeable pager and lets the user like the shown item or post a
 * text comment with an optional recorded audio clip. onCreate wires the views and then asks the
 * REST service for the media list. A good response is written to MagazineDao and handed to
 * MediaDetailsSliderAdapter, and page changes keep mediaId and currentPosition on the visible
 * item. Audio is recorded in segments: the first paused segment is copied to a fixed-name file,
 * later ones are appended to it, and the stop control attaches that file as mFileTemp for playback
 * and upload. String tags on several views hold the on/off state of recording, playback, the
 * smiley panel and the recording panel.
 */
package com.galtaza.sibofix.magazine.activities;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galtaza.sibofix.R;
import com.galtaza.sibofix.common.AndroidEmoji;
import com.galtaza.sibofix.common.CommentSmiley;
import com.galtaza.sibofix.common.Emoji;
import com.galtaza.sibofix.magazine.adapters.MediaDetailsSliderAdapter;
import com.galtaza.sibofix.magazine.db.MagazineDao;
import com.galtaza.sibofix.magazine.envelopes.MagazineEnvelope;
import com.galtaza.sibofix.magazine.responses.GetCommentLikeResponse;
import com.galtaza.sibofix.magazine.responses.MagazineMediaListResponse;
import com.galtaza.sibofix.magazine.responses.MediaOperationsResponse;
import com.galtaza.sibofix.recoreder.Mp4ParserWrapper;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.util.NetworkUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class MagazineDetailsActivity extends AppCompatActivity {

    private ViewPager viewPagerDetails;
    private Context context;
    private MagazineEnvelope magazineEnvelope;
    /**
     * Only resetAudioView touches this list, removing its first entry when it is not empty;
     * nothing in this class adds to it.
     */
    private ArrayList<GetCommentLikeResponse.Payload> getCommentList = new ArrayList<>();
    /**
     * Read from the intent (0 when the extra is absent), then replaced by the server's id in
     * updateList when that id is nonzero.
     */
    private long magazineId;
    private String magazineType;
    private MagazineDao magazineDao;
    private CustomProgressDialog progressDialog;
    private MediaDetailsSliderAdapter sliderAdapter;
    /**
     * Id of the media item on the visible page; it is sent with every comment and like.
     */
    private long mediaId;

    //Audio
    private String outputFilePath;
    /**
     * The attached clip. It is set by the stop control, cleared by a reset or delete, and uploaded
     * by addComment whenever it is non-null.
     */
    private File mFileTemp;
    private static final String TAG = "RecordingFragment";
    private MediaRecorder myRecorder;
    private FrameLayout mStartButton;
    private LinearLayout mStopButton;
    private ImageView mPlayButton;
    /**
     * True until the first segment of a recording is paused; pause() uses it to choose between
     * creating the fixed-name file by copying and appending to it.
     */
    private boolean isFirstAudio = true;
    /**
     * Created lazily by playMeediaFiles and reused until resetAudioView or onDestroy releases it
     * and sets it to null.
     */
    private MediaPlayer player;
    /**
     * Runs the seek-bar updater on the main thread; removeCallbacksAndMessages(null) drops every
     * pending updater at once.
     */
    private final Handler seekHandler = new Handler();
    private ImageView deleteAttachedMedia;
    private ImageView recording;
    private TextView recordState;
    private String mainFilePath;
    private File mainFile;
    private EditText edtComments;
    private SeekBar seekBar_comment_post;
    private LinearLayout layoutBroadcatDetailsEditText;
    private TextView postComment;
    private RelativeLayout audio_clip_layout;
    private TextView txtCharCount;
    private ImageView iv_recording;
    private RelativeLayout recordingLayout;
    private RelativeLayout layoutbroadcastLikesList;
    private RelativeLayout layoutbroadcastCommentsList;
    private RelativeLayout bottomRel;
    private ImageView like;
    private ImageView broadcatLike;
    private LinearLayout postCommentLayout;
    private ImageView smileyDialog;
    private RelativeLayout smileyFrameLayout;
    /**
     * When true, a comment may be posted with empty text.
     */
    private boolean isAudioAttached = false;
    /**
     * Pager index of the visible page, starting at 0; the like and comment callbacks use it to
     * find the list entry they update.
     */
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazine_details);
        // initViews must run first because it assigns context, which the connectivity check below
        // and every callback use.
        initViews();
        initRecordingViws();
        if(NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED){
            callMediaService();
        }else{
            CommonUtil.showAlert(context,"No internet connection");
        }
    }

    private void initViews() {
        this.context = this;
        viewPagerDetails = ((ViewPager)findViewById(R.id.viewPagerDetails));
        findViewById(R.id.next).setVisibility(View.INVISIBLE);
        ((TextView)findViewById(R.id.headerTextview)).setText("");
        ((ImageView)findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra gives 0, which is still sent to the server as the magazine id.
        magazineId = getIntent().getLongExtra("magazine_id",0);
        magazineType = getIntent().getStringExtra("magazine_type");
        magazineDao = new MagazineDao();
        // initRecordingViws runs right after this and replaces this dialog with a loader_big one,
        // so that later dialog is the one callMediaService shows.
        progressDialog = new CustomProgressDialog(context, R.drawable.loader_small);
    }

    /**
     * Always asks for the all-responses filter. Assumes the response payload has at least one
     * entry, since each branch reads payload.get(0).
     */
    private void callMediaService() {
            progressDialog.show();
            // The call is asynchronous; Retrofit delivers success or failure on the main thread,
            // so the callbacks can touch views directly.
            RapportApplication.getRestClient().getActivityService().getMagazineMediaList(magazineId, MagazineEnvelope.MediaFilter.SHOW_All_RESPONSES.getValue(), SharedPreferenceUtil.getEmployeeID(context),
                    SharedPreferenceUtil.getDoaminName(context), SharedPreferenceUtil.getAuthKey(context),
                    SharedPreferenceUtil.getVersion(context), new Callback<MagazineMediaListResponse>() {
                        @Override
                        public void success(MagazineMediaListResponse magazineResponse, Response response) {
                            // A non-empty message in the first payload entry is shown as an alert
                            // and wins over any response code.
                            if(!TextUtils.isEmpty(magazineResponse.payload.get(0).message)){
                                CommonUtil.showAlert(context,magazineResponse.payload.get(0).message);
                            }else if(magazineResponse.payload.get(0).responseCode != null && magazineResponse.payload.get(0).responseCode.equals("1900")){
                                // response code 1900: the list is left as it is
                            }
                            else{
                                updateList(magazineResponse);
                            }
                            // Reached after all three branches, so the dialog is dismissed whether
                            // or not the list was updated.
                            dismisLoaders();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            dismisLoaders();
                            CommonUtil.showAlert(context, error.toString());
                        }
                    });
    }

    private void dismisLoaders() {
        progressDialog.dismiss();
    }

    private void updateList(MagazineMediaListResponse magazineResponse) {
        // Only a null code counts as data. Code 1900 never reaches here, so any other non-null
        // code ends in the connectivity alert.
        if(magazineResponse.payload.get(0).responseCode == null){
            magazineEnvelope = magazineResponse.payload.get(0);
            // With a null envelope or a zero id the database writes are skipped.
            if (magazineEnvelope != null && magazineEnvelope.getMagazineId() != 0) {
                // This magazine's old media records are deleted before the new list is stored.
                magazineDao.deleteMagazineMedia(magazineEnvelope.getMagazineId());
                magazineId = magazineEnvelope.getMagazineId();
                magazineDao.addOrUpdateMagazineMediaRecords(magazineEnvelope.getMediaList(),magazineId);
                SharedPreferenceUtil.setLastMagazineId(context,(int)magazineEnvelope.getMagazineId());
            }
            // initObjects reads magazineEnvelope.
            initObjects();
        }else{
            CommonUtil.showAlert(context,"Connectivity error");
        }
    }

    private void initObjects() {
        // The adapter gets the envelope's own media list, so the count and like changes made later
        // by the callbacks show up after notifyDataSetChanged.
        sliderAdapter = new MediaDetailsSliderAdapter(getSupportFragmentManager(),magazineId,magazineEnvelope.getMediaList(),magazineType);
        viewPagerDetails.setAdapter(sliderAdapter);
        viewPagerDetails.setCurrentItem(0);
        // With an empty list, mediaId keeps its earlier value and no page listener is added, so
        // swiping never changes it.
        if(magazineEnvelope.getMediaList().size() == 0){
            CommonUtil.showAlert(context,"No media found to display");
        }else {
            // onPageSelected does not fire for the initial page 0, so mediaId is set here for the
            // first item.
            mediaId = magazineEnvelope.getMediaList().get(0).getMediaId();
            viewPagerDetails.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // For example, swiping to the third page gives position 2, so mediaId becomes
                    // the third item's id and currentPosition becomes 2.
                    mediaId = magazineEnvelope.getMediaList().get(position).getMediaId();
                    currentPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }


    private void initRecordingViws() {
        // This replaces the dialog made in initViews.
        progressDialog = new CustomProgressDialog(MagazineDetailsActivity.this, R.drawable.loader_big);
        iv_recording = (ImageView) findViewById(R.id.iv_recording);
        // Tag "recording_hide" means the recording panel is closed; initClickListeners flips the
        // tag on each tap.
        iv_recording.setTag("recording_hide");
        postComment = (TextView) findViewById(R.id.txt_post_detail);
        postCommentLayout = (LinearLayout) findViewById(R.id.layoutBroadcatDetailsEditText);
        // The same view as postCommentLayout, looked up a second time.
        layoutBroadcatDetailsEditText = (LinearLayout) findViewById(R.id.layoutBroadcatDetailsEditText);
        broadcatLike = (ImageView) findViewById(R.id.iv_broadcast_like);
        bottomRel = (RelativeLayout) findViewById(R.id.bottomRel);
        edtComments = (EditText) findViewById(R.id.edt_comment_broadcast_detail);
        recordingLayout = (RelativeLayout) findViewById(R.id.recording_container);
        recordingLayout.setVisibility(View.GONE);
        audio_clip_layout = (RelativeLayout) findViewById(R.id.audio_clip_layout);
        audio_clip_layout.setVisibility(View.GONE);
        recording = (ImageView) findViewById(R.id.recording);
        recordState = (TextView) findViewById(R.id.recording_state);
        mStartButton = (FrameLayout) findViewById(R.id.recording_frame);
        mStartButton.setOnClickListener(mOnClickListener);
        mStartButton.setTag("recording paused");
        mPlayButton = (ImageView) findViewById(R.id.play_icon);
        mPlayButton.setOnClickListener(mOnClickListener);
        mPlayButton.setTag("pause");
        seekBar_comment_post = (SeekBar) findViewById(R.id.seekBar_comment_post);
        seekBar_comment_post.setEnabled(false);
        deleteAttachedMedia = (ImageView) findViewById(R.id.cross_mark);
        deleteAttachedMedia.setOnClickListener(mOnClickListener);
        mStopButton = (LinearLayout) findViewById(R.id.stop_recording_layout);
        mStopButton.setOnClickListener(mOnClickListener);
        // Stop stays disabled until the first pause of a segment enables it.
        mStopButton.setEnabled(false);

        initClickListeners();
        CommentSmiley commentSmiley = new CommentSmiley(MagazineDetailsActivity.this);
        // The smiley panel inserts its picks into edtComments.
        commentSmiley.initSmileyViewACtivity(edtComments);

        edtComments.clearFocus();
        // Because the field is made unfocusable, it cannot take focus or open the keyboard until
        // the touch listener below makes it focusable again.
        edtComments.setFocusable(false);

        txtCharCount = (TextView)findViewById(R.id.txtCharCount);

        smileyDialog = (ImageView) findViewById(R.id.iv_smiley_detail);
        smileyFrameLayout = (RelativeLayout)findViewById(R.id.smiley_container);
        smileyFrameLayout.setVisibility(View.GONE);
        smileyDialog.setTag("gone");
        smileyDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (smileyDialog.getTag().equals("gone")) {
                    showSmileyBar();
                } else if (smileyDialog.getTag().equals("visible")) {
                    hideSmileyBar();
                }
            }
        });
        edtComments.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                // Focus is only enabled once the user touches the field
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                // Returning false lets the EditText handle the same touch, so that first tap
                // already focuses it.
                return false;
            }
        });
        edtComments.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows how many of 500 characters remain; for example, 12 typed characters show
                // "488".
                txtCharCount.setText(String.valueOf(500 - s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        postComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSmileyBar();
                CommonUtil.hideKeyboardFragment(MagazineDetailsActivity.this, postComment);
                // The post is refused only when no clip is attached and the text is blank after
                // trimming.
                if (!isAudioAttached && TextUtils.isEmpty(edtComments.getText().toString().trim())) {
                    CommonUtil.showAlert(MagazineDetailsActivity.this, "Please enter comment");
                    return;
                } else {
                    if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
                        // The text goes through the Emoji replacements and AndroidEmoji.ensure,
                        // then it is trimmed and escaped before sending. The field is cleared
                        // right away, before the server answers.
                        String comment = AndroidEmoji.ensure(Emoji.replaceInPost(Emoji.replaceInText(edtComments.getText().toString(), true), true), context, false).toString();
                        addComment(magazineId, mediaId, CommonUtil.ESCAPE_MESSAGE.translate(comment.trim()));
                        edtComments.setText("");
                    } else {
                        CommonUtil.showAlert(MagazineDetailsActivity.this, "No internet connection");
                    }
                }
            }
        });

        broadcatLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shake plays on every tap, even when offline.
                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.shake));
                if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
                    // The same request is sent whether or not the item is liked; the callback
                    // flips the local liked flag.
                    addLike(magazineId, mediaId,MagazineDetailsActivity.this);
                } else {
                    CommonUtil.showAlert(context,"No internet connection");
                }
            }
        });

    }

    private void initClickListeners() {
        iv_recording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps alternate between showing and hiding the recording panel, with the tag
                // tracking which one is next.
                if (iv_recording.getTag().equals("recording_hide")) {
                    recordingLayout.setVisibility(View.VISIBLE);
                    iv_recording.setTag("recording_show");
                } else {
                    recordingLayout.setVisibility(View.GONE);
                    iv_recording.setTag("recording_hide");
                }
            }
        });
    }


    /**
     * Returns the recorder UI to its starting state: the player is freed, the seek bar and play
     * icon are reset, start is re-enabled and the attached file is deleted. Callers clear
     * isAudioAttached themselves.
     */
    protected void resetAudioView() {
        if(myRecorder != null){
            myRecorder.release();
        }
        if (player != null) {
            seekHandler.removeCallbacksAndMessages(null);
            player.release();
            player = null;
            seekBar_comment_post.setProgress(0);
            mPlayButton.setTag("pause");
            mPlayButton.setImageResource(R.drawable.play_icon);
        }
        isFirstAudio = true;
        mStartButton.setEnabled(true);
        mStopButton.setEnabled(false);
        mPlayButton.setEnabled(false);
        iv_recording.setEnabled(true);
        mStartButton.setTag("recording paused");
        if (mFileTemp != null) {
            // mFileTemp points at the path from generateFixFilename, the combined recording built
            // by pause(), so that file is removed here.
            mFileTemp.delete();
            mFileTemp = null;
        }
        audio_clip_layout.setVisibility(View.GONE);
        if(getCommentList.size() != 0){
            getCommentList.remove(0);
        }
    }

    /**
     * One listener shared by the record, stop, play and cross-mark controls, dispatched by view
     * id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.recording_frame:
                    // The record control toggles on its tag: a running segment is paused (which
                    // also makes stop usable), and otherwise a new segment is started.
                    if (mStartButton.getTag().equals("recording started")) {
                        pause();
                        mStopButton.setEnabled(true);
                    } else {
                        start();
                    }
                    break;
                case R.id.stop_recording_layout:
                    if (mStartButton.getTag().equals("recording started")) {
                        // A running segment is paused first so that pause() merges it into the
                        // combined file before it is attached.
                        pause();
                    }
                    // The next recording starts fresh: start() deletes the old fixed-name file and
                    // pause() copies instead of appending.
                    isFirstAudio = true;
                    isAudioAttached = true;
                    mStopButton.setEnabled(false);
                    mPlayButton.setEnabled(true);
                    // Start, stop and the recording-panel toggle stay disabled until the clip is
                    // deleted or the comment is sent.
                    mStartButton.setEnabled(false);
                    mStartButton.setTag("recording paused");
                    mStartButton.clearAnimation();
                    iv_recording.setEnabled(false);
                    audio_clip_layout.setVisibility(View.VISIBLE);
                    recordingLayout.setVisibility(View.GONE);
                    // The attachment is the combined fixed-name file built by pause().
                    mFileTemp = new File(CommonUtil.generateFixFilename(MagazineDetailsActivity.this));
                    break;
                case R.id.play_icon:
                    // Tag "pause" means playback is idle, so the tap starts playback and switches
                    // the icon to pause.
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
                case R.id.cross_mark:
                    // resetAudioView deletes the clip file and re-enables recording; the lines
                    // below also clear the attachment flag and close the panel state.
                    resetAudioView();
                    isAudioAttached = false;
                    iv_recording.setEnabled(true);
                    iv_recording.setTag("recording_hide");
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Each call records a new segment to a fresh path from generateFilename. For the first segment
     * of a new recording, a leftover fixed-name file is deleted so that pause() copies into a new
     * file instead of appending to the old one.
     */
    private void start() {
        try {
            if (isFirstAudio && new File(CommonUtil.generateFixFilename(MagazineDetailsActivity.this)).exists()) {
                new File(CommonUtil.generateFixFilename(MagazineDetailsActivity.this)).delete();
            }
            outputFilePath = CommonUtil.generateFilename(MagazineDetailsActivity.this);
            // A previous recorder is released before a new one is made.
            if (myRecorder != null) {
                myRecorder.release();
            }
            myRecorder = new MediaRecorder();
            // MediaRecorder needs this order: source, output format, encoder, output file, then
            // prepare and start.
            myRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            myRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            myRecorder.setOutputFile(outputFilePath);
            myRecorder.prepare();
            myRecorder.start();
            mStartButton.startAnimation(AnimationUtils.loadAnimation(MagazineDetailsActivity.this,R.anim.animation_pulse));
            mStartButton.setTag("recording started");
            audio_clip_layout.setVisibility(View.GONE);
            recording.setImageResource(R.drawable.circle_red);
            recordState.setText("pause");
        } catch (IllegalStateException e) {
            // On failure the recorder is released and dropped, and the tag stays "recording
            // paused", so the next tap tries start() again.
            myRecorder.release();
            myRecorder = null;
            CommonUtil.showAlert(MagazineDetailsActivity.this, "Operation Canceled");
            e.printStackTrace();
        } catch (IOException e) {
            myRecorder.release();
            myRecorder = null;
            CommonUtil.showAlert(MagazineDetailsActivity.this, "Operation Canceled");
            e.printStackTrace();
        }
    }

    /**
     * MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for example
     * when stop comes right after start. Any exception here is only printed.
     */
    private void stop() {
        try {
            if (myRecorder != null) {
                myRecorder.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the current segment and merges it. For example, recording A then pausing copies A into
     * the fixed-name file; recording B then pausing appends B, so the file holds A followed by B.
     */
    private void pause() {
        stop();
        mStartButton.clearAnimation();
        mStartButton.setTag("recording paused");
        audio_clip_layout.setVisibility(View.GONE);
        recording.setImageResource(R.drawable.circle_green);
        recordState.setText("record");
        if (!isFirstAudio) {
            Log.e("file length ", "" + new File(outputFilePath).length());
            // Append the new segment to the main recording; stop() has finished writing it
            Mp4ParserWrapper.append(outputFilePath, CommonUtil.generateFixFilename(MagazineDetailsActivity.this));

        }
        if (isFirstAudio) {
            mainFilePath = CommonUtil.generateFixFilename(MagazineDetailsActivity.this);
            mainFile = new File(mainFilePath);
            try {
                // A failed copy is only printed, so the fixed-name file may be missing or partial.
                copyFile(outputFilePath, mainFilePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Cleared only after both checks, so the first pause copies and every later pause appends.
        isFirstAudio = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // make sure we don't leak these objects
        if (myRecorder != null) {
            myRecorder.release();
            myRecorder = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending seek-bar updater so it cannot run against a freed player.
        seekHandler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * true starts playback from the current position, false pauses it. The player is created once
     * from mFileTemp and reused on later calls until the clip is reset.
     */
    private void playMeediaFiles(boolean play) {
        if (player == null) {
            // MediaPlayer.create returns an already prepared player, so start() can be called on
            // it directly.
            player = MediaPlayer.create(context, Uri.fromFile(mFileTemp));
        }
        // A new Runnable is made on each call; all of them are posted to the shared seekHandler.
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                // Seek-bar units are milliseconds because the max is set to the duration. For
                // example, a 4500 ms clip gets max 4500 and progress 0, 1000, 2000 and so on as
                // the updater reposts itself every 1000 ms.
                seekBar_comment_post.setProgress(player.getCurrentPosition());
                seekHandler.postDelayed(this, 1000);
            }
        };
        if (play) {
            seekBar_comment_post.setMax(player.getDuration());
            player.start();
            // Running the updater once sets progress right away and schedules the next tick.
            run.run();
        } else {
            if (player.isPlaying()) {
                player.pause();
                // The bar goes back to 0 but the player keeps its position, so the next play
                // resumes there and the first tick moves the bar to it.
                seekBar_comment_post.setProgress(0);
                seekHandler.removeCallbacksAndMessages(null);
            }
        }
        // Reinstalled on every call; it captures this call's Runnable, so removeCallbacks only
        // removes an updater that matches that instance.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                seekBar_comment_post.setProgress(0);
                seekHandler.removeCallbacks(run);
                mPlayButton.setTag("pause");
                mPlayButton.setImageResource(R.drawable.play_icon);
            }
        });
        // This replaces the cross-mark listener set in initRecordingViws. It deletes the
        // fixed-name file, detaches the clip and releases the player.
        deleteAttachedMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.delete(new File(CommonUtil.generateFixFilename(MagazineDetailsActivity.this)));
                mFileTemp = null;
                audio_clip_layout.setVisibility(View.GONE);
                // The player is stopped and released here only while it is playing; otherwise
                // resetAudioView below releases it.
                if (player != null && player.isPlaying()) {
                    player.seekTo(0);
                    player.stop();
                    player.reset();
                    player.release();
                    seekHandler.removeCallbacks(run);
                    player = null;
                    seekBar_comment_post.setProgress(0);
                }
                resetAudioView();
                isAudioAttached = false;
                iv_recording.setEnabled(true);
                iv_recording.setTag("recording_hide");
            }
        });
    }

    /**
     * Does nothing when either path is empty; otherwise it overwrites the destination with the
     * source bytes.
     */
    private static void copyFile(String oldLocation, String newLocation) throws IOException {
        if (!TextUtils.isEmpty(oldLocation) && !TextUtils.isEmpty(newLocation)) {
            FileInputStream inputStream = new FileInputStream(oldLocation);
            FileOutputStream outputStream = new FileOutputStream(newLocation);
            copy(inputStream, outputStream);
            inputStream.close();
            outputStream.close();
        }

    }

    /**
     * Copies in 1024-byte chunks until read returns -1 at the end; for example, 2500 bytes are
     * written as 1024, 1024 and 452.
     */
    private static void copy(FileInputStream inputStream, FileOutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int byteLength;
        while ((byteLength = inputStream.read(buffer)) > 0) {
            outputStream.write(buffer, 0, byteLength);
        }
    }

    private void showSmileyBar() {
        smileyFrameLayout.setVisibility(View.VISIBLE);
        // The tag lets the smiley button's click listener decide whether the next tap shows or
        // hides the panel.
        smileyDialog.setTag("visible");
        smileyDialog.setSelected(true);
    }

    protected void hideSmileyBar() {
        smileyFrameLayout.setVisibility(View.GONE);
        smileyDialog.setTag("gone");
        smileyDialog.setSelected(false);
    }



    /**
     * Uploads the comment text for the given magazine and media, plus the attached clip as an
     * audio/mp4 part when mFileTemp is set (null otherwise). It uses its own dialog, separate from
     * the field.
     */
    private void addComment(final long magazineId, final long mediaId, String comment){

        final CustomProgressDialog progressDialog = new CustomProgressDialog(context, R.drawable.loader_big);
        progressDialog.show();
        recordingLayout.setVisibility(View.GONE);
        progressDialog.show();
        TypedFile audioFile = mFileTemp == null ? null : new TypedFile("audio/mp4", mFileTemp);
        RapportApplication.getRestClient().getActivityService().newCommentMagazineMedia(magazineId, mediaId, comment, audioFile,
                SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context),
                SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context),
                new Callback<MediaOperationsResponse>() {
                    @Override
                    public void success(MediaOperationsResponse addCommentResponse, Response response) {
                        // The clip is cleared on success and on failure alike, so a recording is
                        // discarded even when the server returns a message.
                        resetAudioView();
                        isAudioAttached = false;
                        progressDialog.dismiss();
                        // A message in the first payload entry is only shown as a toast; otherwise
                        // the new comment count is stored in memory and in the database.
                        if (addCommentResponse.payload.get(0).message != null  && addCommentResponse.payload.get(0).message != null) {
                            Toast.makeText(context, addCommentResponse.payload.get(0).message, Toast.LENGTH_SHORT).show();
                        } else {
                            // The count is written only when currentPosition is inside the media
                            // list; otherwise a failure toast is shown.
                            if(magazineEnvelope != null && magazineEnvelope.getMediaList() != null && magazineEnvelope.getMediaList().size() > currentPosition) {
                                magazineEnvelope.getMediaList().get(currentPosition).setCommentCount(addCommentResponse.payload.get(0).commentCount);
                                magazineDao.updateMediaComment(magazineId,mediaId,addCommentResponse.payload.get(0).commentCount);
                                Toast.makeText(context, "Comment posted successfully.", Toast.LENGTH_SHORT).show();
                                viewPagerDetails.getAdapter().notifyDataSetChanged();
                            }else{
                                Toast.makeText(context, "Comment posting failed.", Toast.LENGTH_SHORT).show();
                            }
                            // Hides the like button and shows the bottom bar.
                            visibleInvisible("comment");
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        resetAudioView();
                        isAudioAttached = false;
                        progressDialog.dismiss();
                        CommonUtil.showAlert(context, "Connectivity error");
                    }
                });
    }

    /**
     * Sends a like toggle for the given item; no dialog is shown and a failure is ignored
     * silently.
     */
    private void addLike(final long magazineId, final long mediaId, final Context context){
        RapportApplication.getRestClient().getActivityService().newLikeMagazineMedia(magazineId, mediaId,
                SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context),
                SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context),
                new Callback<MediaOperationsResponse>() {
                    @Override
                    public void success(MediaOperationsResponse addLikeResponse, Response response) {
                        if (addLikeResponse.payload.get(0).message != null  && addLikeResponse.payload.get(0).message != null) {
                            // a message in the response means nothing is updated
                        } else {
                            // The entry at currentPosition receives the server's like count when
                            // the index is inside the list.
                            if(magazineEnvelope.getMediaList() != null && magazineEnvelope.getMediaList().size() > currentPosition) {
                                magazineEnvelope.getMediaList().get(currentPosition).setLikeCount(addLikeResponse.payload.get(0).likeCount);
                                // The local flag is flipped: an item that was liked becomes
                                // unliked with an "Unliked" toast, and an unliked item becomes
                                // liked.
                                if(magazineEnvelope.getMediaList().get(currentPosition).isLiked()){
                                    magazineEnvelope.getMediaList().get(currentPosition).setLiked(false);
                                    Toast.makeText(context, "Unliked Successfully", Toast.LENGTH_SHORT).show();
                                }else{
                                    Toast.makeText(context, "Liked Successfully", Toast.LENGTH_SHORT).show();
                                    magazineEnvelope.getMediaList().get(currentPosition).setLiked(true);
                                }
                                // The database gets the flipped flag together with the server's
                                // count.
                                magazineDao.updateMediaLike(magazineId,mediaId,magazineEnvelope.getMediaList().get(currentPosition).isLiked(),addLikeResponse.payload.get(0).likeCount);
                                viewPagerDetails.getAdapter().notifyDataSetChanged();
                            }else{
                                Toast.makeText(context, "like failed", Toast.LENGTH_SHORT).show();
                            }
                            visibleInvisible("comment");
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                    }
                });

    }

    /**
     * "comment" (any case) hides the like button and shows the bottom bar; any other value does
     * the reverse. This class only calls it with "comment".
     */
    public  void  visibleInvisible(String name){
        if(name.equalsIgnoreCase("comment")){
            broadcatLike.setVisibility(View.GONE);
            bottomRel.setVisibility(View.VISIBLE);
        }else{
            broadcatLike.setVisibility(View.VISIBLE);
            bottomRel.setVisibility(View.GONE);
        }

    }

}
