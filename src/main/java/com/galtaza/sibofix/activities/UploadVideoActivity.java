/*
 * Shows the video upload screen with a titled header and a hidden next button; back simply
 * finishes the activity.
 */
package com.galtaza.sibofix.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galtaza.sibofix.R;

public class UploadVideoActivity extends Activity
{
    private TextView headerTextview;  

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploadvideo);
        // INVISIBLE hides the button but keeps its layout space.
        findViewById(R.id.next).setVisibility(View.INVISIBLE);
        headerTextview = (TextView) findViewById(R.id.headerTextview);
        headerTextview.setText("Video Upload");
        // Back finishes without setting a result, so the caller receives RESULT_CANCELED.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                 finish();
            }
        });
    }
  

}
