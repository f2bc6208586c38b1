/*
 * Works out two platform-dependent settings once, at class load, from the device's SDK level.
 */
package com.galtaza.sibofix.recoreder;

import android.annotation.SuppressLint;
import android.media.MediaRecorder;
import android.os.Build;

public class ApiHelper {

	/**
	 * True from API 11 on, where AsyncTask.executeOnExecutor exists.
	 */
	public static final boolean HAS_EXECUTE_ON_EXECUTOR_METHOD = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

	/**
	 * Gives AAC from API 10 on, otherwise the platform default encoder.
	 */
	@SuppressLint("InlinedApi")
	public static final int DEFAULT_AUDIO_ENCODER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1
			? MediaRecorder.AudioEncoder.AAC
			: MediaRecorder.AudioEncoder.DEFAULT;

}
