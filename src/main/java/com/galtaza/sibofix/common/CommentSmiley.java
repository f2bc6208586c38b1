/*
 * Wires nine emoticon TextViews to an EditText. Each view's label is the text that
 * Emoji.replaceInText and AndroidEmoji.ensure (with true) produce for a fixed code such as ":-D".
 * Tapping a view inserts the same code, run through ensure with false, at the EditText's cursor
 * through setSmileyToEdtTxt. Three entry points find the views in a Dialog, in a View, or in the
 * Activity held as context. The View and Activity variants keep their target in a shared field.
 * The Dialog variant captures its target directly and also sets up a show/hide button for the
 * panel.
 */
package com.galtaza.sibofix.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtaza.sibofix.R;

public class CommentSmiley {
	/**
	 * Passed to every AndroidEmoji.ensure call. initSmileyViewACtivity casts it to Activity, so
	 * that method throws ClassCastException unless the constructor got an Activity.
	 */
	private Context context;
	/**
	 * Set by the View and Activity variants. Their listeners read this field at click time, not
	 * when they were registered. A later call to either method therefore redirects every listener
	 * those two methods registered on this instance. Dialog listeners are not affected.
	 */
	private EditText smileyEditText;

	/**
	 * Only stores the context. No views are touched until one of the init methods runs.
	 */
	public CommentSmiley(Context context) {
		this.context = context;

	}

	/**
	 * The target is captured through the final parameter, so the smileyEditText field is left
	 * unchanged. Every id looked up here must exist in the dialog's layout, otherwise findViewById
	 * returns null and the following setVisibility, setTag or setText call throws
	 * NullPointerException.
	 */
	public void initSmileyView(Dialog dialog,final EditText edtComments) {
		final LinearLayout smileyLayout = (LinearLayout) dialog
				.findViewById(R.id.smiley_container);
		// INVISIBLE hides the panel but keeps its space in the layout. The panel starts hidden,
		// matching the "gone" tag set below.
		smileyLayout.setVisibility(View.INVISIBLE);
		final ImageView smileyDialog = (ImageView) dialog
				.findViewById(R.id.iv_open_smiley);
			// The tag must be set before any click, because the listener calls equals on getTag()
			// and a null tag would throw.
			smileyDialog.setTag("gone");
		
		// Toggles the smiley panel, tracking its state in the button's tag
		smileyDialog.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (smileyDialog.getTag().equals("gone")) {
					smileyLayout.setVisibility(View.VISIBLE);
					smileyDialog.setTag("visible");
					// The selected flag is kept equal to whether the panel is visible, so it is
					// true only while the panel is shown.
					smileyDialog.setSelected(true);
				} else if (smileyDialog.getTag().equals(
						"visible")) {
					// Any tag other than "gone" or "visible" matches neither branch, and a click
					// does nothing.
					smileyLayout.setVisibility(View.INVISIBLE);
					smileyDialog.setTag("gone");
					smileyDialog.setSelected(false);
				}
			}
		});
		// Each code below is paired with one of these views by id. Swapping ids changes which code
		// a view shows and inserts.
		TextView smile_small = (TextView) dialog
				.findViewById(R.id.smiley_open_mouth);

		TextView smile_big = (TextView) dialog
				.findViewById(R.id.smiley_sweat);

		TextView smile = (TextView) dialog
				.findViewById(R.id.smiley_winking);

		TextView angry = (TextView) dialog
				.findViewById(R.id.smiley_angry);

		TextView crying = (TextView) dialog
				.findViewById(R.id.smiley_crying);

		TextView cool = (TextView) dialog
				.findViewById(R.id.smiley_good);

		TextView thumbsUp = (TextView) dialog
				.findViewById(R.id.smiley_thums_up);

		TextView thumbsDown = (TextView) dialog
				.findViewById(R.id.smiley_thums_down);

		TextView clap = (TextView) dialog.findViewById(R.id.smiley_clap);

		// The labels pass true as the last ensure argument, while the click handlers pass false
		// for the same code. The label and the inserted text can therefore differ.
		smile_small.setText(AndroidEmoji.ensure(
				Emoji.replaceInText(":-D", false), context, true));
		smile_big.setText(AndroidEmoji.ensure(
				Emoji.replaceInText("(sfcs)", false), context, true));
		smile.setText(AndroidEmoji.ensure(
				Emoji.replaceInText(";-)", false), context, true));
		angry.setText(AndroidEmoji.ensure(
				Emoji.replaceInText(">:(", false), context, true));
		crying.setText(AndroidEmoji.ensure(
				Emoji.replaceInText(":'(", false), context, true));
		cool.setText(AndroidEmoji.ensure(
				Emoji.replaceInText("(ok)", false), context, true));
		thumbsUp.setText(AndroidEmoji.ensure(
				Emoji.replaceInText("(Y)", false), context, true));
		thumbsDown.setText(AndroidEmoji.ensure(
				Emoji.replaceInText("(N)", false), context, true));
		clap.setText(AndroidEmoji.ensure(
				Emoji.replaceInText("(clap)", false), context, true));

		// Each handler rebuilds its text from the code on every click instead of reading the
		// label's text. The label's form (true) is never what gets inserted.
		smile_small.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setSmileyToEdtTxt(AndroidEmoji.ensure(
						Emoji.replaceInText(":-D", false), context, false), edtComments);
			}
		});
		smile_big.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setSmileyToEdtTxt(AndroidEmoji.ensure(
						Emoji.replaceInText("(sfcs)", false), context, false), edtComments);
			}
		});
		smile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setSmileyToEdtTxt(AndroidEmoji.ensure(
						Emoji.replaceInText(";-)", false), context, false), edtComments);
			}
		});

		angry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setSmileyToEdtTxt(AndroidEmoji.ensure(
						Emoji.replaceInText(">:(", false), context, false), edtComments);
			}
		});

		crying.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setSmileyToEdtTxt(AndroidEmoji.ensure(
						Emoji.replaceInText(":'(", false), context, false), edtComments);
			}
		});

		cool.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setSmileyToEdtTxt(AndroidEmoji.ensure(
						Emoji.replaceInText("(ok)", false), context, false), edtComments);
			}
		});
		thumbsUp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setSmileyToEdtTxt(AndroidEmoji.ensure(
						Emoji.replaceInText("(Y)", false), context, false), edtComments);
			}
		});

		thumbsDown.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setSmileyToEdtTxt(AndroidEmoji.ensure(
						Emoji.replaceInText("(N)", false), context, false), edtComments);
			}
		});

		clap.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setSmileyToEdtTxt(AndroidEmoji.ensure(
						Emoji.replaceInText("(clap)", false), context, false), edtComments);
			}
		});
		

	}

	/**
	 * Same nine views and codes as the Dialog variant, but looked up under the given view. There
	 * is no toggle button here. The target is stored in the field before the listeners are
	 * created, so clicks see this call's EditText.
	 */
	public void initSmileyView(View view, EditText smilyEditText) {

		this.smileyEditText = smilyEditText;

		TextView smile_small = (TextView) view
				.findViewById(R.id.smiley_open_mouth);

		TextView smile_big = (TextView) view
				.findViewById(R.id.smiley_sweat);

		TextView smile = (TextView) view
				.findViewById(R.id.smiley_winking);

		TextView angry = (TextView) view
				.findViewById(R.id.smiley_angry);

		TextView crying = (TextView) view
				.findViewById(R.id.smiley_crying);

		TextView cool = (TextView) view
				.findViewById(R.id.smiley_good);

		TextView thumbsUp = (TextView) view
				.findViewById(R.id.smiley_thums_up);

		TextView thumbsDown = (TextView) view
				.findViewById(R.id.smiley_thums_down);

		TextView clap = (TextView) view.findViewById(R.id.smiley_clap);

		smile_small.setText(AndroidEmoji.ensure(
				Emoji.replaceInText(":-D", false), context, true));
		smile_big.setText(AndroidEmoji.ensure(
				Emoji.replaceInText("(sfcs)", false), context, true));
		smile.setText(AndroidEmoji.ensure(
				Emoji.replaceInText(";-)", false), context, true));
		angry.setText(AndroidEmoji.ensure(
				Emoji.replaceInText(">:(", false), context, true));
		crying.setText(AndroidEmoji.ensure(
				Emoji.replaceInText(":'(", false), context, true));
		cool.setText(AndroidEmoji.ensure(
				Emoji.replaceInText("(ok)", false), context, true));
		thumbsUp.setText(AndroidEmoji.ensure(
				Emoji.replaceInText("(Y)", false), context, true));
		thumbsDown.setText(AndroidEmoji.ensure(
				Emoji.replaceInText("(N)", false), context, true));
		clap.setText(AndroidEmoji.ensure(
				Emoji.replaceInText("(clap)", false), context, true));

		smile_small.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads smileyEditText at click time, so it inserts into whichever EditText was
				// stored last by this method or initSmileyViewACtivity.
				setSmileyToEdtTxt(AndroidEmoji.ensure(Emoji.replaceInText(":-D", false), context, false), smileyEditText);
			}
		});
		smile_big.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setSmileyToEdtTxt(AndroidEmoji.ensure(
						Emoji.replaceInText("(sfcs)", false), context, false), smileyEditText);
			}
		});
		smile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setSmileyToEdtTxt(AndroidEmoji.ensure(
						Emoji.replaceInText(";-)", false), context, false), smileyEditText);
			}
		});

		angry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setSmileyToEdtTxt(AndroidEmoji.ensure(
						Emoji.replaceInText(">:(", false), context, false), smileyEditText);
			}
		});

		crying.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setSmileyToEdtTxt(AndroidEmoji.ensure(
						Emoji.replaceInText(":'(", false), context, false), smileyEditText);
			}
		});

		cool.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setSmileyToEdtTxt(
						AndroidEmoji.ensure(Emoji.replaceInText("(ok)", false), context, false), smileyEditText);
			}
		});
		thumbsUp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setSmileyToEdtTxt(AndroidEmoji.ensure(
						Emoji.replaceInText("(Y)", false), context, false), smileyEditText);
			}
		});

		thumbsDown.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setSmileyToEdtTxt(AndroidEmoji.ensure(
						Emoji.replaceInText("(N)", false), context, false), smileyEditText);
			}
		});

		clap.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setSmileyToEdtTxt(AndroidEmoji.ensure(
						Emoji.replaceInText("(clap)", false), context, false), smileyEditText);
			}
		});
		// Runs after all wiring, so the EditText is left unfocused at setup. Focus is taken only
		// when setSmileyToEdtTxt inserts something.
		smileyEditText.clearFocus();
	}

	/**
	 * Finds the views through the Activity's findViewById, so they must already be part of its
	 * content view when this is called. Apart from where the views are looked up, this behaves
	 * like the View variant.
	 */
	public void initSmileyViewACtivity(EditText smilyEditText) {

		this.smileyEditText = smilyEditText;

		// Each lookup repeats the cast and fails the same way if context is not an Activity.
		TextView smile_small = (TextView) ((Activity) context)
				.findViewById(R.id.smiley_open_mouth);

		TextView smile_big = (TextView) ((Activity) context)
				.findViewById(R.id.smiley_sweat);

		TextView smile = (TextView) ((Activity) context)
				.findViewById(R.id.smiley_winking);

		TextView angry = (TextView) ((Activity) context)
				.findViewById(R.id.smiley_angry);

		TextView crying = (TextView) ((Activity) context)
				.findViewById(R.id.smiley_crying);

		TextView cool = (TextView) ((Activity) context)
				.findViewById(R.id.smiley_good);

		TextView thumbsUp = (TextView) ((Activity) context)
				.findViewById(R.id.smiley_thums_up);

		TextView thumbsDown = (TextView) ((Activity) context)
				.findViewById(R.id.smiley_thums_down);

		TextView clap = (TextView) ((Activity) context)
				.findViewById(R.id.smiley_clap);

		smile_small.setText(AndroidEmoji.ensure(
				Emoji.replaceInText(":-D", false), context, true));
		smile_big.setText(AndroidEmoji.ensure(
				Emoji.replaceInText("(sfcs)", false), context, true));
		smile.setText(AndroidEmoji.ensure(
				Emoji.replaceInText(";-)", false), context, true));
		angry.setText(AndroidEmoji.ensure(
				Emoji.replaceInText(">:(", false), context, true));
		crying.setText(AndroidEmoji.ensure(
				Emoji.replaceInText(":'(", false), context, true));
		cool.setText(AndroidEmoji.ensure(
				Emoji.replaceInText("(ok)", false), context, true));
		thumbsUp.setText(AndroidEmoji.ensure(
				Emoji.replaceInText("(Y)", false), context, true));
		thumbsDown.setText(AndroidEmoji.ensure(
				Emoji.replaceInText("(N)", false), context, true));
		clap.setText(AndroidEmoji.ensure(
				Emoji.replaceInText("(clap)", false), context, true));

		smile_small.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setSmileyToEdtTxt(AndroidEmoji.ensure(Emoji.replaceInText(":-D", false), context, false), smileyEditText);
			}
		});
		smile_big.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setSmileyToEdtTxt(AndroidEmoji.ensure(
						Emoji.replaceInText("(sfcs)", false), context, false), smileyEditText);
			}
		});
		smile.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setSmileyToEdtTxt(AndroidEmoji.ensure(
						Emoji.replaceInText(";-)", false), context, false), smileyEditText);
			}
		});

		angry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setSmileyToEdtTxt(AndroidEmoji.ensure(
						Emoji.replaceInText(">:(", false), context, false), smileyEditText);
			}
		});

		crying.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setSmileyToEdtTxt(AndroidEmoji.ensure(
						Emoji.replaceInText(":'(", false), context, false), smileyEditText);
			}
		});

		cool.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setSmileyToEdtTxt(
						AndroidEmoji.ensure(Emoji.replaceInText("(ok)", false), context, false), smileyEditText);
			}
		});
		thumbsUp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setSmileyToEdtTxt(AndroidEmoji.ensure(
						Emoji.replaceInText("(Y)", false), context, false), smileyEditText);
			}
		});

		thumbsDown.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setSmileyToEdtTxt(AndroidEmoji.ensure(
						Emoji.replaceInText("(N)", false), context, false), smileyEditText);
			}
		});

		clap.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setSmileyToEdtTxt(AndroidEmoji.ensure(
						Emoji.replaceInText("(clap)", false), context, false), smileyEditText);
			}
		});
		smileyEditText.clearFocus();
	}
	/**
	 * Inserts without replacing anything. If a range is selected, the text goes in front of the
	 * range and the range's characters stay. The cursor then collapses to just after the inserted
	 * text.
	 */
	public void setSmileyToEdtTxt(CharSequence text, EditText edt) {

		// The cursor position is read before the insert, because inserting shifts any later
		// offsets. For example, with "abc" and the cursor at 2, inserting a two-character text
		// gives "abXYc" and a cursor at 2 + 2 = 4.
		int start = edt.getSelectionStart();
		edt.getText().insert(start, text);
		// Focus is requested here because the View and Activity variants cleared it at setup, and
		// the cursor placed on the next line should be the active one.
		edt.requestFocus();
		// Uses the inserted text's own length, so the cursor lands right after the whole insertion
		// even when it is several characters long.
		edt.setSelection(start + text.length());
	}

}
