package com.galtaza.sibofix.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.MediaController;
import android.widget.VideoView;

import com.galtaza.sibofix.R;
import com.galtaza.sibofix.util.CustomProgressDialog;

/**
 * this activity is used to play a video from the given media url.
 */
public class VideoViewPopUp extends Activity {

    /**
     * This is created only when "media_url" is present.
     */
    MediaController mediaController;
    /**
     * Becomes true only when playback reaches the end. It is reported to the caller on back.
     */
    boolean isMediaPlayed;
    
    CustomProgressDialog progressDialog;
    

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_up_video_view);
        progressDialog=new CustomProgressDialog(this, R.drawable.loader_big);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras() is dereferenced directly, so the caller must supply extras.
        String media_url = bundle.getString("media_url");
        if (media_url != null)
        {
            final VideoView videoView = (VideoView) findViewById(R.id.videoView);
            try
            {
            	progressDialog.show();
                // below line is to create a media controller
                mediaController = new MediaController(VideoViewPopUp.this);

                // below line of code is for creating anchor view.
                mediaController.setAnchorView(videoView);

                Log.d("url=", media_url);
                Uri parse = Uri.parse(media_url);
                // below line is to set video uri for video view.
                videoView.setVideoURI(parse);

                // below line is to set media controller for video view
                videoView.setMediaController(mediaController);

                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					
					@Override
					public void onCompletion(MediaPlayer arg0) {
						isMediaPlayed=true;
						Log.d(VideoViewPopUp.class.getName(), "video watching completed");
						
					}
				});
            }
            catch (Exception e)
            {
                // below line is to print error message
                Log.e("Error", e.getMessage());
                e.printStackTrace();
                progressDialog.dismiss();
            }


            // on below line is to add on prepared listener to video view.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
            {
                @Override
                public void onPrepared(MediaPlayer mPlayer)
                {
                    // show(0) keeps the controls up until they are hidden explicitly. Playback
                    // starts only once the video is prepared.
                    mediaController.show(0);
                    progressDialog.dismiss();
                    // on below line is to start our video view.
                    videoView.start();
                }
            });

        //Error Listener
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                 @Override
                 public boolean onError(MediaPlayer mp, int what, int extra) {

                        Log.d("video", "setOnErrorListener " );
                    	progressDialog.dismiss();

            // Returning true marks the error as handled. The VideoView then shows no dialog of its
            // own and does not call the completion listener, so isMediaPlayed stays false.
            return true;
            }
         });

            // on below line we are calling a request
            // focus method to request a focus for our video view.
            mediaController.requestFocus();
        }
        else
        {
        	// Without a URL there is nothing to play, so the activity closes at once.
        	finish();
        	progressDialog.dismiss();
        }
    }



    /*
     * (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed()
    {
    	progressDialog.dismiss();
    	// Always returns RESULT_OK. It echoes the caller's magazine_id, media_id, media_pos and
    	// isPointTaken (which defaults to true), plus whether the video finished.
    	Intent dataIntent=new  Intent();
    	dataIntent.putExtra("isMediaPlayed", isMediaPlayed);
    	dataIntent.putExtra("magazine_id",getIntent().getLongExtra("magazine_id", 0));
    	dataIntent.putExtra("media_id", getIntent().getLongExtra("media_id", 0));
    	dataIntent.putExtra("isPointTaken", getIntent().getBooleanExtra("isPointTaken", true));
    	dataIntent.putExtra("media_pos", getIntent().getIntExtra("media_pos", 0));
    	setResult(RESULT_OK, dataIntent);
    	Log.d(VideoViewPopUp.class.getName(), "isPointsTaken "+getIntent().getBooleanExtra("isPointTaken", true));
    	Log.d(VideoViewPopUp.class.getName(), "returning intent result from onBackPressed()");
        finish();
    }

}
