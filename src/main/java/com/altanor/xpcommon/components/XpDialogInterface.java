package com.altanor.xpcommon.components;

/**
 * Common interface which can be implemented by XpDialog
 */
public interface XpDialogInterface {

	/**
	 * These values differ from the platform DialogInterface button constants. The "which" argument
	 * of OnClickListener carries one of these unchanged, so compare it against these constants and
	 * not the platform ones.
	 */
	public static final int BUTTON_POSITIVE = 1000;
	public static final int BUTTON_NEGATIVE = 2000;
	public static final int BUTTON_NEUTRAL = 3000;

	/**
	 * Dismisses the dialog.
	 */
	void dismiss();

	/**
	 * Interface used to allow the creator of a dialog to run some code when the
	 * dialog is clicked.
	 */
	public interface OnClickListener
	{
		/**
		 * This method will be invoked when a button in the dialog is clicked.
		 * @param dialog The dialog that received the click.
		 * @param which The button that was clicked (e.g.
		 *            {@link #BUTTON_POSITIVE}).
		 */
		void onClick(XpDialogInterface dialog, int which);
	}

	/**
	 * Interface used to allow the creator of a dialog to run some code when the
	 * dialog is dismissed.
	 */
	public interface OnDismissListener
	{
		/**
		 * This method will be invoked when the dialog is dismissed.
		 * @param dialog The dialog that was dismissed will be passed into the
		 *            method.
		 */
		void onDismiss(XpDialogInterface dialog);
	}

	/**
	 * Interface used to allow the creator of a dialog to run some code when the
	 * dialog is shown.
	 */
	public interface OnShowListener
	{
		/**
		 * This method will be invoked when the dialog is shown.
		 * @param dialog The dialog that was shown will be passed into the
		 *            method.
		 */
		void onShow(XpDialogInterface dialog);
	}
}
