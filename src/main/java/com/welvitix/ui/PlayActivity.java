/*
 * Runs one quiz level on a grid of nine question cells. onCreate reads the level number, binds the
 * views and asks the server for that level's questions; until the answer arrives, questionList
 * stays null and taps on cells are ignored. Tapping a cell opens a dialog for its question, and
 * submitting marks the cell with a tick or a cross. Opened cells are tracked in submitOpt and
 * correct ones in correctOpt. When Tictac.checkSetExist accepts the correct cells, the level is
 * cleared and points are sent to the server; when all nine are answered without that, a retry
 * message shows, and either result dialog finishes the activity.
 */
package com.welvitix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.OkHttpClient;
import com.galtaza.sibofix.R;
import com.welvitix.api.RequestInterface;
import com.welvitix.api.models.Question;
import com.welvitix.api.models.QuestionEnvelope;
import com.welvitix.api.models.ResponseEnvelope;
import com.welvitix.helpers.CommonUtil;
import com.welvitix.helpers.Tictac;
import com.welvitix.helpers.TictacSharedPreference;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

public class PlayActivity extends Activity {

	private TextView tvLevelNo;
	private ImageView ivQ1, ivQ2, ivQ3, ivQ4, ivQ5, ivQ6, ivQ7, ivQ8, ivQ9;
	private TictacSharedPreference preference;
	/**
	 * level comes from the intent extra "level". selOpt holds the 1-based option picked in the
	 * open question dialog, or -1 when none is picked; it is shared by the radio listener and the
	 * submit handler and is reset each time a dialog opens.
	 */
	private int level, selOpt;
	/**
	 * Stays null until the success callback of getQuestionList; it is indexed by qNo - 1, so
	 * question 1 is element 0.
	 */
	private List<Question> questionList;
	private Tictac tictac;
	/**
	 * Numbers 1 to 9 of cells opened and not cancelled, with no duplicates because quesClick
	 * checks contains first; a size of 9 means every cell has been answered.
	 */
	private List<Integer> submitOpt = new ArrayList<Integer>();
	/**
	 * Numbers of the cells answered correctly, in answer order; the whole list is passed to
	 * tictac.checkSetExist after each correct answer.
	 */
	private List<Integer> correctOpt = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);

		// getExtras() must not be null here; Bundle.getInt returns 0 when the "level" key is
		// absent.
		level = getIntent().getExtras().getInt("level");
		Log.d("intent_level", Integer.toString(level));
		preference = new TictacSharedPreference(this);

		// initViews must run before getQuestionList and before the level text is set, because it
		// assigns tvLevelNo and tictac.
		initViews();
		getQuestionList();

		tvLevelNo.setText("LEVEL " + Integer.toString(level));
	}

	@Override
	public void onBackPressed() {
		// Game state lives only in this activity's fields, so leaving discards any answered cells.
		finish();
	}

	/**
	 * initialize view corresponding to views in layout
	 */
	private void initViews() {
		tvLevelNo = (TextView) findViewById(R.id.tvLevelNo);
		ivQ1 = (ImageView) findViewById(R.id.ivQ1);
		ivQ2 = (ImageView) findViewById(R.id.ivQ2);
		ivQ3 = (ImageView) findViewById(R.id.ivQ3);
		ivQ4 = (ImageView) findViewById(R.id.ivQ4);
		ivQ5 = (ImageView) findViewById(R.id.ivQ5);
		ivQ6 = (ImageView) findViewById(R.id.ivQ6);
		ivQ7 = (ImageView) findViewById(R.id.ivQ7);
		ivQ8 = (ImageView) findViewById(R.id.ivQ8);
		ivQ9 = (ImageView) findViewById(R.id.ivQ9);
		tictac = new Tictac();
	}

	/**
	 * Get question list from server
	 */
	private void getQuestionList() {
		final ProgressDialog pDialog = new ProgressDialog(this);
		// The progress dialog is closed in both the success and the failure callback.
		CommonUtil.showPDialog(pDialog, false, "Receiving questions from server. Please wait...", this);

		OkHttpClient okHttpClient = new OkHttpClient();

		// setup retrofit adapter with provided base url
		RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(preference.getBaseUrl())
				.setClient(new OkClient(okHttpClient)).build();
		RequestInterface requestInterface = restAdapter.create(RequestInterface.class);

		requestInterface.getQuestionList(level, preference.getUserId(), preference.getDomain(),
				preference.getToken(), new Callback<QuestionEnvelope>() {
					@Override
					public void success(QuestionEnvelope questionEnv, Response response) {
						CommonUtil.closePDialog(pDialog);
						// Only the first payload element is used, so the payload array must have
						// at least one entry.
						questionList = questionEnv.getPayload()[0].getQuestion();
						Log.d("TAG_SUCCESS", "" + response.getStatus());
						Log.d("TAG_BODY", "" + response.getBody());
						Log.d("TAG_LEVEL", "" + questionEnv.getPayload()[0].getQuestion());
					}

					@Override
					public void failure(RetrofitError error) {
						// On failure questionList stays null, so quesClick returns early for every
						// tap on this screen.
						CommonUtil.closePDialog(pDialog);
						Log.d("TAG_FAILURE", "" + error.getMessage());
						CommonUtil.showToast(PlayActivity.this, error.getMessage(), Toast.LENGTH_SHORT);
					}
				});
	}

	/**
	 * request to server to update points of user
	 */
	private void updatePoints(int points) {
		// Sends the update without a progress dialog; showResultDialog passes the level number, so
		// clearing level 3 sends 3 points. The server's message or the error is shown as a toast.
		OkHttpClient okHttpClient = new OkHttpClient();

		// setup retrofit adapter with provided base url
		RestAdapter restAdapter = new RestAdapter.Builder().setEndpoint(preference.getBaseUrl())
				.setClient(new OkClient(okHttpClient)).build();
		RequestInterface requestInterface = restAdapter.create(RequestInterface.class);

		requestInterface.updatePlayerPoints(points, preference.getUserId(), preference.getDomain(),
				preference.getToken(), new Callback<ResponseEnvelope>() {
					@Override
					public void success(ResponseEnvelope responseEnv, Response response) {
						CommonUtil.showToast(PlayActivity.this, responseEnv.getPayload()[0].getMessage(),
								Toast.LENGTH_LONG);
						Log.d("TAG_SUCCESS", "" + response.getStatus());
						Log.d("TAG_BODY", "" + response.getBody());
						Log.d("TAG_MSG", "" + responseEnv.getPayload()[0].getMessage());
					}

					@Override
					public void failure(RetrofitError error) {
						Log.d("TAG_FAILURE", "" + error.getMessage());
						CommonUtil.showToast(PlayActivity.this, error.getMessage(), Toast.LENGTH_SHORT);
					}
				});
	}

	/**
	 * On question click
	 */
	public void quesClick(View view) {

		// The tapped view's tag must hold "1" to "9"; the method is public with a View parameter
		// so the layout can name it as a click handler.
		int qNo = Integer.parseInt(view.getTag().toString());

		if (questionList == null) {
			return;
		}

		// Each cell is answered at most once; the number is reserved before the dialog opens, and
		// Cancel releases it again.
		if (!submitOpt.contains(qNo)) {
			submitOpt.add(qNo);
			Log.d("question", "" + questionList.get(qNo - 1));
			openAlertQues(qNo);
		}
	}

	/**
	 * open view to show question and submit answer of it
	 * 
	 * @param qNo
	 *            position of particular question
	 */
	private void openAlertQues(final int qNo) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(PlayActivity.this);
		LayoutInflater layoutInflater = LayoutInflater.from(PlayActivity.this);
		View view = layoutInflater.inflate(R.layout.alert_view_ques, null);
		alertDialog.setView(view);

		TextView tvQNo = (TextView) view.findViewById(R.id.tvQNo);
		TextView tvQ = (TextView) view.findViewById(R.id.tvQ);
		RadioGroup rgOption = (RadioGroup) view.findViewById(R.id.rgOption);
		RadioButton rdOpt1 = (RadioButton) view.findViewById(R.id.rdOpt1);
		RadioButton rdOpt2 = (RadioButton) view.findViewById(R.id.rdOpt2);
		RadioButton rdOpt3 = (RadioButton) view.findViewById(R.id.rdOpt3);
		RadioButton rdOpt4 = (RadioButton) view.findViewById(R.id.rdOpt4);
		Button btnSubmit = (Button) view.findViewById(R.id.qSubmit);
		Button btnCancel = (Button) view.findViewById(R.id.qCancel);

		// hide option if not present
		if (questionList.get(qNo - 1).getOptionOne() == null
				|| questionList.get(qNo - 1).getOptionOne().isEmpty()) {
			rdOpt1.setVisibility(View.GONE);
		}
		if (questionList.get(qNo - 1).getOptionTwo() == null
				|| questionList.get(qNo - 1).getOptionTwo().isEmpty()) {
			rdOpt2.setVisibility(View.GONE);
		}
		if (questionList.get(qNo - 1).getOptionThree() == null
				|| questionList.get(qNo - 1).getOptionThree().isEmpty()) {
			rdOpt3.setVisibility(View.GONE);
		}
		if (questionList.get(qNo - 1).getOptionFour() == null
				|| questionList.get(qNo - 1).getOptionFour().isEmpty()) {
			rdOpt4.setVisibility(View.GONE);
		}

		tvQNo.setText("Q No. " + Integer.toString(qNo));
		tvQ.setText(questionList.get(qNo - 1).getQuestion());
		rdOpt1.setText(questionList.get(qNo - 1).getOptionOne());
		rdOpt2.setText(questionList.get(qNo - 1).getOptionTwo());
		rdOpt3.setText(questionList.get(qNo - 1).getOptionThree());
		rdOpt4.setText(questionList.get(qNo - 1).getOptionFour());

		// Reset before the listener is attached, so Submit can detect that nothing was picked; the
		// buttons map to 1 to 4, matching getCorrectOption.
		selOpt = -1;
		rgOption.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rdOpt1) {
					selOpt = 1;
				} else if (checkedId == R.id.rdOpt2) {
					selOpt = 2;
				} else if (checkedId == R.id.rdOpt3) {
					selOpt = 3;
				} else if (checkedId == R.id.rdOpt4) {
					selOpt = 4;
				}
			}
		});
		final AlertDialog dialog = alertDialog.create();
		// Not cancelable, so only Submit or Cancel can close it, which keeps submitOpt in step
		// with what the user did.
		dialog.setCancelable(false);
		dialog.show();

		Log.d("selected_opt", "" + selOpt);
		Log.d("qNo", "" + qNo);

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submitting without a choice shows a toast and leaves the dialog open.
				if (selOpt == -1) {
					CommonUtil.showToast(PlayActivity.this, "Please choose option first", Toast.LENGTH_LONG);
				} else {
					// Example: picking the third radio button sets selOpt to 3, and if
					// getCorrectOption returns 3 the cell gets a tick.
					if (selOpt == questionList.get(qNo - 1).getCorrectOption()) {
						changeImageView(qNo, true);
						correctOpt.add(qNo);
						if (correctOpt.size() < 10) {
							// A win is checked on every correct answer using all correct cells so
							// far; a win takes priority over reaching nine answered cells.
							if (tictac.checkSetExist(correctOpt)) {
								submitOpt.clear();
								correctOpt.clear();
								submitOpt.clear();
								correctOpt.clear();
								showResultDialog(true);
							} else if (submitOpt.size() == 9) {
								submitOpt.clear();
								correctOpt.clear();
								showResultDialog(false);
							}
						}
					} else {
						// A wrong answer can never produce a win, so only the all-answered case is
						// checked.
						changeImageView(qNo, false);
						if (submitOpt.size() == 9) {
							showResultDialog(false);
							correctOpt.clear();
							submitOpt.clear();
						}
					}
					dialog.cancel();
				}
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the entry quesClick just appended, so the cell can be tapped again.
				submitOpt.remove(submitOpt.size() - 1);
				dialog.cancel();
			}
		});
	}

	/**
	 * show pop up with the result of the level
	 */
	private void showResultDialog(boolean clear) {
		// Both buttons finish the activity; for a clear, updatePoints is called first with the
		// level as the points value, and its reply arrives as a toast.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		if (clear) {
			updatePoints(level);
			alertDialog.setCancelable(true).setTitle("Congratulations").setMessage("You cleared this level.")
					.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							finish();
						}
					}).show();
		} else {
			alertDialog.setCancelable(true).setTitle("Sorry!").setMessage("You can try again and clear this level.")
					.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							finish();
						}
					}).show();
		}
	}

	/**
	 * change images tick and cross at particular position on answer type
	 * 
	 * @param qNo
	 *            position of particular question
	 * @param isAnsCorrect
	 *            whether answer is correct
	 */
	private void changeImageView(int qNo, boolean isAnsCorrect) {
		// Maps qNo 1 to 9 onto ivQ1 to ivQ9, with a tick for a correct answer and a cross for a
		// wrong one; any other value changes nothing.
		switch (qNo) {
		case 1:
			if (isAnsCorrect)
				ivQ1.setImageResource(R.drawable.ic_tick);
			else
				ivQ1.setImageResource(R.drawable.ic_cross);
			break;

		case 2:
			if (isAnsCorrect)
				ivQ2.setImageResource(R.drawable.ic_tick);
			else
				ivQ2.setImageResource(R.drawable.ic_cross);
			break;

		case 3:
			if (isAnsCorrect)
				ivQ3.setImageResource(R.drawable.ic_tick);
			else
				ivQ3.setImageResource(R.drawable.ic_cross);
			break;

		case 4:
			if (isAnsCorrect)
				ivQ4.setImageResource(R.drawable.ic_tick);
			else
				ivQ4.setImageResource(R.drawable.ic_cross);
			break;

		case 5:
			if (isAnsCorrect)
				ivQ5.setImageResource(R.drawable.ic_tick);
			else
				ivQ5.setImageResource(R.drawable.ic_cross);
			break;

		case 6:
			if (isAnsCorrect)
				ivQ6.setImageResource(R.drawable.ic_tick);
			else
				ivQ6.setImageResource(R.drawable.ic_cross);
			break;

		case 7:
			if (isAnsCorrect)
				ivQ7.setImageResource(R.drawable.ic_tick);
			else
				ivQ7.setImageResource(R.drawable.ic_cross);
			break;

		case 8:
			if (isAnsCorrect)
				ivQ8.setImageResource(R.drawable.ic_tick);
			else
				ivQ8.setImageResource(R.drawable.ic_cross);
			break;

		case 9:
			if (isAnsCorrect)
				ivQ9.setImageResource(R.drawable.ic_tick);
			else
				ivQ9.setImageResource(R.drawable.ic_cross);
			break;
		}
	}
}
