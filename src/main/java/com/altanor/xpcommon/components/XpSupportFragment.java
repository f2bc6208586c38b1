/*
 * Support-library fragment base that gives subclasses both fragment managers, a stored context and
 * a modal progress dialog. Subclasses call initContext, then initProgressDialog, before showing or
 * hiding the dialog, because the dialog is built only from that stored context.
 */
package com.altanor.xpcommon.components;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class XpSupportFragment extends Fragment {

	protected FragmentManager mainFM, childFM;
	protected Context context;
	private ProgressDialog progressDialog;

	protected void initFragmentManager() {
		mainFM = getFragmentManager();
		childFM = getChildFragmentManager();
	}

    protected void initContext(Context context) {
        this.context = context;
    }

	/**
	 * Builds nothing when no context has been stored, which leaves progressDialog null. The dialog
	 * it builds cannot be dismissed by back press or by a touch outside it.
	 */
	protected void initProgressDialog(String loadingMessage) { 
		if(this.context != null) {
            this.progressDialog = new ProgressDialog(this.context);
            this.progressDialog.setMessage(loadingMessage);
            this.progressDialog.setCancelable(false);
            this.progressDialog.setCanceledOnTouchOutside(false);
		}
	}

	protected void showProgressDialog() {
		if (!this.progressDialog.isShowing()) {
			this.progressDialog.show();
		}
	}

	protected void hideProgressDialog() {
		if (this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}
	}
}
