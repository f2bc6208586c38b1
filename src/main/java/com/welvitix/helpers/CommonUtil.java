/*
 * Thin wrappers that show a toast, and that show or close a ProgressDialog the caller owns.
 */
package com.welvitix.helpers;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class CommonUtil {
	public static void showToast(Context context, String msg, int length) {
		Toast.makeText(context, msg, length).show();
	}

	public static void showPDialog(ProgressDialog pDialog, boolean cancel,
			String msg, Context activity) {
		pDialog.setCancelable(cancel);
		pDialog.setMessage(msg);
		pDialog.show();
	}

	/**
	 * Accepts null, so a caller can close a dialog that was never created.
	 */
	public static void closePDialog(ProgressDialog pDialog) {
		if (pDialog != null) {
			pDialog.cancel();
		}

	}
}
