/*
 * Previews a template video from the "media_url" extra and lets the user turn it into a greeting
 * by entering a name and a message. onCreate starts loading the stream, or closes the activity
 * when no URL came in. initViews then saves the fixed base address with the stored domain and
 * wires the back, create and full-screen controls. Create checks both fields, then posts a
 * CreateGreeting with the "template_id" extra through Retrofit while the button is disabled.
 * templateSuccess opens VideoViewConverted with download and share addresses built from the reply.
 */
package com.zalvelix.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.squareup.okhttp.OkHttpClient;
import com.galtaza.sibofix.R;
import com.zalvelix.helpers.CommonUtil;
import com.zalvelix.helpers.ServiceConstant;
import com.zalvelix.helpers.ZalvelixSharedPreference;
import com.zalvelix.webservices.RequestInterface;
import com.zalvelix.webservices.request.CreateGreeting;
import com.zalvelix.webservices.response.CreateGreetingResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class VideoViewPreview extends Activity {

    private VideoView videoView;
    /**
     * fromEditText feeds the name and toEditText the message of the CreateGreeting request.
     */
    private EditText fromEditText, toEditText;
    private ZalvelixSharedPreference preference;
    private Button createButton;
    private MediaController mediaController;
    private TextView title;
    private ProgressBar progressBar;
    private ImageView backButton;
    private ImageView fullMinimizeImageView;
    /**
     * Toggled by the full/minimize icon; false means the next tap expands the video area.
     */
    private boolean isFullScreen = false;
    private LinearLayout videoParentLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setContentView(R.layout.preview_video_view);
        // Looked up before the branch below because both branches change its visibility.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        String url = null;
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("media_url") != null)
                url = getIntent().getExtras().getString("media_url");
        }
        // Views are wired after this branch, so initViews still runs even when finish() is called
        // here, because finish() does not end onCreate.
        if (url != null) {
            videoView = (VideoView) findViewById(R.id.videoView);
            try {
                progressBar.setVisibility(View.VISIBLE);
                mediaController = new MediaController(this);
                mediaController.setAnchorView(videoView);
                mediaController.setMediaPlayer(videoView);
                videoView.setMediaController(mediaController);
                videoView.setVideoURI(Uri.parse(url));
            } catch (Exception e) {
                e.printStackTrace();
                progressBar.setVisibility(View.GONE);
            }

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The controls are hidden once the video is ready, so the preview opens
                    // without the overlay until the user taps the video.
                    if (mediaController.isShowing()) {
                        mediaController.hide();
                    }
                    progressBar.setVisibility(View.GONE);
                }
            });

            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.d("video", "setOnErrorListener ");
                    progressBar.setVisibility(View.GONE);
                    // Returning true stops VideoView from showing its own error dialog; only the
                    // spinner is hidden.
                    return true;
                }
            });
        } else {
            finish();
            progressBar.setVisibility(View.GONE);
        }
        initViews();
    }

    private void initViews() {
        preference = new ZalvelixSharedPreference(this);
        // The stored domain is read back and saved again with the fixed base address that
        // createGreetingsServiceCall later uses as its endpoint.
        preference.savePreferences("http://greetings.example:8080/VideoGreetingServices/", preference.getDomain());
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setVisibility(View.VISIBLE);
        fromEditText = (EditText) findViewById(R.id.fromEditText);
        toEditText = (EditText) findViewById(R.id.toEditText);
        createButton = (Button) findViewById(R.id.createButton);
        videoParentLL = (LinearLayout) findViewById(R.id.videoParentLL);
        fullMinimizeImageView = (ImageView) findViewById(R.id.full_minimize);
        fullMinimizeImageView.setBackgroundResource(R.drawable.vg_full);

        title = (TextView) findViewById(android.support.v4.R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText(getResources().getString(R.string.preview));

        initClickListeners();
    }

    private void initClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden on every tap, whether or not the check below passes.
                CommonUtil.hideKeyboard(VideoViewPreview.this);
                if (isAllDataAvailable()) {
                    createGreetingsServiceCall();
                }
            }
        });

        fullMinimizeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isFullScreen) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoParentLL.getLayoutParams();
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    videoParentLL.setLayoutParams(params);
                    fullMinimizeImageView.setBackgroundResource(R.drawable.vg_minimize);
                    isFullScreen = true;
                } else {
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

    /**
     * Both fields are checked on every call instead of stopping at the first, so each empty field
     * gets its own error and a filled field has its old error cleared. Input of only spaces passes
     * this check, but the request trims it to an empty string.
     */
    private boolean isAllDataAvailable() {
        boolean returnBool = true;
        if (fromEditText.getText().toString().isEmpty()) {
            fromEditText.setError("Please enter a name");
            returnBool = false;
        } else {
            fromEditText.setError(null);
        }
        if (toEditText.getText().toString().isEmpty()) {
            toEditText.setError("Please enter a message");
            returnBool = false;
        } else {
            toEditText.setError(null);
        }
        return returnBool;
    }

    private void createGreetingsServiceCall() {
        CreateGreeting createGreeting = new CreateGreeting();
        createGreeting.setName(fromEditText.getText().toString().trim());
        // The signature is always sent as an empty string.
        createGreeting.setSignature("");
        createGreeting.setMessage(toEditText.getText().toString().trim());
        // A missing "template_id" extra leaves the id null in the request.
        createGreeting.setTemplateId(getIntent().getStringExtra("template_id"));
        if (CommonUtil.getConnectivityStatus(this) != CommonUtil.TYPE_NOT_CONNECTED) {
            // Disabling the button blocks a second request while one is pending, and both
            // callbacks enable it again.
            createButton.setEnabled(false);
            final ProgressDialog pDialog = new ProgressDialog(this);
            CommonUtil.showPDialog(pDialog, false, "Customizing video. Please wait...", this);

            OkHttpClient okHttpClient = new OkHttpClient();

            // Built per request from the base address saved in initViews.
            RestAdapter restAdapter = new RestAdapter.Builder()
                    .setEndpoint(preference.getBaseUrl())
                    .setClient(new OkClient(okHttpClient))
                    .build();
            RequestInterface api = restAdapter.create(RequestInterface.class);
            api.createGreeting(createGreeting, new Callback<CreateGreetingResponse>() {
                @Override
                public void success(CreateGreetingResponse createGreetingResponse, Response response) {
                    CommonUtil.closePDialog(pDialog);
                    // The button is enabled again before templateSuccess, which may finish this
                    // activity.
                    createButton.setEnabled(true);
                    templateSuccess(createGreetingResponse);
                    Log.d("TAG_SUCCESS", response.getStatus() + "");
                    Log.d("TAG_BODY", response.getBody() + "");
                    Log.d("TAG_LEVEL", createGreetingResponse + "");
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.d("TAG_FAILURE", error.getMessage() + "");
                    CommonUtil.closePDialog(pDialog);
                    createButton.setEnabled(true);
                    CommonUtil.showToast(VideoViewPreview.this, error.getMessage(), Toast.LENGTH_SHORT);
                }
            });
        } else {
            CommonUtil.showToast(VideoViewPreview.this, "No internet connection", Toast.LENGTH_LONG);
        }
    }

    private void templateSuccess(CreateGreetingResponse createGreetingResponse) {
        // A reply counts only when the header status equals ServiceConstant.SUCCESS; any other
        // status shows the header message as it is.
        if (createGreetingResponse.getHeader().getStatusCode() == ServiceConstant.SUCCESS) {
            // On success without a greeting URL the screen stays open, and only the header message
            // is shown, if there is one.
            if (createGreetingResponse.getPayload().getGreetingUrl() != null) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    videoView.stopPlayback();

                }
                Intent intent = new Intent(VideoViewPreview.this, VideoViewConverted.class);
                // Both addresses are the fixed base address with the returned paths appended; for
                // example, a greeting path "g/1.mp4" becomes the base followed by "g/1.mp4".
                intent.putExtra("download_url", "http://greetings.example:8080/VideoGreetingServices/" + createGreetingResponse.getPayload().getGreetingUrl());
                intent.putExtra("share_url", "http://greetings.example:8080/VideoGreetingServices/" + createGreetingResponse.getPayload().getShareGreetingUrl());
                startActivity(intent);
                // finish() removes the preview from the back stack, so going back from the
                // converted screen skips it.
                finish();
            }
            // On success the header message is shown only when it is not empty, and after the next
            // screen has been started.
            if (!TextUtils.isEmpty(createGreetingResponse.getHeader().getMessage())) {
                CommonUtil.showToast(this, createGreetingResponse.getHeader().getMessage(), Toast.LENGTH_LONG);
            }
        } else {
            CommonUtil.showToast(this, createGreetingResponse.getHeader().getMessage(), Toast.LENGTH_LONG);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping playback when the activity leaves the foreground releases the player.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            videoView.stopPlayback();

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() only schedules the close, so stopping the video afterwards still
        // runs.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            videoView.stopPlayback();
        }
    }
}
