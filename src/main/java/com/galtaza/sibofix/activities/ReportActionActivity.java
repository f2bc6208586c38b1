/*
 * Lets the user pick a report type and then either a preset interval or a custom date range. It
 * then asks the server to send the report identified by the intent's "uuid" to an entered
 * recipient email. The report config arrives in the intent as "payload". Its types and intervals
 * fill two spinners, and the selected type id decides which inputs show and which dates are sent.
 * initViews must run first, because it reads the intent and creates the lists that the spinner
 * setup fills. Sending disables the button while the request is in flight and closes the screen
 * once the server replies successfully.
 */
package com.galtaza.sibofix.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galtaza.sibofix.R;
import com.galtaza.sibofix.model.activities.ReportConfigResponse;
import com.galtaza.sibofix.util.CommonResponse;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.components.XpButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReportActionActivity extends Activity {

    private Context context;
    private CustomProgressDialog progressDialog;

    private Spinner spReportTypes;
    private Spinner spIntervals;
    private EditText etStartDate, etEndDate;
    private EditText etRecipientEmail;
    private LinearLayout llInterval;
    private LinearLayout llStartDate, llEndDate;
    private XpButton btnSend;

    /**
     * Defaults to -1 when the intent has no "uuid" extra.
     */
    private long reportUUID;
    private ReportConfigResponse.Payload payload;

    private List<String> types;
    private List<String> intervals;

    private DatePickerDialog startDatePickerDialog, endDatePickerDialog;
    private SimpleDateFormat dateFormatter;

    /**
     * Spinner positions, starting at 0. They index payload's types and intervals, which line up
     * with the spinner entries because the label lists are built in the same order.
     */
    private int selectedTypePos, selectedIntervalPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_action);

        // Reads payload from the intent, so it must run before the spinner setup below uses
        // payload.
        initViews();

        setReportType(payload.getTypes());
        setInterval(payload.getIntervals());

        setClickListeners();

        // Creates the date dialogs used by the date field click listeners set above. Those
        // listeners only fire on later taps, so this order works.
        setDate();
    }

    private void initViews() {
        context = this;
        progressDialog = new CustomProgressDialog(context, R.drawable.loader_big);

        findViewById(R.id.next).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.headerTextview)).setText("Report Actions");
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        spReportTypes = (Spinner) findViewById(R.id.spReportTypes);
        spIntervals = (Spinner) findViewById(R.id.spIntervals);
        etStartDate = (EditText) findViewById(R.id.etStartDate);
        etEndDate = (EditText) findViewById(R.id.etEndDate);
        etRecipientEmail = (EditText) findViewById(R.id.etRecipientEmail);

        // TYPE_NULL stops the soft keyboard from opening, so dates can only come from the picker
        // dialogs.
        etStartDate.setInputType(InputType.TYPE_NULL);
        etEndDate.setInputType(InputType.TYPE_NULL);

        llInterval = (LinearLayout) findViewById(R.id.llInterval);
        llStartDate = (LinearLayout) findViewById(R.id.llStartDate);
        llEndDate = (LinearLayout) findViewById(R.id.llEndDate);

        btnSend = (XpButton) findViewById(R.id.btnSend);

        reportUUID = getIntent().getLongExtra("uuid", -1);
        payload = (ReportConfigResponse.Payload) getIntent().getSerializableExtra("payload");

        types = new ArrayList<>();
        intervals = new ArrayList<>();

        // Locale.US keeps the digits ASCII whatever the device locale, giving text in the form
        // yyyy-MM-dd with a two-digit month and day.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    private void setReportType(List<ReportConfigResponse.ReportType> l) {
        // Labels are added in payload order, so spinner position i matches
        // payload.getTypes().get(i).
        for (ReportConfigResponse.ReportType type : l) {
            types.add(type.getType());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, types);
        spReportTypes.setAdapter(adapter);
    }

    private void setInterval(List<ReportConfigResponse.ReportInterval> l) {
        for (ReportConfigResponse.ReportInterval interval : l) {
            intervals.add(interval.getType());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, intervals);
        spIntervals.setAdapter(adapter);
    }

    private void setClickListeners() {
        spReportTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedTypePos = i;

                // Type id "1" is a preset interval, so only the interval spinner shows. Type id
                // "2" is a custom range, so only the two date fields show. Any other id leaves
                // visibility as it was.
                if (payload.getTypes().get(i).getTypeId().equals("1")) {
                    llInterval.setVisibility(View.VISIBLE);
                    llStartDate.setVisibility(View.GONE);
                    llEndDate.setVisibility(View.GONE);
                } else if (payload.getTypes().get(i).getTypeId().equals("2")) {
                    llInterval.setVisibility(View.GONE);
                    llStartDate.setVisibility(View.VISIBLE);
                    llEndDate.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spIntervals.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedIntervalPos = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        etStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDatePickerDialog.show();
            }
        });

        etEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                endDatePickerDialog.show();
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a custom range, the start date, end date and email are checked in that
                // order, and an alert names the first empty one.
                if (payload.getTypes().get(selectedTypePos).getTypeId().equals("2")) {
                    if (etStartDate.getText().length() == 0) {
                        CommonUtil.showAlert(context, "Please enter start date");
                    } else if (etEndDate.getText().length() == 0) {
                        CommonUtil.showAlert(context, "Please enter end date");
                    } else if (etRecipientEmail.getText().length() == 0) {
                        CommonUtil.showAlert(context, "Please enter recipient email");
                    } else {
                        callSendService(etStartDate.getText().toString(), etEndDate.getText().toString());
                    }
                } else {
                    if (etRecipientEmail.getText().length() == 0) {
                        CommonUtil.showAlert(context, "Please enter recipient email");
                    } else {
                        // The interval type sends the chosen interval's own start and end dates
                        // from the payload. For example, interval position 1 sends the dates of
                        // payload.getIntervals().get(1). Type ids other than "1" and "2" send
                        // nothing.
                        if (payload.getTypes().get(selectedTypePos).getTypeId().equals("1")) {
                            callSendService(payload.getIntervals().get(selectedIntervalPos).getStartDate(), payload.getIntervals().get(selectedIntervalPos).getEndDate());
                        }
                    }
                }
            }
        });
    }

    private void setDate() {
        Calendar newCalendar = Calendar.getInstance();
        // Both pickers open on today's date, taken from newCalendar.
        startDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // DatePicker's monthOfYear is 0-based, like Calendar's, so it is passed straight
                // through. For example, month 2 and day 5 format as ...-03-05.
                newDate.set(year, monthOfYear, dayOfMonth);
                etStartDate.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        endDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                etEndDate.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    private void callSendService(String startDate, String endDate) {
        // The button stays disabled until a callback runs, so repeated taps cannot start duplicate
        // sends.
        btnSend.setEnabled(false);
        progressDialog.show();

        RapportApplication.getRestClient().getActivityService().sendReport(reportUUID, startDate, endDate, etRecipientEmail.getText().toString(),
                SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context),
                SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new Callback<CommonResponse>() {
                    @Override
                    public void success(CommonResponse commonResponse, Response response) {
                        progressDialog.dismiss();
                        // Shows the first payload entry's message when there is one; the screen
                        // closes either way.
                        if(commonResponse.getPayload() != null){
                            if (commonResponse.getPayload()[0].getMessage()!= null){
                                CommonUtil.showAlert(context, commonResponse.getPayload()[0].getMessage());
                            }
                        }

                        btnSend.setEnabled(true);
                        finish();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                        // The screen stays open with the button re-enabled, so the user can try
                        // again.
                        CommonUtil.showAlert(context, error.getMessage());
                        btnSend.setEnabled(true);
                    }
                });
    }
}
