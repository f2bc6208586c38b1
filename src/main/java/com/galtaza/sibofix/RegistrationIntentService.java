/*
 * Fetches a GCM registration token on the service's worker thread, saves it with
 * SharedPreferenceUtil.setDeviceId and sets the "pendingnoti" preference to "yes".
 * GetStartedActivity.proceed starts this service, and it writes the same "pendingnoti" flag for
 * logged-in users.
 */
package com.galtaza.sibofix;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.galtaza.sibofix.util.SharedPreferenceUtil;

import java.io.IOException;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i(TAG,"In token GCM Registration Token:::::::: " );
        InstanceID instanceID = InstanceID.getInstance(getApplicationContext());
        try {
            String token = instanceID.getToken("YOUR_GCM_SENDER_ID",
                    "GCM", null);
            SharedPreferenceUtil.setDeviceId(this,token);
            Log.i(TAG, "GCM Registration Token:::::::: " + token);

            SharedPreferences sentNotiPref = getSharedPreferences("pendingnoti", this.MODE_PRIVATE);
            SharedPreferences.Editor sentNotiEditor = sentNotiPref.edit();
            sentNotiEditor.putString("pendingnoti","yes");
            sentNotiEditor.commit();

        } catch (IOException e) {
            // A failed token request is only printed, so neither the device id nor the pending
            // flag is written on that path.
            e.printStackTrace();
        }
    }

}
