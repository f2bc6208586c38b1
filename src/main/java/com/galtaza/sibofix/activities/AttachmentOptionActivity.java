/*
 * Dialog-style screen with four controls for an attachment: take a photo, choose an existing one,
 * remove, or cancel. Each choice except cancel writes its code under INTENT_ACTION into the
 * launching intent, returns it with RESULT_OK and finishes, so the caller reads the chosen action
 * from the result extras.
 */
package com.galtaza.sibofix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galtaza.sibofix.R;

public class AttachmentOptionActivity extends AbstractRapportActivity {

	/**
	 * TAKE_PHOTO, CHOOSE_EXISTING and REMOVE_EXISTING are distinct values, so one int extra tells
	 * the three choices apart.
	 */
	public static final int TAKE_PHOTO = 1;
	public static final int CHOOSE_EXISTING = 2;
	public static final String INTENT_ACTION = "intentAttachmentAction";
	public static final int REQUEST_ATTACHMENT_OPTION = 7;
	public static final int REMOVE_EXISTING = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.custom_alert_attachment_option);

		ImageButton attachmentCancel = (ImageButton) findViewById(R.id.custom_alert_attachment_option_btn_attachment_cancel);
		ImageButton takePhoto = (ImageButton) findViewById(R.id.custom_alert_attachment_option_btn_take_photo);
		ImageButton chooseExisting = (ImageButton) findViewById(R.id.custom_alert_attachment_option_btn_choose_existing);
		TextView buttonRemove = (TextView) findViewById(R.id.remove_btn_existing);

		attachmentCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setResult is never called here, so the caller gets Activity's default canceled
				// result and no action extra.
				finish();
			}
		});

		takePhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getIntent() returns the intent that started this screen, so extras the caller
				// put there come back together with the chosen action.
				Intent resultIntent = getIntent();
				resultIntent.putExtra(INTENT_ACTION, TAKE_PHOTO);

				setResult(RESULT_OK, resultIntent);
				finish();
			}
		});

		chooseExisting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent resultIntent = getIntent();
				resultIntent.putExtra(INTENT_ACTION, CHOOSE_EXISTING);

				setResult(RESULT_OK, resultIntent);
				finish();
			}
		});

		buttonRemove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent resultIntent = getIntent();
				resultIntent.putExtra(INTENT_ACTION, REMOVE_EXISTING);

				setResult(RESULT_OK, resultIntent);
				finish();
			}
		});

	}

}
