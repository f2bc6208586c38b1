/*
 * Shows the splash layout, swapping in a logo saved as a string under "splashimage" in the
 * "SplashLogo" preferences when one exists. After a fixed delay it opens NewLoginActivity and
 * finishes itself. onDestroy removes the pending task, so leaving the splash early does not launch
 * the login screen.
 */
package com.galtaza.sibofix.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.galtaza.sibofix.R;
import com.galtaza.sibofix.util.CommonUtil;

public class SplashScreen extends Activity {

	/**
	 * Delay in milliseconds before the login screen opens.
	 */
	private static int SPLASH_TIME_OUT = 3000;
	private ImageView splashImage;
	private final Handler splashHandler = new Handler();
	private Runnable splashRunnable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

        splashImage=findViewById(R.id.splashImage);

		SharedPreferences savedLogoPreference = getSharedPreferences("SplashLogo",MODE_PRIVATE);
		String savedLogo = savedLogoPreference.getString("splashimage","");

		// The empty default means no logo was saved, so the layout's own image stays.
		if (splashImage!=null && !savedLogo.equalsIgnoreCase("")){
			splashImage.setImageBitmap(CommonUtil.StringToBitMap(savedLogo));
		}

		splashRunnable = new Runnable() {
			@Override
			public void run() {
				// This method will be executed once the timer is over
				Intent i = new Intent(SplashScreen.this, NewLoginActivity.class);
				startActivity(i);

				// close this activity
				finish();

			}
		};
		splashHandler.postDelayed(splashRunnable, SPLASH_TIME_OUT);
	}

	@Override
	protected void onDestroy() {
		splashHandler.removeCallbacks(splashRunnable);
		super.onDestroy();
	}

}
