/*
 * Runs an unbound background service that repeatedly wakes the device on an alarm and calls
 * connectToMqttServer. onCreate fills the device-based ids and the alarm PendingIntent, registers
 * the alarm and connectivity receivers, connects once and schedules the first alarm. Each alarm
 * connects and schedules the next, and each broadcast reporting connectivity also connects. When
 * the task is removed, it clears the "pendingnoti" preferences and logs out: online it stops at
 * once, offline it waits on a second connectivity receiver first. onDestroy cancels the alarm and
 * unregisters whatever receivers are registered.
 */
package com.galtaza.sibofix.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.util.NetworkUtil;
import com.altanor.xpcommon.util.XpCommonUtil;
import com.altanor.xpcommon.webservices.IServiceEvents;

public class RapportService extends Service implements IServiceEvents {
    private String clientId, topic, mqttBrokerUrl;
    private WakefulBroadcastReceiver alarmReceiver;
    private BroadcastReceiver connectivityChangeReceiver;
    private WakefulBroadcastReceiver logoutConnectivityChangeReceiver;
    private String serviceAction;
    private PendingIntent pendingIntent;
    /**
     * True only while logoutConnectivityChangeReceiver is registered, so it is registered once and
     * unregistered only when registered, since unregisterReceiver throws for an unregistered
     * receiver.
     */
    private boolean isConnectivityInit = false;
    /**
     * Gap between schedule() and its alarm: a call at T ms fires at T + 10000.
     */
    private int delayInMilliseconds = 10000;
    private int keepAliveInSec = 10;
    private int timeoutInSec = 20;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service only runs while started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("RapportService", "onCreate");
        // init must come first, because registerReceivers and schedule use the action, receivers
        // and PendingIntent it creates.
        init();
        registerReceivers();
        connectToMqttServer();
        schedule();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.i("RapportService", "Application is destroyed");
        // Removes every entry in the "pendingnoti" file before logging out.
        SharedPreferences preferences = getSharedPreferences("pendingnoti", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();//commit the editor, alternatively, editor.apply(); in case your API level >= 9
        doLogout();
        super.onTaskRemoved(rootIntent);
    }

    private void doLogout() {
        // Without a connection the logout waits until connectivity returns
        boolean isNotConnected = NetworkUtil.getConnectivityStatus(getApplicationContext()) == NetworkUtil.TYPE_NOT_CONNECTED;
        if (isNotConnected) {
            Log.i("RapportService", "No Connectivity");
            // Further offline calls skip this, so repeated connectivity broadcasts never register
            // the receiver twice.
            if (!isConnectivityInit) {
                isConnectivityInit = true;
                logoutConnectivityChangeReceiver = new LogoutConnectivityChangeReceiver();
                registerLogoutReceivers();
            }
        } else {
            Log.i("RapportService", "Logging out..");
            stopAllAndLogout();
        }
    }

    private void stopAllAndLogout() {
        Log.i("RapportService", "Logout successful.. Stopping..");
        if (isConnectivityInit) {
            unRegisterLogoutReceivers();
            isConnectivityInit = false;
        }
        // stopSelf leads to onDestroy, which cancels the alarm and unregisters the main receivers.
        stopSelf();
    }

    private void init() {
        clientId = XpCommonUtil.getDeviceImei(this);
        topic = "and_rapport_" + XpCommonUtil.getDeviceImei(this);
        mqttBrokerUrl = "tcp://203.0.113.10:1883";
        // The same action string is used for the alarm Intent and the alarmReceiver filter, which
        // is how the alarm broadcast reaches AlarmReceiver.
        serviceAction = "MqttServer:" + clientId;
        Intent in = new Intent(serviceAction);
        // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent is
        // reused, and onDestroy cancels the alarm through this same object.
        pendingIntent = PendingIntent.getBroadcast(this, 0, in, PendingIntent.FLAG_UPDATE_CURRENT);// The pending intent is the thing we have to call
        alarmReceiver = new AlarmReceiver();
        connectivityChangeReceiver = new ConnectivityChangeReceiver();
    }

    private void registerLogoutReceivers() {
        registerReceiver(logoutConnectivityChangeReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    private void unRegisterLogoutReceivers() {
        unregisterReceiver(logoutConnectivityChangeReceiver);
    }

    private void registerReceivers() {
        registerReceiver(alarmReceiver, new IntentFilter(serviceAction));
        registerReceiver(connectivityChangeReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    private void unRegisterReceivers() {
        unregisterReceiver(alarmReceiver);
        unregisterReceiver(connectivityChangeReceiver);
    }

    private void connectToMqttServer() {
    }

    public void schedule() {
        // Here the alarm receiver gets scheduled
        long triggerAt = System.currentTimeMillis() + delayInMilliseconds;

        AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);// The alarm service.

        // A one-shot alarm at wall-clock time that wakes the device; setting it again with the
        // same PendingIntent replaces the pending alarm, and repetition comes only from
        // AlarmReceiver calling schedule.
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
    }

    @Override
    public void onDestroy() {
        try {
            // Resets the first-configuration flag whenever the service is destroyed.
            SharedPreferenceUtil.setIsFirstConfig(getApplicationContext(), true);

            AlarmManager mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            mAlarmManager.cancel(pendingIntent);
            // If a step throws, the catch prints it and the steps after it in this block are
            // skipped.
            unRegisterReceivers();
            if (isConnectivityInit) {
                unRegisterLogoutReceivers();
                isConnectivityInit = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestStarted() {

    }

    @Override
    public void requestEnded() {

    }

    @Override
    public void requestFinished(String methodName, Object result) {

    }

    @Override
    public void requestFinishedWithException(Exception e) {
    }

    private class ConnectivityChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // getBoolean returns false when the extra is absent, so a broadcast without it
                    // counts as connected; null extras do nothing.
                    boolean isNOConnectivity = extras.getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY);
                    if (!isNOConnectivity) {
                        connectToMqttServer();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class LogoutConnectivityChangeReceiver extends WakefulBroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    boolean isNOConnectivity = extras.getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY);
                    if (!isNOConnectivity) {
                        // doLogout checks connectivity again; if it is still offline, the flag is
                        // already set and nothing is registered a second time.
                        doLogout();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class AlarmReceiver extends WakefulBroadcastReceiver {
        private PowerManager.WakeLock wakelock;

        @Override
        public void onReceive(Context context, Intent myAlarmIntent) {
            // The wake lock is created on the first alarm and reused for later ones.
            if (wakelock == null) {
                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                wakelock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wakeLockTag");
            }
            // It is held only while the connect call and the rescheduling run, and it is released
            // only if still held.
            wakelock.acquire();
            connectToMqttServer();
            schedule();
            if (wakelock != null && wakelock.isHeld()) {
                wakelock.release();
            }
        }
    }
}
