/*
 * Plays a finished greeting video from the "download_url" intent extra, and lets the user save it
 * to a "Zalvelix" folder on external storage or share the "share_url" extra as text. onCreate
 * reads the extra and wires the views and listeners in initViews. It then either attaches a
 * MediaController and starts loading the stream, or closes the activity when no URL came in. The
 * download button first looks for an earlier copy in both the app media directory and the Zalvelix
 * folder. When no copy exists and the device is online, an AsyncTask writes the file through
 * FileDownloadHelper and deletes a failed part.
 */
package com.zalvelix.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.galtaza.sibofix.R;
import com.zalvelix.helpers.CommonUtil;
import com.zalvelix.webservices.FileDownloadHelper;

import java.io.File;

public class VideoViewConverted extends Activity {

    private VideoView videoView;
    private Button downloadButton;
    private Button shareButton;
    private MediaController mediaController;
    private ProgressBar progressBar;
    private ImageView backButton;
    private ImageView fullMinimizeImageView;
    /**
     * Toggled by the full/minimize icon; false means the next tap expands the video area to full
     * height.
     */
    private boolean isFullScreen = false;
    private LinearLayout videoParentLL;
    private boolean isCanceledByUser = false;
    /**
     * Taken from the "download_url" extra; it stays null when the extra is missing, which makes
     * onCreate close the activity.
     */
    private String downloadUrl;

    private TextView title;

    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 116;
    private RelativeLayout downloadProgressLayout;
    private ImageView downloadProgressImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setContentView(R.layout.activity_video_view_converted);
        CommonUtil.hideKeyboard(VideoViewConverted.this);
        // Both the intent and its extras are checked, so starting without extras leads to the
        // finish() branch below instead of a crash.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("download_url") != null)
                downloadUrl = getIntent().getExtras().getString("download_url");
        }
        // initViews() must run before the branch below, because both branches use progressBar,
        // which it looks up.
        initViews();

        if (downloadUrl != null) {
            videoView = (VideoView) findViewById(R.id.videoView);
            try {
                // The spinner stays visible until the prepared or error listener hides it, or is
                // hidden at once if setting up the view throws.
                progressBar.setVisibility(View.VISIBLE);
                mediaController = new MediaController(this);
                mediaController.setAnchorView(videoView);
                mediaController.setMediaPlayer(videoView);
                videoView.setMediaController(mediaController);
                // setVideoURI only starts loading; the video being ready is reported later through
                // the prepared listener.
                videoView.setVideoURI(Uri.parse(downloadUrl));
            } catch (Exception e) {
                Log.e(getClass().getName(), "Exception in video view creation", e);
                progressBar.setVisibility(View.GONE);
            }

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // show(0) keeps the controls on screen with no timeout until they are hidden.
                    mediaController.show(0);
                    progressBar.setVisibility(View.GONE);
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.d("video", "setOnErrorListener ");
                    progressBar.setVisibility(View.GONE);
                    // Returning true marks the error as handled, so VideoView shows no error
                    // dialog of its own.
                    return true;
                }
            });

        } else {
            finish();
            progressBar.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        // Every view used by the listeners and lifecycle methods is looked up here, so this must
        // run in onCreate before any of them can fire.
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        downloadButton = (Button) findViewById(R.id.downloadButton);
        shareButton = (Button) findViewById(R.id.shareButton);

        downloadProgressLayout = (RelativeLayout) findViewById(R.id.download_progress_layout);
        downloadProgressImage = (ImageView) findViewById(R.id.download_progress_img);

        title = (TextView) findViewById(android.support.v4.R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText(getResources().getString(R.string.preview_share));

        videoParentLL = (LinearLayout) findViewById(R.id.videoParentLL);
        fullMinimizeImageView = (ImageView) findViewById(R.id.full_minimize);
        // Starts on the expand icon, which matches isFullScreen being false.
        fullMinimizeImageView.setBackgroundResource(R.drawable.vg_full);
        initClickListeners();
    }

    private void initClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                downloadIfFileNotExist();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareIntent();
            }
        });
        fullMinimizeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expanding sets the parent's height to MATCH_PARENT and swaps in the minimize
                // icon.
                if (!isFullScreen) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoParentLL.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    videoParentLL.setLayoutParams(params);
                    fullMinimizeImageView.setBackgroundResource(R.drawable.vg_minimize);
                    isFullScreen = true;
                } else {
                    // Collapsing turns 200 dp into pixels for this screen's density; for example,
                    // at a density of 2.0 this is 400 px.
                    int heightForVideoView = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics());
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoParentLL.getLayoutParams();
                    params.height = heightForVideoView;
                    videoParentLL.setLayoutParams(params);
                    fullMinimizeImageView.setBackgroundResource(R.drawable.vg_full);
                    isFullScreen = false;
                }
            }
        });

    }

    private void downloadIfFileNotExist() {
        boolean isMediaFileExist = false;
        // The file name comes from CommonUtil.getFileName on the URL, and the same name is used
        // for both checks below.
        String filePath = CommonUtil.getMediaDir(VideoViewConverted.this) + CommonUtil.getFileName(downloadUrl, true);
        Log.d("downloadUrl", downloadUrl);
        Log.d("filePath", filePath);
        // check whether the file already exists in phone memory
        isMediaFileExist = CommonUtil.isFileExists(filePath) || isDownloadedFileExist(CommonUtil.getFileName(downloadUrl, true));
        if (!isMediaFileExist) {
            // checking network connection
            // A status of 0 is treated as offline, and only a toast is shown.
            if (CommonUtil.getConnectivityStatus(VideoViewConverted.this) != CommonUtil.TYPE_NOT_CONNECTED)
                startDownload();
            else {
                CommonUtil.showToast(VideoViewConverted.this, "No internet connection", Toast.LENGTH_LONG);
            }
        } else {
            // When a copy exists no download starts, and the same text as for a finished download
            // is shown.
            CommonUtil.showToast(VideoViewConverted.this, "Your file has been successfully downloaded.", Toast.LENGTH_LONG);
        }
    }

    private boolean isDownloadedFileExist(String mediaName) {
        // listFiles returns null when the folder is missing or cannot be read, which the check
        // below treats as no match.
        File[] files = new File(Environment.getExternalStorageDirectory(), "Zalvelix").listFiles();
        if (files != null) {
            for (File f : files) {
                // Matching on the "-" suffix ignores the timestamp prefix, so any earlier download
                // of the same media counts; for example, "<timestamp>-clip.mp4" matches
                // "clip.mp4".
                if (f.isFile() && f.getName().endsWith("-" + mediaName)) {
                    return true;
                }
            }
        }
        return false;
    }

    // for starting the download progress
    private void startDownload() {
        // The file goes into a "Zalvelix" folder at the root of external storage. Its name is the
        // media file name with a timestamp prefix.
        String fileName = CommonUtil.getCurrentTimeStamp() + "-" + CommonUtil.getFileName(downloadUrl, true);

        File rootPath = android.os.Environment.getExternalStorageDirectory();
        File file = new File(rootPath, "Zalvelix");
        if (!file.exists()) {
            // A failure to create the folder is only logged, and the download still goes ahead.
            boolean isDirCreated = file.mkdirs();
            if (isDirCreated) {
                Log.d("dir created", file.getPath());
            } else {
                Log.d("unable to create dir", file.getPath());
            }
        } else {
            Log.d("dir exist", file.getPath());
        }

        File newFile = new File(file, fileName);

        Log.d("file path", newFile.getPath());
        // Held in a final local so the anonymous task can delete this same file if the download
        // fails.
        final String path = newFile.getPath();

        new AsyncTask<String, Void, Boolean>() {
            // Created when the task object is built on the main thread, and shown in onPreExecute
            // before the background work starts.
            final ProgressDialog pDialog = new ProgressDialog(VideoViewConverted.this);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                CommonUtil.showPDialog(pDialog, false, "Downloading. Please wait...", VideoViewConverted.this);
            }

            @Override
            protected Boolean doInBackground(String... params) {
                // Runs off the main thread; any exception is caught and turned into false, so
                // onPostExecute takes the failure path.
                try {
                    // The parameters are positional: index 0 is the URL and index 1 is the save
                    // path, matching the order passed to execute below.
                    String mediaUrl = params[0];
                    String savePath = params[1];
                    return FileDownloadHelper.downloadFile(mediaUrl, savePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean isDownloaded) {
                super.onPostExecute(isDownloaded);
                CommonUtil.closePDialog(pDialog);
                // getting result as true or false
                if (isDownloaded) {
                    CommonUtil.showToast(VideoViewConverted.this, "Your file has been successfully downloaded.", Toast.LENGTH_SHORT);
                } else {
                    // A part left by a broken download would pass the check above as done.
                    new File(path).delete();
                    CommonUtil.showToast(VideoViewConverted.this, "Failed to download media", Toast.LENGTH_SHORT);
                }
            }
        }.execute(downloadUrl, path);
    }

    private void shareIntent() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // getExtras() is read without a check, so sharing needs the launching intent to have
        // extras; a missing "share_url" puts null text into the share intent.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getIntent().getExtras().getString("share_url"));
        // createChooser makes the system ask the user for a target app each time instead of using
        // a default.
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Playback is paused and stopped only if the video is still playing; a paused or
        // unprepared video is left as it is.
        progressBar.setVisibility(View.GONE);
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            videoView.stopPlayback();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isCanceledByUser = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isCanceledByUser = false;
        // The spinner is hidden and a playing video is stopped, which releases its player whenever
        // the activity leaves the foreground.
        progressBar.setVisibility(View.GONE);
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            videoView.stopPlayback();

        }
    }

    /**
     * Builds a dialog that back presses and outside taps cannot dismiss, so only its two buttons
     * close it; Open stops any playback and opens the file through CommonUtil.playMediaFiles.
     */
    private void showAlertForPlay(Context context, String title, String message, Boolean status) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Open", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Any failure while opening the file is only logged, and the finally block
                        // dismisses the dialog in every case.
                        try {
                            // open the downloaded file in a media player
                            String mediaName = CommonUtil.getFileName(downloadUrl, true);
                            // The path is built from the app media directory and the name taken
                            // from the download URL.
                            String mediaPath = CommonUtil.getMediaDir(VideoViewConverted.this) + mediaName;
                            if (videoView.isPlaying()) {
                                videoView.pause();
                                videoView.stopPlayback();
                            }
                            CommonUtil.playMediaFiles(VideoViewConverted.this, mediaPath);
                        } catch (Exception e) {
                            Log.d("exception", String.format("%s", e));
                        } finally {
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        android.app.AlertDialog alert = alertDialog.create();
        alert.show();
    }
}
