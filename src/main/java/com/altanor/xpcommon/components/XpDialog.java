package com.altanor.xpcommon.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.altanor.xpcommon.R;

/**
 * Dialog with an optional title, message and up to three buttons
 */
public class XpDialog implements XpDialogInterface
{
	private static final String DEFAULT_BUTTON_NEGATIVE = "Cancel";
	private static final String DEFAULT_BUTTON_NEUTRAL = "Dismiss";
	private static final String DEFAULT_BUTTON_POSITIVE = "OK";

	private final int resLayout;
	private final Dialog dialog;
	private final View dialogView;

	/**
	 * Each listener has one slot, so a later set call replaces the earlier listener.
	 */
	private OnDismissListener mDismissListener;
	private OnShowListener mShowListener;

	/**
	 * Constructor
	 *
	 * @param context
	 */
	public XpDialog(Context context)
	{
		dialog = new Dialog(context);
		resLayout = R.layout.xp_dialog;
		dialogView = LayoutInflater.from(context).inflate(resLayout, null);
		// This must run before setContentView, because the platform throws if a window feature is
		// requested after content is added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(dialogView);
		// The back key and outside touches do not close the dialog. Only the buttons or dismiss()
		// close it.
		dialog.setCancelable(false);
	}
	/**
	 * Sets dialog's title
	 * @param title String
	 */
	public void setTitle(String title)
	{
		setTitle(title, null);
	}

	/**
	 * Sets dialog's title and Typeface
	 * @param title String
	 */
	public void setTitle(String title, Typeface typeface)
	{
		// A null or empty title leaves the title view as it was. It does not hide a title that was
		// set earlier.
		if (!TextUtils.isEmpty(title)) {
			TextView title_textView = (TextView) dialogView.findViewById(R.id.xp_dialog_title);
			View sep = dialogView.findViewById(R.id.xp_dialog_title_separator);

			title_textView.setVisibility(View.VISIBLE);
			sep.setVisibility(View.VISIBLE);
			title_textView.setText(title);
			// A null typeface keeps the typeface the view already has.
			if (typeface != null) {
				title_textView.setTypeface(typeface);
			}
		}
	}

	/**
	 * Sets Positive button content
	 * @param text String
	 */
	public void setPositiveButton(String text) {
		setPositiveButton(text, null, null);
	}

	/**
	 * Sets Positive button content & Typeface
	 * @param text String
	 * @param font Typeface
	 */
	public void setPositiveButton(String text, Typeface font) {
		setPositiveButton(text, font, null);
	}

	/**
	 * Sets Positive button content & onClickListener
	 * @param text String
	 * @param listener OnClickListener
	 */
	public void setPositiveButton(String text, OnClickListener listener) {
		setPositiveButton(text, null, listener);
	}

	/**
	 * Sets Positive button Typeface & onClickListener
	 * @param font Typeface
	 * @param listener OnClickListener
	 */
	public void setPositiveButton(Typeface font, OnClickListener listener) {
		setPositiveButton(null, font, listener);
	}

	/**
	 * Sets Positive button onClickListener
	 * @param listener OnClickListener
	 */
	public void setPositiveButton(OnClickListener listener) {
		setPositiveButton(null, null, listener);
	}

	/**
	 * Sets Positive button content, Typeface & onClickListener
	 * @param text String
	 * @param typeface Typeface
	 * @param listener OnClickListener
	 */
	public void setPositiveButton(String text, Typeface typeface, final OnClickListener listener)
	{
		Button positive = (Button) dialogView.findViewById(R.id.xp_dialog_btn_positive);

		// Unlike the negative and neutral buttons, the positive button has no separator to show.
		positive.setVisibility(View.VISIBLE);
		// Null or empty text falls back to "OK".
		if (!TextUtils.isEmpty(text)) {
			positive.setText(text);
		} else {
			positive.setText(DEFAULT_BUTTON_POSITIVE);
		}
		if (typeface != null) {
			positive.setTypeface(typeface);
		}
		// With a listener, clicking does not close the dialog, so the listener must call dismiss()
		// itself. Each call replaces the previous click handler.
		if (listener != null) {
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.onClick(XpDialog.this, BUTTON_POSITIVE);
				}
			});
		} else {
			// This closes the wrapped Dialog directly rather than through dismiss() below, so the
			// OnDismissListener is not called.
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * Sets Negative button content
	 * @param text String
	 */
	public void setNegativeButton(String text) {
		setNegativeButton(text, null, null);
	}

	/**
	 * Sets Negative button content & Typeface
	 * @param text String
	 * @param font Typeface
	 */
	public void setNegativeButton(String text, Typeface font) {
		setNegativeButton(text, font, null);
	}

	/**
	 * Sets Negative button content & onClickListener
	 * @param text String
	 * @param listener OnClickListener
	 */
	public void setNegativeButton(String text, OnClickListener listener) {
		setNegativeButton(text, null, listener);
	}

	/**
	 * Sets Negative button Typeface & onClickListener
	 * @param font Typeface
	 * @param listener OnClickListener
	 */
	public void setNegativeButton(Typeface font, OnClickListener listener) {
		setNegativeButton(null, font, listener);
	}

	/**
	 * Sets Negative button onClickListener
	 * @param listener OnClickListener
	 */
	public void setNegativeButton(OnClickListener listener) {
		setNegativeButton(null, null, listener);
	}

	/**
	 * Sets Negative button content, Typeface & onClickListener
	 * @param text String
	 * @param typeface Typeface
	 * @param listener OnClickListener
	 */
	public void setNegativeButton(String text, Typeface typeface, final OnClickListener listener)
	{
		Button negative = (Button) dialogView.findViewById(R.id.xp_dialog_btn_negative);
		View sep = dialogView.findViewById(R.id.xp_dialog_btn_negative_separator);

		negative.setVisibility(View.VISIBLE);
		sep.setVisibility(View.VISIBLE);
		// Null or empty text falls back to "Cancel".
		if (!TextUtils.isEmpty(text)) {
			negative.setText(text);
		} else {
			negative.setText(DEFAULT_BUTTON_NEGATIVE);
		}
		if (typeface != null) {
			negative.setTypeface(typeface);
		}
		// As with the positive button, a listener means the click does not close the dialog.
		if (listener != null) {
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.onClick(XpDialog.this, BUTTON_NEGATIVE);
				}
			});
		} else {
			// This also bypasses dismiss() below, so the OnDismissListener is not called.
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * Sets Neutral button content
	 * @param text String
	 */
	public void setNeutralButton(String text) {
		setNeutralButton(text, null, null);
	}

	/**
	 * Sets Neutral button content & Typeface
	 * @param text String
	 * @param font Typeface
	 */
	public void setNeutralButton(String text, Typeface font) {
		setNeutralButton(text, font, null);
	}

	/**
	 * Sets Neutral button content & onClickListener
	 * @param text String
	 * @param listener OnClickListener
	 */
	public void setNeutralButton(String text, OnClickListener listener) {
		setNeutralButton(text, null, listener);
	}

	/**
	 * Sets Neutral button Typeface & onClickListener
	 * @param font Typeface
	 * @param listener OnClickListener
	 */
	public void setNeutralButton(Typeface font, OnClickListener listener) {
		setNeutralButton(null, font, listener);
	}

	/**
	 * Sets Neutral button onClickListener
	 * @param listener OnClickListener
	 */
	public void setNeutralButton(OnClickListener listener) {
		setNeutralButton(null, null, listener);
	}

	/**
	 * Sets Neutral button content, Typeface & onClickListener
	 * @param text String
	 * @param typeface Typeface
	 * @param listener OnClickListener
	 */
	public void setNeutralButton(String text, Typeface typeface, final OnClickListener listener)
	{
		Button neutral = (Button) dialogView.findViewById(R.id.xp_dialog_btn_neutral);
		View sep = dialogView.findViewById(R.id.xp_dialog_btn_neutral_separator);

		neutral.setVisibility(View.VISIBLE);
		sep.setVisibility(View.VISIBLE);
		// Null or empty text falls back to "Dismiss".
		if (!TextUtils.isEmpty(text)) {
			neutral.setText(text);
		} else {
			neutral.setText(DEFAULT_BUTTON_NEUTRAL);
		}
		if (typeface != null) {
			neutral.setTypeface(typeface);
		}
		if (listener != null) {
			neutral.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.onClick(XpDialog.this, BUTTON_NEUTRAL);
				}
			});
		} else {
			// This also bypasses dismiss() below, so the OnDismissListener is not called.
			neutral.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * Sets Message in dialog
	 * @param message String
	 */
	public void setMessage(String message) {
		setMessage(message, null);
	}

	/**
	 * Sets Message in dialog
	 * @param message String
	 * @param typeface Typeface
	 */
	public void setMessage(String message, Typeface typeface)
	{
		TextView message_textView = (TextView) dialogView.findViewById(R.id.xp_dialog_message);

		// The message view is shown even when the message is null or empty.
		message_textView.setVisibility(View.VISIBLE);
		message_textView.setText(message);
		if (typeface != null) {
			message_textView.setTypeface(typeface);
		}
	}


	/**
	 * Sets a listener to be invoked when the dialog is dismissed.
	 * @param listener OnDismissListener
	 */
	public void setOnDismissListener(OnDismissListener listener) {
		mDismissListener = listener;
	}

	/**
	 * Sets a listener to be invoked when the dialog is shown.
	 * @param listener OnShowListener
	 */
	public void setOnShowListener(OnShowListener listener) {
		mShowListener = listener;
	}

	@Override
	public void dismiss() {
		dialog.dismiss();
		// The dismiss listener is called only on this path, after the wrapped Dialog has closed.
		if (mDismissListener != null) {
			mDismissListener.onDismiss(this);
		}
	}

	public void show()
	{
		dialog.show();
		// This is called right after dialog.show() returns, on the caller's thread.
		if (mShowListener != null) {
			mShowListener.onShow(this);
		}
	}

}
