/*
 * Shows a form for creating a new challenge or editing an existing one, with the mode taken from
 * the boolean extra "update_contest". onCreate wires the views and listeners and then fetches the
 * metric list. In edit mode, once that request ends either way, the screen is relabelled and the
 * challenge named by the "id" extra is fetched, and setUpdateData fills the form from it. The
 * fields condition, metricId, groups, startDate and dueDate carry values from the spinner
 * listeners, the group picker result and the save button into the request builders. Saving
 * validates the form, then posts a create or an update, and goes back to the challenge list when
 * the response carries a message.
 */
package com.galtaza.sibofix.challenges.activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galtaza.sibofix.R;
import com.galtaza.sibofix.challenges.responses.Challenge;
import com.galtaza.sibofix.challenges.responses.ChallengeEdit;
import com.galtaza.sibofix.challenges.responses.ChallengeEditResponse;
import com.galtaza.sibofix.challenges.responses.CreateChallenge;
import com.galtaza.sibofix.magazine.activities.UsersGroupsSelectionActivity;
import com.galtaza.sibofix.milestones.responses.MetricListResponse;
import com.galtaza.sibofix.milestones.responses.MilestoneCommonResponses;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CreateAndEditChallengeActivity extends AppCompatActivity {

    private Context context;
    /**
     * Form inputs. The two date fields hold text as dd/MM/yyyy, written only by the date pickers
     * or by setUpdateData.
     */
    private EditText etName, etDescription, etChallengeValue, etStartDate, etDueDate, etSelectGroups, etNoOfWinners;
    private Spinner spChooseMetric, spCondition;
    private CustomProgressDialog progressDialog;
    private ArrayAdapter<String> spMetricAdapter;
    /**
     * Metrics from the last successful metrics response, in server order. Spinner positions match
     * its indices because the adapter is built from it in that order. It stays null if the request
     * fails or returns a message.
     */
    private List<MetricListResponse.Payload.MetricList> metricLists;
    private TextView next, headerTextview, tvTargetLabel;
    /**
     * Holds a ContestCondition enum name, set by the condition spinner listener or setUpdateData,
     * and sent unchanged in create and update requests.
     */
    private String condition;
    /**
     * startDate and dueDate are epoch millis computed on save. metricId is set by the metric
     * spinner listener.
     */
    private long startDate, dueDate, metricId, noOfWinnner;
    /**
     * Comma-separated group ids, from the group picker result or built from the edited challenge's
     * viewer groups. It is also handed to the picker as the "participants_id" extra.
     */
    private String groups;
    /**
     * Decides the title, the button label and whether save calls the update or the create service.
     */
    private boolean isForUpdate;
    /**
     * Request code for the group picker, matched in onActivityResult.
     */
    private static final int GROUPS = 1;
    /**
     * The challenge loaded in edit mode. Save falls back to its start and end times when a date
     * field yields 0. It is null in create mode, so that fallback throws there and the exception
     * is caught.
     */
    private ChallengeEdit challengeEdit;


    /**
     * Order matters: views must be bound before the listeners use them, and the metrics call goes
     * last because its callback reads isForUpdate and the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_and_edit_challenge);
        initViews();
        initClickListeners();
        callGetMetricsService();
    }

    /**
     * Caches the context used by the network callbacks. The labels set here are for create mode,
     * and edit mode overwrites them after the metrics request.
     */
    private void initViews() {
        context = this;
        progressDialog = new CustomProgressDialog(context, R.drawable.loader_big);
        next = (TextView) findViewById(R.id.next);
        next.setText("SAVE");
        headerTextview = (TextView) findViewById(R.id.headerTextview);
        headerTextview.setText("Create Challenge");
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChallengeListActivity();
            }
        });
        tvTargetLabel = (TextView) findViewById(R.id.tvTargetLabel);
        etName = (EditText) findViewById(R.id.etName);
        etDescription = (EditText) findViewById(R.id.etDescription);
        etChallengeValue = (EditText) findViewById(R.id.etChallengeValue);
        etStartDate = (EditText) findViewById(R.id.etStartDate);
        etDueDate = (EditText) findViewById(R.id.etDueDate);
        spChooseMetric = (Spinner) findViewById(R.id.spChooseMetric);
        spCondition = (Spinner) findViewById(R.id.spCondition);
        etSelectGroups = (EditText) findViewById(R.id.etSelectGroups);
        etNoOfWinners = (EditText) findViewById(R.id.etNoOfWinners);
        // New challenges start with one winner. In edit mode setUpdateData replaces this with the
        // challenge's count.
        etNoOfWinners.setText("1");
        // A missing extra defaults to false, which means create mode.
        isForUpdate = getIntent().getBooleanExtra("update_contest", false);
    }

    private void initClickListeners() {
        etStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on today's date each time, not on the date already in the
                // field.
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);


                // date picker dialog
                DatePickerDialog dateDialog = new DatePickerDialog(CreateAndEditChallengeActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // DatePicker months are zero-based, hence the +1. Month and day
                                // are padded to two digits so the text matches the dd/MM/yyyy
                                // pattern parsed on save; for example dayOfMonth 5 and monthOfYear
                                // 2 give "05/03/" followed by the year.
                                String PSelectedMonth = String.valueOf(monthOfYear + 1);
                                if (monthOfYear + 1 < 10)
                                    PSelectedMonth = "0" + PSelectedMonth;

                                String PSelectedDay = String.valueOf(dayOfMonth);
                                if (dayOfMonth < 10)
                                    PSelectedDay = "0" + PSelectedDay;

                                etStartDate.setText(PSelectedDay + "/" + PSelectedMonth + "/" + year);
                            }
                        }, year, month, day);
                dateDialog.show();

            }
        });

        // Works the same as the start picker but writes the due date field.
        etDueDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);


                // date picker dialog
                DatePickerDialog dateDialog = new DatePickerDialog(CreateAndEditChallengeActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                String PSelectedMonth = String.valueOf(monthOfYear + 1);
                                if (monthOfYear + 1 < 10)
                                    PSelectedMonth = "0" + PSelectedMonth;

                                String PSelectedDay = String.valueOf(dayOfMonth);
                                if (dayOfMonth < 10)
                                    PSelectedDay = "0" + PSelectedDay;

                                etDueDate.setText(PSelectedDay + "/" + PSelectedMonth + "/" + year);
                            }
                        }, year, month, day);
                dateDialog.show();

            }
        });

        // Maps the shown label to an enum name. Any label other than Highest or Fastest becomes
        // GREATER_THAN. It also fires when setUpdateData calls setSelection, so the label at that
        // position decides condition again.
        spCondition.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                condition = parent.getAdapter().getItem(position).toString();
                // Highest hides the target value input and its label. The hidden field is still
                // read on save and sent as 0 only when empty.
                if (condition.equalsIgnoreCase("Highest")) {
                    condition = Challenge.ContestCondition.HIGHEST.name();
                    etChallengeValue.setVisibility(View.GONE);
                    tvTargetLabel.setVisibility(View.GONE);
                }
                else if((condition.equalsIgnoreCase("Fastest"))){
                    condition = Challenge.ContestCondition.FASTEST.name();
                    etChallengeValue.setVisibility(View.VISIBLE);
                    tvTargetLabel.setVisibility(View.VISIBLE);
                }
                else {
                    condition = Challenge.ContestCondition.GREATER_THAN.name();
                    etChallengeValue.setVisibility(View.VISIBLE);
                    tvTargetLabel.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Opens the group picker with the current selection. The chosen ids come back in
        // onActivityResult under GROUPS.
        etSelectGroups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateAndEditChallengeActivity.this, UsersGroupsSelectionActivity.class);
                intent.putExtra("is_select_all", true);
                intent.putExtra("participants_id", groups);
                startActivityForResult(intent, GROUPS);
            }
        });

        // Takes the id of the metric at the same index in metricLists. It also fires when the
        // adapter is first set, so metricId gets the first metric as soon as the list loads.
        spChooseMetric.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                metricId = metricLists.get(position).getMetricId().intValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Save handler: it parses dates, applies edit-mode fallbacks, runs the checks in order,
        // and only when every check passes calls the update or create service.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start gets 00:00:00 and the due date 23:59:59, so the due day counts in full
                // and a challenge may start and end on the same day. The checks below treat 0 as
                // no date.
                startDate = CommonUtil.getMillis(etStartDate.getText().toString() + " 00:00:00", "dd/MM/yyyy HH:mm:ss");
                dueDate = CommonUtil.getMillis(etDueDate.getText().toString() + " 23:59:59", "dd/MM/yyyy HH:mm:ss");
                String winners = etNoOfWinners.getText().toString();
                // The winner count is saved locally before validation.
                SharedPreferenceUtil.setWinner(context, winners);

                // In edit mode an empty or unparsed date falls back to the loaded challenge's
                // time. In create mode challengeEdit is null, so the call throws, the catch leaves
                // 0, and the start check reports it.
                try {
                    if (startDate == 0) startDate = challengeEdit.getStartTime();
                    if (dueDate == 0) dueDate = challengeEdit.getEndTime();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                Log.d(CreateAndEditChallengeActivity.this.getClass().getName(), "startDate=" + startDate + " & dueDate=" + dueDate);
                // The first failing check shows an alert and no request is sent. The checks run in
                // this order: name, start date, date order, empty winners, winners below 1.
                if (etName.getText().toString().isEmpty()) {
                    CommonUtil.showAlert(context, "Milestone name can not be empty");
                } else if (startDate == 0) {
                    CommonUtil.showAlert(context, "Start date can not be empty");
                } else if (startDate > dueDate) {
                    CommonUtil.showAlert(context, "Start date can not be greater than Due date");
                } else if (etNoOfWinners.getText().toString().isEmpty()) {
                    CommonUtil.showAlert(context, " winner field can't be empty");

                } else if (Long.parseLong(etNoOfWinners.getText().toString()) < 1) {
                    // A count below 1 is cleared from the field before the alert, so the user
                    // re-enters it.
                    etNoOfWinners.getText().clear();
                    CommonUtil.showAlert(context, "winner field can't be Less than 1");
                } else
                    if (isForUpdate) {
                    // The challenge id comes from the "id" extra, defaulting to 0 when absent.
                    callContestUpdateService(getIntent().getLongExtra("id", 0L));
                } else
                    callContestCreateService();
            }
        });
    }


    /**
     * Only an OK result for GROUPS is used. A cancelled picker leaves groups and the label
     * unchanged. The label shows the "users_size" count followed by "groups selected".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == GROUPS) {
                groups = data.getStringExtra("users");
                Log.d("groups", groups);
                int length = data.getIntExtra("users_size", 0);
                etSelectGroups.setText(String.valueOf(length) + " groups selected");
            }
        }
    }

    /**
     * The challenge is fetched in edit mode only after metrics return, so setUpdateData can select
     * the matching metric. Both success and failure continue into that fetch, so a metrics error
     * still lets the form load.
     */
    private void callGetMetricsService() {
        progressDialog.show();
        RapportApplication.getRestClient().getActivityService().getMetrics(
                SharedPreferenceUtil.getEmployeeID(context),
                SharedPreferenceUtil.getDoaminName(context), SharedPreferenceUtil.getAuthKey(context),
                SharedPreferenceUtil.getVersion(context), SharedPreferenceUtil.getDeviceId(context),
                new Callback<MetricListResponse>() {
                    @Override
                    public void success(MetricListResponse metricListResponse, Response response) {
                        // Only the first payload element is read. A non-null message is shown as
                        // an alert, and metricLists and the spinner are left unchanged.
                        if (metricListResponse.getPayload()[0].getMessage() != null) {
                            CommonUtil.showAlert(context, metricListResponse.getPayload()[0].getMessage());
                        } else {
                            metricLists = metricListResponse.getPayload()[0].getMetricList();
                            prepareMetricSpinnerAdapter(metricLists);
                        }
                        progressDialog.dismiss();
                        if (isForUpdate) {
                            next.setText("UPDATE");
                            headerTextview.setText("Update Challenge");
                            callGetContestService(getIntent().getLongExtra("id", 0L));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                        CommonUtil.showAlert(context, error.toString());
                        if (isForUpdate) {
                            next.setText("UPDATE");
                            headerTextview.setText("Update Challenge");
                            callGetContestService(getIntent().getLongExtra("id", 0L));
                        }
                    }
                });

    }

    /**
     * Fills the metric spinner with names in list order, keeping positions aligned with
     * metricLists. A null list leaves the spinner as it was.
     */
    private void prepareMetricSpinnerAdapter(List<MetricListResponse.Payload.MetricList> metricLists) {

        if (null != metricLists) {

            List<String> names = new ArrayList<>();
            for (MetricListResponse.Payload.MetricList metric : metricLists) {
                names.add(metric.getMetricName());
            }
            spMetricAdapter = new ArrayAdapter<>(context, R.layout.spinner_layout, names);
            spChooseMetric.setAdapter(spMetricAdapter);
        }
    }

    /**
     * Builds the create request from the shared fields and the form text. An empty target becomes
     * 0, and an empty winner count becomes 1, though validation has already rejected an empty
     * count.
     */
    private void callContestCreateService() {
        progressDialog.show();

        CreateChallenge createContest = new CreateChallenge();

        createContest.setMetricId(metricId);
        createContest.setName(etName.getText().toString());
        createContest.setDescription(etDescription.getText().toString());
        createContest.setTargetValue(!etChallengeValue.getText().toString().isEmpty() ?
                Long.parseLong(etChallengeValue.getText().toString()) : 0);
        createContest.setStartTime(startDate);
        createContest.setEndTime(dueDate);
        createContest.setCondition(condition);
        createContest.setViewerGroups(groups);
        createContest.setNumberOfWinners(!etNoOfWinners.getText().toString().isEmpty() ?
                Long.parseLong(etNoOfWinners.getText().toString()) : 1L);

        RapportApplication.getRestClient().getActivityService().createChallenge(
                createContest, SharedPreferenceUtil.getEmployeeID(context),
                SharedPreferenceUtil.getDoaminName(context), SharedPreferenceUtil.getAuthKey(context),
                SharedPreferenceUtil.getVersion(context), SharedPreferenceUtil.getDeviceId(context),
                new Callback<MilestoneCommonResponses>() {
                    @Override
                    public void success(MilestoneCommonResponses milestoneCommonResponses, Response response) {
                        progressDialog.dismiss();

                        // Goes back to the list only when the response has a message. A success
                        // without one just dismisses the progress dialog and leaves the form open.
                        if (milestoneCommonResponses.getPayload()[0].getMessage() != null) {
                            CommonUtil.showAlert(context, milestoneCommonResponses.getPayload()[0].getMessage());
                            openChallengeListActivity();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                        CommonUtil.showAlert(context, error.toString());
                    }
                });
    }

    /**
     * Builds the same request as create, plus the contest id, and sends it to the update endpoint.
     */
    private void callContestUpdateService(long id) {
        progressDialog.show();
        CreateChallenge createContest = new CreateChallenge();

        createContest.setContestId(id);
        createContest.setMetricId(metricId);
        createContest.setName(etName.getText().toString());
        createContest.setDescription(etDescription.getText().toString());
        createContest.setTargetValue(!etChallengeValue.getText().toString().isEmpty() ?
                Long.parseLong(etChallengeValue.getText().toString()) : 0);
        createContest.setStartTime(startDate);
        createContest.setEndTime(dueDate);
        createContest.setCondition(condition);
        createContest.setViewerGroups(groups);
        createContest.setNumberOfWinners(!etNoOfWinners.getText().toString().isEmpty() ?
                Long.parseLong(etNoOfWinners.getText().toString()) : 1L);

        RapportApplication.getRestClient().getActivityService().updateChallenge(
                createContest, SharedPreferenceUtil.getEmployeeID(context),
                SharedPreferenceUtil.getDoaminName(context), SharedPreferenceUtil.getAuthKey(context),
                SharedPreferenceUtil.getVersion(context), SharedPreferenceUtil.getDeviceId(context),
                new Callback<MilestoneCommonResponses>() {
                    @Override
                    public void success(MilestoneCommonResponses milestoneCommonResponses, Response response) {
                        progressDialog.dismiss();

                        if (milestoneCommonResponses.getPayload()[0].getMessage() != null) {
                            // As with create, a message is shown and then the screen returns to
                            // the list, finishing this activity.
                            CommonUtil.showAlert(context, milestoneCommonResponses.getPayload()[0].getMessage());
                            openChallengeListActivity();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                        CommonUtil.showAlert(context, error.toString());
                    }
                });
    }

    /**
     * Loads one challenge for editing. This call passes getDomainNameOnly and no device id, unlike
     * the other calls here. On success the first quick contest of the first payload fills the
     * form.
     */
    private void callGetContestService(long id) {
        progressDialog.show();
        RapportApplication.getRestClient().getActivityService().getChallengeEdit(
                id, SharedPreferenceUtil.getEmployeeID(context),
                SharedPreferenceUtil.getDomainNameOnly(context), SharedPreferenceUtil.getAuthKey(context),
                SharedPreferenceUtil.getVersion(context),
                new Callback<ChallengeEditResponse>() {
                    @Override
                    public void success(ChallengeEditResponse challengeEditResponse, Response response) {
                        if (challengeEditResponse.getPayload()[0].getMessage() == null) {
                            setUpdateData(challengeEditResponse.getPayload()[0].getQuickContests().get(0));
                        } else {
                            CommonUtil.showAlert(context, challengeEditResponse.getPayload()[0].getMessage());
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        CommonUtil.showAlert(context, error.getMessage());
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Stores the challenge for the save fallback and copies its values into the form. The
     * condition spinner is set by position: 1 for Highest, 0 for Fastest and 2 for anything else.
     */
    private void setUpdateData(ChallengeEdit challengeEdit) {
        this.challengeEdit = challengeEdit;
        etName.setText(challengeEdit.getName());
        etDescription.setText(challengeEdit.getDescription());
        if (challengeEdit.getCondition().equalsIgnoreCase("Highest")) {
            spCondition.setSelection(1);
            condition = Challenge.ContestCondition.HIGHEST.name();
            etChallengeValue.setVisibility(View.GONE);
            tvTargetLabel.setVisibility(View.GONE);
        }
        else if((challengeEdit.getCondition().equalsIgnoreCase("Fastest"))){
            spCondition.setSelection(0);
            condition = Challenge.ContestCondition.FASTEST.name();
            etChallengeValue.setVisibility(View.VISIBLE);
            tvTargetLabel.setVisibility(View.VISIBLE);
        }
        else {
            spCondition.setSelection(2);
            condition = Challenge.ContestCondition.GREATER_THAN.name();
            etChallengeValue.setVisibility(View.VISIBLE);
            tvTargetLabel.setVisibility(View.VISIBLE);
        }

        // The target is written even when its field is hidden for Highest.
        etChallengeValue.setText(String.valueOf(challengeEdit.getTargetValue()));
        etStartDate.setText(CommonUtil.getDate(challengeEdit.getStartTime(), "dd/MM/yyyy"));
        etDueDate.setText(CommonUtil.getDate(challengeEdit.getEndTime(), "dd/MM/yyyy"));
        // Rebuilds groups as comma-separated ids; for example ids 4 and 9 give "4,9," and then
        // "4,9" with groupCount 2, shown as "2 groups selected".
        List<ChallengeEdit.ViewerGroups> list = challengeEdit.getViewerGroups();
        // Counts the viewer groups for the label below. With a null list it stays 0.
        int groupCount = 0;
        if (list != null) {
            StringBuilder builder = new StringBuilder();
            for (ChallengeEdit.ViewerGroups viewerGroups : list) {
                builder.append(viewerGroups.getGroupId() + ",");
                groupCount++;
            }

            // drop the trailing comma
            if (builder.toString().length() > 0) {
                // Runs only when at least one group was appended. An empty list keeps the previous
                // groups value and shows "0 group selected".
                groups = builder.toString().substring(0, builder.toString().length() - 1);
            }
        }
        // Selects the spinner entry whose metric id matches. The loop has no break, so the last
        // match wins. If metrics failed to load, the spinner is left as is.
        if (metricLists != null) {
            for (int i = 0; i < metricLists.size(); i++) {
                if (metricLists.get(i).getMetricId().intValue() == challengeEdit.getMetricId()) {
                    spChooseMetric.setSelection(i);
                }
            }
        }

        // The singular label is used for 0 or 1 groups, the plural for more.
        String groupsLabel = groupCount > 1 ? "groups selected" : "group selected";
        etSelectGroups.setText(String.valueOf(groupCount) + " " + groupsLabel);
        if (etNoOfWinners != null) {
            etNoOfWinners.setText(String.valueOf(challengeEdit.getNumberOfWinners()));
        }
    }

    /**
     * Starts the list screen and finishes this one, so going back does not return to the form.
     */
    private void openChallengeListActivity() {
        Intent intent = new Intent(this, ChallengeListActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The system back button does the same as the header back icon: it opens the challenge list
     * and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        openChallengeListActivity();
    }
}
