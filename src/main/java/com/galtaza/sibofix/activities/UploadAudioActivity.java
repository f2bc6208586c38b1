/*
 * Lets the user record an audio clip in one or more segments, play it back, pick a magazine and
 * upload the clip with a title and description. Taps on the record frame go through appPermissions
 * to proceed, which switches between start and pause. Each segment is written to a fresh file from
 * CommonUtil.generateFilename; the first is copied to the fixed path from generateFixFilename and
 * later ones are appended to it with Mp4ParserWrapper. A SetTime countdown shares recordedMillis
 * with these methods, so segments draw on one remaining budget. Stopping points mFileTemp at the
 * fixed file, which playback and addMedia both read, and resetAudioView clears this state and
 * deletes the file.
 */
package com.galtaza.sibofix.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velralia.network.rest.response.MagazineNameResponse;
import com.velralia.network.rest.response.broadcast.CommentPostResponse;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.constants.CommonConstants;
import com.galtaza.sibofix.magazine.adapters.MagazineAdapter;
import com.galtaza.sibofix.recoreder.Mp4ParserWrapper;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class UploadAudioActivity extends Activity {

	private static final String TAG = "RecordingFragment";

	private TextView next;
	private EditText magazineName;
	private EditText mediaTitle;
	private EditText mediaDescription;

	private List<String> categories;
	private CustomProgressDialog progressDialog;
	private MagazineAdapter magazineAdapter;
	/**
	 * Holds the last fetched magazines; a picker row position indexes this list directly.
	 */
	private ArrayList<MagazineNameResponse.Payload.MagazineList> magazineResponceList = new ArrayList<>();
	private boolean loadingMore = false;
	private boolean isScrollable = false;

	private ImageView deleteAttachedMedia;

	private ImageView recording;
	private TextView recordState;
	private MediaRecorder myRecorder;
	private MediaPlayer player;
	private LinearLayout recordingLayout;
	private RelativeLayout audio_clip_layout;
	private ImageView mPlayButton;
	private FrameLayout mStartButton;
	private FrameLayout mStopButton;
	private SeekBar seekBar_comment_post;
	/**
	 * Null until the stop button is pressed, then the fixed combined-recording path;
	 * checkValidation refuses to upload while it is null.
	 */
	private File mFileTemp;

	/**
	 * Path of the segment being recorded now; pause reads it to copy or append the segment.
	 */
	private String outputFilePath;
	/**
	 * True means the next paused segment becomes the base file by copying, false means it is
	 * appended; stop and reset set it back to true.
	 */
	private boolean isFirstAudio = true;
	private File mainFile;
	private String mainFilePath;
	/**
	 * Starts from the "magazine_id" intent extra (0 when absent) and is replaced when the user
	 * picks from the dialog.
	 */
	private long magazineid;
	private TextView tvTimer;
	private SetTime setTime;
	/**
	 * Runs the seek bar refresh loop on the main thread; cleared on reset and before each play or
	 * pause.
	 */
	private final Handler seekHandler = new Handler();
	
	private boolean isAudioAttached =false;
	/**
	 * Remaining recording budget in milliseconds, 180000 (3 minutes) at first; SetTime.onTick
	 * overwrites it so the next segment resumes from what is left.
	 */
	private long recordedMillis=180000; 

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_uploadaudio);
		findViewById(R.id.next).setVisibility(View.INVISIBLE);
		// Created here so setTimer(false) always has an instance to cancel.
		setTime = new SetTime(recordedMillis, 1000);
		headerTextview = (TextView) findViewById(R.id.headerTextview);
		next = (TextView) findViewById(R.id.next);
		headerTextview.setText("Upload Audio");
		next.setText("Submit");
		next.setVisibility(View.VISIBLE);

		magazineName = (EditText) findViewById(R.id.magazineName);
		
		
		magazineName.setFocusable(false);
		magazineName.setClickable(true);
		mediaDescription = (EditText) findViewById(R.id.mediaDescription);
		mediaTitle = (EditText) findViewById(R.id.mediaTitle);
		

		tvTimer = (TextView) findViewById(R.id.tvTimer);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		// initView sets listeners on magazineName and next, so both must already be looked up
		// above.
		initView();
		// Must come before getMagazineList, whose showProgressDialog dereferences progressDialog.
		initProgressDialog();
		getMagazineList("AUDIO");

	}

	private void initView() {

		recordingLayout = (LinearLayout) findViewById(R.id.recording_container);
		audio_clip_layout = (RelativeLayout) findViewById(R.id.audio_clip_layout);
		audio_clip_layout.setVisibility(View.GONE);
		recording = (ImageView) findViewById(R.id.recording);
		recordState = (TextView) findViewById(R.id.recording_state);
		mStartButton = (FrameLayout) findViewById(R.id.recording_frame);
		mStartButton.setOnClickListener(mOnClickListener);
		// Button tags act as state: "recording paused" or "recording started" here, and "pause"
		// (not playing) or "play" for the play icon.
		mStartButton.setTag("recording paused");
		mPlayButton = (ImageView) findViewById(R.id.play_icon);
		mPlayButton.setOnClickListener(mOnClickListener);
		mPlayButton.setTag("pause");
		seekBar_comment_post = (SeekBar) findViewById(R.id.seekBar_comment_post);
		seekBar_comment_post.setEnabled(false);
		deleteAttachedMedia = (ImageView) findViewById(R.id.cross_mark);
		deleteAttachedMedia.setOnClickListener(mOnClickListener);
		mStopButton = (FrameLayout) findViewById(R.id.stop_recording_layout);
		mStopButton.setOnClickListener(mOnClickListener);
		// Stop stays disabled until a segment has been paused, so there is always a finished file
		// to attach.
		mStopButton.setEnabled(false);
		magazineName.setOnClickListener(mOnClickListener);
		next.setOnClickListener(mOnClickListener);
		
		// A magazine name passed in the intent is shown up front; together with a nonzero
		// magazine_id it locks the choice.
		String magazine_name=getIntent().getStringExtra("magazine_name");
		
		if(magazine_name!=null && !magazine_name.isEmpty())
		{
			magazineName.setText(magazine_name);
		}
		 magazineid =getIntent().getLongExtra("magazine_id", 0);

	}

	private OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.magazineName:
				// The picker opens only when no magazine_id extra was passed, so a preset magazine
				// cannot be changed.
				if(getIntent().getLongExtra("magazine_id", 0)==0)
				selectPopupWindow();
				break;
			case R.id.recording_frame:
				// Every record tap passes the permission check before recording starts or pauses.
				appPermissions();
				break;

			case R.id.cross_mark:
				resetAudioView();
				isAudioAttached = false;
				break;

			case R.id.stop_recording_layout:

				// Finishes the clip. The combined file at the fixed path becomes the attachment,
				// and recording is disabled until reset; isFirstAudio is set to true so a later
				// recording starts a new base file.
				isFirstAudio = true;
				isAudioAttached = true;
				mStopButton.setEnabled(false);
				mPlayButton.setEnabled(true);
				mStartButton.setEnabled(false);
				mStartButton.setTag("recording paused");
				mStartButton.clearAnimation();
				audio_clip_layout.setVisibility(View.VISIBLE);
				mFileTemp = null;
				mFileTemp = new File(
						CommonUtil.generateFixFilename(UploadAudioActivity.this));
				break;

			case R.id.play_icon:

				// The tag tells whether a tap should start ("pause" means idle) or pause playback;
				// the icon is swapped to match.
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

			case R.id.next:
				
				checkValidation();
				break;

			default:
				break;
			}

		}

	};
	private TextView headerTextview;

	/**
	 * Checks the title, then the magazine name, then the attached audio, and reports only the
	 * first failure. Only when all three pass does it upload with the current magazineid.
	 */
	private void checkValidation() {
		if (mediaTitle.getText().toString().equalsIgnoreCase("")) {
			mediaTitle.setError("Required");
            CommonUtil.showError(mediaTitle, UploadAudioActivity.this);
		}

		else if (magazineName.getText().toString().equalsIgnoreCase("")) {
			magazineName.setError("Required");
            CommonUtil.showError(magazineName, UploadAudioActivity.this);
		}
		 else if(mFileTemp==null){
			
			 CommonUtil.showAlert(this, "Please attach audio recording.");	
		}
		else {
			addMedia(magazineid, mediaTitle.getText().toString(),
					 mediaDescription.getText().toString(), "AUDIO");
		}
	}

	/**
	 * Returns the screen to its initial state: it releases the recorder and player, restores the
	 * 3-minute budget and button states, stops the seek loop and deletes the combined file.
	 */
	protected void resetAudioView() {
		
		if(myRecorder!=null){
			myRecorder.release();
		}

		recordedMillis = 180000;
		tvTimer.setText("0:0");
		isFirstAudio = true;
		mStartButton.setEnabled(true);
		mStartButton.isClickable();
		mStopButton.setEnabled(false);
		mPlayButton.setEnabled(false);
		mStartButton.setTag("recording paused");
		seekHandler.removeCallbacksAndMessages(null);
		if (player != null) {
			player.release();
		}
		player = null;
		audio_clip_layout.setVisibility(View.GONE);
		mFileTemp = null;

		// The fixed-path file is deleted so a later recording cannot reuse the old clip.
		mFileTemp = new File(CommonUtil.generateFixFilename(UploadAudioActivity.this));
		if (mFileTemp != null) {
			mFileTemp.delete();
			mFileTemp = null;

		}

	}

	private void start() {

		try {

			// On the first segment, any combined file left from before is removed before new audio
			// is written.
			if (isFirstAudio) {
				if (new File(
						CommonUtil.generateFixFilename(UploadAudioActivity.this))
						.exists()) {
					new File(
							CommonUtil
									.generateFixFilename(UploadAudioActivity.this))
							.delete();
				}
			}

			// Each segment gets its own file; pause merges it into the fixed-path file afterwards.
			outputFilePath = (CommonUtil.generateFilename(UploadAudioActivity.this));
			// A recorder left from a previous segment is released before a new one is built.
			if (myRecorder != null) {
				myRecorder.release();
			}
			myRecorder = new MediaRecorder();
			// MediaRecorder needs this order: source, output format, encoder and output file, then
			// prepare, then start.
			myRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			myRecorder
					.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			myRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			myRecorder.setOutputFile(outputFilePath);
			myRecorder.prepare();
			myRecorder.start();
			// The countdown starts from recordedMillis, so a resumed segment only gets the time
			// left.
			setTimer(true);
			mStartButton.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.animation_pulse));
			mStartButton.setTag("recording started");
			// Stop is disabled while a segment records and is enabled again by pause paths.
			mStopButton.setEnabled(false);
			audio_clip_layout.setVisibility(View.GONE);
			recording.setImageResource(R.drawable.circle_red);
			recordState.setText("pause");

		} catch (IllegalStateException e) {
			e.printStackTrace();

		} catch (IOException e) {
			CommonUtil.showAlert(UploadAudioActivity.this, "Operation Canceled");

			e.printStackTrace();
		}
	}

	/**
	 * Stops the active recorder, which finishes its segment file, and cancels the countdown; any
	 * exception is logged and not rethrown.
	 */
	private void stop() {
		try {
			if (myRecorder != null) {
				myRecorder.stop();
			}
			setTimer(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs the countdown while a segment records, from the budget left (3 minutes at first), and
	 * cancels it when the segment ends.
	 */
	private void setTimer(boolean isStart) {
		if (isStart) {
			setTime = new SetTime(recordedMillis, 1000);
			setTime.start();
		} else {
			setTime.cancel();
		}
	}

	private void pause() {

		stop();
		mStartButton.clearAnimation();
		mStartButton.setTag("recording paused");
		audio_clip_layout.setVisibility(View.GONE);
		recording.setImageResource(R.drawable.circle_green);
		recordState.setText("record");

		// Later segments are appended to the combined file at the fixed path.
		if (!isFirstAudio) {
			Log.e("file length ", "" + new File(outputFilePath).length());
			// stop() has finished writing the segment, so it is appended right away.
			Mp4ParserWrapper.append(outputFilePath,
					CommonUtil.generateFixFilename(UploadAudioActivity.this));

		}
		// The first segment is copied as-is to the fixed path and becomes the base that later
		// segments extend.
		if (isFirstAudio) {
			// save to media file
			mainFilePath = CommonUtil.generateFixFilename(UploadAudioActivity.this);
			mainFile = new File(mainFilePath);
			try {
				copyFile(outputFilePath, mainFilePath);
			} catch (IOException e) {

				e.printStackTrace();
			}
		}
		isFirstAudio = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen ends a segment in progress as a pause, then releases the recorder. A
		// new recorder is made only by start().
		if ("recording started".equals(mStartButton.getTag())) {
			pause();
			mStopButton.setEnabled(true);
		}
		if (myRecorder != null) {
			myRecorder.release();
			myRecorder = null;
			
			
		}
	}

	/**
	 * Starts or pauses playback of mFileTemp, keeping the seek bar in sync each second. The player
	 * is created lazily and reused until resetAudioView sets it to null.
	 */
	private void playMeediaFiles(boolean play) {

		if (player == null) {
			Uri uri = Uri.fromFile(mFileTemp);
			player = MediaPlayer.create(UploadAudioActivity.this, uri);

		}

		// Drops any pending refresh so only one update loop runs at a time.
		seekHandler.removeCallbacksAndMessages(null);
		Runnable run = new Runnable() {
			@Override
			public void run() {
				seekBar_comment_post.setProgress(player.getCurrentPosition());
				seekHandler.postDelayed(this, 1000);
			}
		};

		if (play) {
			// Max and progress are both in milliseconds, so the bar tracks the player position
			// directly.
			seekBar_comment_post.setMax(player.getDuration());
			player.start();
			run.run();
		}

		else if (player.isPlaying()) {

			// The player keeps its position, so the next play resumes there, while the bar is
			// shown at 0.
			player.pause();
			seekBar_comment_post.setProgress(0);
			seekHandler.removeCallbacks(run);
		}

		// At the end of playback the tag returns to "pause" so the next tap plays again.
		player.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				seekBar_comment_post.setProgress(0);
				seekHandler.removeCallbacks(run);
				mPlayButton.setTag("pause");
				mPlayButton.setImageResource(R.drawable.play_icon);

			}
		});

		// Once playback has been used, the cross mark gets this handler instead of the one from
		// initView: it deletes the combined file and stops a playing player before resetting.
		deleteAttachedMedia.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtil.delete(new File(CommonUtil.generateFixFilename((UploadAudioActivity.this))));
				mFileTemp = null;
				audio_clip_layout.setVisibility(View.GONE);
				if(player.isPlaying()){
					player.seekTo(0);
					player.stop();
					player.reset();
					player.release();
					seekBar_comment_post.setProgress(0);
					seekHandler.removeCallbacks(run);
					
					
					
				}
				
			
				resetAudioView();
			}
		});

	}

	/**
	 * Shows the fetched magazines in a dialog. Choosing a row sets both the displayed name and
	 * magazineid, then closes the dialog.
	 */
	private void selectPopupWindow() {

		final Dialog dialog = new Dialog(UploadAudioActivity.this,
				R.style.DialogAnim);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.select_category);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

		TextView allText = (TextView) dialog.findViewById(R.id.alltext);
		ListView listView = (ListView) dialog.findViewById(R.id.listView);

		allText.setText("Select Magazine");

		// magazineAdapter is set by updateList only after a non-empty fetch; until then the list
		// has no adapter.
		listView.setAdapter(magazineAdapter);
		allText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions match magazineResponceList because the adapter was built from that
				// same list.
				magazineName.setText(magazineResponceList.get(position).title);
				magazineid = magazineResponceList.get(position).magazineId;

				dialog.dismiss();

			}
		});

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}

	/**
	 * Fetches the magazines for the given content type using the stored employee ID, domain, auth
	 * key and version. The progress dialog is hidden on both success and failure.
	 */
	private void getMagazineList(String contentType) {
		 showProgressDialog();
		RapportApplication
				.getRestClient()
				.getActivityService()
				.getMagazineName(
						contentType,
						SharedPreferenceUtil.getEmployeeID(UploadAudioActivity.this),
						SharedPreferenceUtil
								.getDoaminName(UploadAudioActivity.this),
						SharedPreferenceUtil.getAuthKey(UploadAudioActivity.this),
						SharedPreferenceUtil.getVersion(UploadAudioActivity.this),
						new Callback<MagazineNameResponse>() {

							@Override
							public void success(MagazineNameResponse body,
									Response arg1) {
							    hideProgressDialog();
								// Only the first payload entry is read, and the list is replaced
								// only when it has no responseCode and carries a magazine list.
								if (body.payload.get(0).responseCode==null && body.payload.get(0).magazineList != null) {
									magazineResponceList.clear();
									magazineResponceList
											.addAll(body.payload.get(0).magazineList);
									
									updateList(magazineResponceList);
								}

							}

							@Override
							public void failure(RetrofitError error) {
								hideProgressDialog();
							  // On failure the error text itself is shown to the user.
							  CommonUtil.showAlert(UploadAudioActivity.this, error.toString());

							}
						});

	}
	
	
	/**
	 * Uploads the recording as a multipart file together with the title, description and media
	 * type.
	 */
	private void addMedia(long magazineId, String mediaTitle, String mediaDescription, String mediaType) {
		progressDialog.show();
		TypedFile typedFile = null;

		if (mFileTemp == null) {
			typedFile = null;
		} else {
			// "audio/mp4" matches the MPEG_4 container with AAC audio written by start.
			typedFile = new TypedFile("audio/mp4", mFileTemp);
		}
		RapportApplication
				.getRestClient()
				.getActivityService()
				.addMedia(
						magazineId,
						mediaTitle,
						mediaDescription,
						mediaType,
						typedFile,
						null,
						null,
						SharedPreferenceUtil
								.getEmployeeID(UploadAudioActivity.this),
						SharedPreferenceUtil
								.getDoaminName(UploadAudioActivity.this),
						SharedPreferenceUtil
								.getAuthKey(UploadAudioActivity.this),
						SharedPreferenceUtil
								.getVersion(UploadAudioActivity.this),
						new Callback<CommentPostResponse>() {

							@Override
							public void success(CommentPostResponse body, Response arg1) {
								
								// Success and failure both reset the view, which deletes the local
								// recording, so a retry needs a new recording.
								resetAudioView();								
								isAudioAttached = false;
								progressDialog.dismiss();
								// The screen closes only when the server returns a non-empty
								// message, which is shown first.
								if (!TextUtils.isEmpty(body.getPayload()[0]
										.getMessage())) {
									CommonUtil
											.showAlert(
													UploadAudioActivity.this,
													body.getPayload()[0]
															.getMessage());
									finish();
								}
							}

							@Override
							public void failure(RetrofitError error) {
								
								resetAudioView();
								isAudioAttached = false;
								progressDialog.dismiss();
								CommonUtil.showAlert(ContentActivity.context, "Connectivity error");
							}
						});

	}

	private void updateList(ArrayList<com.velralia.network.rest.response.MagazineNameResponse.Payload.MagazineList> arrayList) {

		// An empty list keeps the previous adapter, or none, so the picker never shows an empty
		// fetch.
		if (arrayList.size() > 0) {
			magazineAdapter = new MagazineAdapter(UploadAudioActivity.this,
					arrayList);
		}
	}
	
	private void initProgressDialog() {
        // Created only once, so repeated calls reuse the same dialog.
        if(null==progressDialog){
            progressDialog = new CustomProgressDialog(this, R.drawable.loader_big);
        }
     }

     /**
      * Guarded so overlapping show and hide calls do not show or dismiss the dialog twice.
      */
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

	/**
	 * Copies one file byte for byte. If either path is empty it returns without doing anything; an
	 * existing destination is overwritten from the start.
	 */
	private static void copyFile(String sourcePath, String destinationPath)
			throws IOException {

		if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(destinationPath)) {
			return;
		}

		FileInputStream source = new FileInputStream(sourcePath);
		FileOutputStream destination = new FileOutputStream(destinationPath);
		copy(source, destination);
		source.close();
		destination.close();
	}

	private static void copy(FileInputStream fromFile, FileOutputStream toFile)
			throws IOException {
		byte[] buffer = new byte[1024];
		int count = -1;
		// read returns -1 at end of file, which ends the loop; each chunk of up to 1024 bytes is
		// written with its real length.
		while ((count = fromFile.read(buffer)) > 0) {
			toFile.write(buffer, 0, count);
		}
	}

	private void appPermissions() {// marshmellow check

		// Below Android M permissions are granted at install, so recording proceeds directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			int recordAudio = ContextCompat.checkSelfPermission(this,
					Manifest.permission.RECORD_AUDIO);
			int writeExternal = ContextCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);

			if (recordAudio == PackageManager.PERMISSION_GRANTED &&  writeExternal == PackageManager.PERMISSION_GRANTED) {
				proceed();
			}

			else {

				String[] arrayPermissions = { Manifest.permission.RECORD_AUDIO, 
						Manifest.permission.WRITE_EXTERNAL_STORAGE
						

				};

				// The answer arrives in onRequestPermissionsResult with this same request code.
				requestPermissions(arrayPermissions, CommonConstants.PERMISSION_REQ_CODE);

			}

		}

		else {

			proceed();
		}

	}

	private void proceed() {

		// A tap during recording pauses the segment and allows stop; otherwise a new segment
		// starts.
		if (mStartButton.getTag().equals("recording started")) {
			pause();
			mStopButton.setEnabled(true);
		} else {
			start();
		}

	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == CommonConstants.PERMISSION_REQ_CODE) {

			// Results follow the order of the request array: index 0 is audio recording, index 1
			// is storage.
			boolean record = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
			boolean storage = grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED;
			

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

				// If either permission is denied, a dialog explains why; recording goes ahead only
				// when both are granted.
				if (!record || !storage) {

					Log.d("out", "else");
					showMessageOKCancel();
				}

				else {

					proceed();

				}

			}

		}
	}
	
	private void showMessageOKCancel() {

		final Dialog dialog = new Dialog(UploadAudioActivity.this,
				R.style.TransparentProgressDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.alert_app_permissions);

		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
		ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);
		TextView tvMsg = (TextView) dialog.findViewById(R.id.tvMsg);
		tvMsg.setText("You need to give both permissions."); // set msg

		btnOk.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// OK runs the permission check again, which either proceeds or asks the system
				// again.
				appPermissions();

				dialog.dismiss();
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				dialog.dismiss();
			}
		});
		ivClose.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * Counts down the remaining budget, showing minutes and seconds on tvTimer and storing what is
	 * left in recordedMillis.
	 */
	private class SetTime extends CountDownTimer{

		private long millsInterval;	
		
		private SetTime(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			
			// The interval is kept so onTick can turn milliseconds into whole ticks (seconds at
			// 1000).
			this.millsInterval=countDownInterval;
			
		}

		@Override
		public void onFinish() {

			pause();
			// as after a paused segment, the recording can now be stopped and attached
			mStopButton.setEnabled(true);
			

		}

		@Override
		public void onTick(long millisUntilFinished) {

			recordedMillis =millisUntilFinished;
			// Example: 125400 ms / 1000 = 125 s, giving 2 minutes and 5 seconds, shown as "2:5"
			// with no zero padding.
			final long seconds = millisUntilFinished / millsInterval;
			final long minutes = seconds / 60;
			final long remainder_seconds = (seconds % 60);
			tvTimer.setText(String.valueOf(minutes) + ":"
					+ String.valueOf(remainder_seconds));

		}

	}

	
}
