/*
 * Lets a user fill in and submit a new milestone. On creation it fetches the metric list and fills
 * the metric spinner from it. The date fields open pickers that write dd/MM/yyyy text, and the
 * groups field opens a selection screen whose result comes back through onActivityResult.
 * Listeners store their results in fields (metricId, recurringInterval, groups); the Save handler
 * turns the date text into millis, validates it, reads those fields to build a CreateMilestone,
 * and posts it. One progress dialog covers both network calls and is dismissed in each callback.
 */
package com.galtaza.sibofix.milestones.activities;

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
import com.galtaza.sibofix.magazine.activities.UsersGroupsSelectionActivity;
import com.galtaza.sibofix.milestones.responses.CreateMilestone;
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

public class MilestoneCreateActivity extends AppCompatActivity {

    private EditText etMilestoneName, etMilestoneDescription, etMilestoneValue, etStartDate,
            etDueDate, etSelectGroups, etMilestonePoints;
    private Spinner spChooseMetric, spRecurringInterval;
    private Context context;
    private TextView headerTextview, next;
    private ArrayAdapter<String> spMetricAdapter;
    private String recurringInterval, groups;
    /**
     * metricId is set by the metric spinner; startDate and dueDate are set only when Save is
     * tapped, from CommonUtil.getMillis.
     */
    private long metricId, startDate, dueDate;
    private CustomProgressDialog progressDialog;
    private List<MetricListResponse.Payload.MetricList> metricLists;
    /**
     * Request code for the group picker; onActivityResult acts only on this code.
     */
    private final static int GROUPS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_milestone_create);
        initViews();
        initClickListeners();
        // Called after the views exist, because its callback fills spChooseMetric. The spinner
        // stays empty until the call succeeds.
        callGetMetricsService();
    }

    private void initViews() {
        context = this;
        // The same dialog is shown and dismissed by both the metrics call and the create call.
        progressDialog = new CustomProgressDialog(context, R.drawable.loader_big);
        next = (TextView) findViewById(R.id.next);
        next.setText("SAVE");
        headerTextview = (TextView) findViewById(R.id.headerTextview);
        headerTextview.setText("Create Milestone");
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etMilestoneName = (EditText) findViewById(R.id.etMilestoneName);
        etMilestoneDescription = (EditText) findViewById(R.id.etMilestoneDescription);
        etMilestoneValue = (EditText) findViewById(R.id.etMilestoneValue);
        etStartDate = (EditText) findViewById(R.id.etStartDate);
        etDueDate = (EditText) findViewById(R.id.etDueDate);
        spChooseMetric = (Spinner) findViewById(R.id.spChooseMetric);
        spRecurringInterval = (Spinner) findViewById(R.id.spRecurringInterval);
        etSelectGroups = (EditText) findViewById(R.id.etSelectGroups);
        etMilestonePoints = (EditText) findViewById(R.id.etMilestonePoints);
    }

    private void initClickListeners() {
        etStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker at today's date.
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(MilestoneCreateActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int mYear, int mMonth, int mDay) {
                        // DatePicker months are zero-based, so 1 is added to get the calendar
                        // month. Single digits get a leading zero to match the dd/MM/yyyy pattern
                        // parsed on Save. For example, mMonth 2 and mDay 5 give "05/03/" followed
                        // by the year.
                        mMonth += 1;
                        String month = String.valueOf(mMonth);
                        if (mMonth < 10) {
                            month = "0" + month;
                        }
                        String day = String.valueOf(mDay);
                        if (mDay < 10) {
                            day = "0" + day;
                        }
                        etStartDate.setText(day + "/" + month + "/" + mYear);
                    }
                }, year, month, day).show();
            }
        });
        etDueDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(MilestoneCreateActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int mYear, int mMonth, int mDay) {
                        // Uses the same formatting as the start-date picker, because Save parses
                        // both fields with one pattern.
                        mMonth += 1;
                        String month = String.valueOf(mMonth);
                        if (mMonth < 10) {
                            month = "0" + month;
                        }
                        String day = String.valueOf(mDay);
                        if (mDay < 10) {
                            day = "0" + day;
                        }
                        etDueDate.setText(day + "/" + month + "/" + mYear);
                    }
                }, year, month, day).show();
            }
        });

        spRecurringInterval.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen row's text as it is; that text is sent unchanged as the
                // recurring interval.
                recurringInterval = parent.getAdapter().getItem(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        etSelectGroups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MilestoneCreateActivity.this, UsersGroupsSelectionActivity.class);
                intent.putExtra("is_select_all", true);
                // Sends the last groups string returned by the picker back under participants_id.
                // It is null until the first pick.
                intent.putExtra("participants_id", groups);
                startActivityForResult(intent, GROUPS);
            }
        });
        spChooseMetric.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions line up with metricLists because the spinner names were added in the
                // same order. A spinner reports its initial selection once an adapter is set, so
                // metricId takes the first metric without a tap.
                metricId = metricLists.get(position).getMetricId().intValue();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start time is taken at 00:00:00 and the due time at 23:59:59. A milestone
                // that starts and ends on the same day therefore passes the order check, and the
                // whole due day counts.
                startDate = CommonUtil.getMillis(etStartDate.getText().toString()+" 00:00:00", "dd/MM/yyyy HH:mm:ss");
                dueDate = CommonUtil.getMillis(etDueDate.getText().toString()+" 23:59:59", "dd/MM/yyyy HH:mm:ss");
                Log.d(MilestoneCreateActivity.this.getClass().getName(), "startDate="+startDate+" & dueDate="+dueDate);
                // Checks run in order: empty name first, then an empty start date, then date
                // order. The request is sent only when all pass.
                if (etMilestoneName.getText().toString().isEmpty()) {
                    CommonUtil.showAlert(context, "Milestone name can not be empty");
                } else if (startDate == 0) {
                    CommonUtil.showAlert(context, "Start date can not be empty");
                } else if (startDate > dueDate) {
                    CommonUtil.showAlert(context, "Start date can not be greater than Due date");
                } else {
                    callMilestoneCreateService();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code leaves groups and the field text unchanged.
        if (resultCode == RESULT_OK && requestCode == GROUPS) {
            // The string is kept exactly as the picker returned it and is later sent as
            // viewerGroups.
            groups = data.getStringExtra("users");
            Log.d("groups", groups);
            int usersSize = data.getIntExtra("users_size", 0);
            // For example, a users_size of 3 shows "3 groups selected"; a missing extra shows 0.
            etSelectGroups.setText(String.valueOf(usersSize) + " groups selected");
        }
    }


    private void callGetMetricsService() {
        progressDialog.show();
        RapportApplication.getRestClient().getActivityService().getMetrics(SharedPreferenceUtil.getEmployeeID(context),
                SharedPreferenceUtil.getDoaminName(context), SharedPreferenceUtil.getAuthKey(context),
                SharedPreferenceUtil.getVersion(context), SharedPreferenceUtil.getDeviceId(context),
                new Callback<MetricListResponse>() {
                    @Override
                    public void success(MetricListResponse metricListResponse, Response response) {
                        // Only the first payload element is read. A non-null message is shown as
                        // an alert and the spinner is not filled, so metricLists stays null.
                        if (metricListResponse.getPayload()[0].getMessage() != null) {
                            CommonUtil.showAlert(context, metricListResponse.getPayload()[0].getMessage());
                        } else {
                            metricLists = metricListResponse.getPayload()[0].getMetricList();
                            prepareMetricSpinnerAdapter(metricLists);
                        }
                        // Runs in both branches, so the dialog closes whether data or a message
                        // arrived.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                        CommonUtil.showAlert(context, error.toString());
                    }
                });
    }

    private void prepareMetricSpinnerAdapter(List<MetricListResponse.Payload.MetricList> metricLists) {
        // A null list leaves the spinner without an adapter, so metricId keeps its default of 0.
        if (metricLists != null) {
            List<String> metricNames = new ArrayList<>();
            for (MetricListResponse.Payload.MetricList metricList : metricLists) {
                metricNames.add(metricList.getMetricName());
            }
            spMetricAdapter = new ArrayAdapter<String>(context, R.layout.spinner_layout, metricNames);
            spChooseMetric.setAdapter(spMetricAdapter);
        }
    }

    private void callMilestoneCreateService() {
        progressDialog.show();
        CreateMilestone createMilestone = new CreateMilestone();
        createMilestone.setMetricId(metricId);
        createMilestone.setName(etMilestoneName.getText().toString());
        createMilestone.setDescription(etMilestoneDescription.getText().toString());
        // An empty value field sends 0. Non-numeric text makes Long.parseLong throw
        // NumberFormatException before the request is built.
        createMilestone.setMilestoneValue(!etMilestoneValue.getText().toString().isEmpty() ?
                Long.parseLong(etMilestoneValue.getText().toString()) : 0L);
        createMilestone.setMilestonePoints(0L);
        createMilestone.setStartTime(startDate);
        createMilestone.setEndTime(dueDate);
        createMilestone.setRecurringInterval(recurringInterval);
        createMilestone.setViewerGroups(groups);
        // This second setMilestonePoints call sets the points that are sent, replacing the 0L set
        // above. Empty text gives 0, and non-numeric text throws as for the value field.
        createMilestone.setMilestonePoints(!etMilestonePoints.getText().toString().isEmpty() ?
                Long.parseLong(etMilestonePoints.getText().toString()) : 0L);

        // Sends the request with the same identity values from SharedPreferenceUtil as the metrics
        // call.
        RapportApplication.getRestClient().getActivityService().createMilestone(createMilestone,
                SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context),
                SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context),
                SharedPreferenceUtil.getDeviceId(context), new Callback<MilestoneCommonResponses>() {
                    @Override
                    public void success(MilestoneCommonResponses milestoneCommonResponses, Response response) {
                        // The screen closes only when the response carries a message. With a null
                        // message, the dialog is dismissed and the form stays open.
                        if (milestoneCommonResponses.getPayload()[0].getMessage() != null) {
                            CommonUtil.showAlert(context, milestoneCommonResponses.getPayload()[0].getMessage());
                            finish();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On a network or conversion failure, the error text is shown and the form
                        // keeps its input so Save can be tapped again.
                        progressDialog.dismiss();
                        CommonUtil.showAlert(context, error.toString());
                    }
                });
    }
}
