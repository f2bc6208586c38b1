/*
 * Loads a participant list from one of four REST endpoints, chosen by the "participant_type"
 * intent extra, and shows it in a ListView. The user can export the loaded list as a CSV file on
 * external storage, or send a notification to inactive participants. initViews looks up the views
 * and starts the fetch; initClickListeners then wires Export and Notify. A successful fetch
 * without a server message stores the list in the participants field through setData, and Export
 * reads only that field. Every network call shows the shared progress dialog, reads "magazine_id"
 * (plus "media_id" for magazine types) from the intent and credentials from SharedPreferenceUtil,
 * and dismisses the dialog in both callbacks.
 */
package com.galtaza.sibofix.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtaza.sibofix.R;
import com.galtaza.sibofix.adapters.ParticipantsAdapter;
import com.galtaza.sibofix.magazine.responses.MagazineCommonResponses;
import com.galtaza.sibofix.magazine.responses.MagazineParticipantsResponse;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.NotificationUtil;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ParticipantsListActivity extends AppCompatActivity {
    private Context context;
    private CustomProgressDialog progressDialog;
    private TextView next, headerTextview;
    private ListView lvParticipants;
    /**
     * Holds the intent extra that picks both the fetch endpoint in callService and the
     * notification endpoint in notifyParticipants; when it is null or empty, initViews starts no
     * fetch.
     */
    private String participantType;
    private TextView tvNoDataFound;
    /**
     * Stays null until a fetch succeeds without a message, so Export shows the retry alert until
     * then.
     */
    private List<MagazineParticipantsResponse.Participant> participants;
    private Button btnNotify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_participants_list);
        // initViews must run first, because the listeners set next in initClickListeners are
        // attached to the next and btnNotify views that initViews looks up.
        initViews();
        initClickListeners();
    }

    private void initViews() {
        context = this;
        progressDialog = new CustomProgressDialog(context, R.drawable.loader_big);
        next = (TextView) findViewById(R.id.next);
        // The shared header's "next" view is reused as the Export button for this screen.
        next.setText("Export");
        next.setVisibility(View.VISIBLE);
        headerTextview = (TextView) findViewById(R.id.headerTextview);
        // The title stays hidden unless the caller passes a "page_title" extra.
        headerTextview.setVisibility(View.GONE);
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lvParticipants = (ListView) findViewById(R.id.lvParticipants);
        tvNoDataFound = (TextView) findViewById(R.id.tvNoDataFound);
        btnNotify = (Button) findViewById(R.id.btnNotify);
        String title = getIntent().getStringExtra("page_title");
        if (title != null) {
            headerTextview.setText(title);
            headerTextview.setVisibility(View.VISIBLE);
        }
        participantType = getIntent().getStringExtra("participant_type");
        if (participantType != null && !participantType.isEmpty()) {
            callService();
        }
    }

    private void initClickListeners() {
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Export works only on a list that is already loaded; a null or empty list, for
                // example before the fetch returns or after a server message, gives the retry
                // alert instead.
                if (participants != null && participants.size() > 0) {
                    String csvContent = generateCsvFile();
                    saveCsv(csvContent);
                } else {
                    CommonUtil.showAlert(context, "Please try again.");
                }
            }
        });
        btnNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyParticipants();
            }
        });
    }

    /**
     * Builds the CSV text with a header line followed by one line per participant. Each line has
     * name, designation, zone, first and second line manager in header order, each escaped by
     * csvField, and a comma after the fifth field before the newline.
     */
    private String generateCsvFile() {
        StringBuilder sb = new StringBuilder();
        sb.append("Name,Designation,Zone,First Line Manager, Second Line Manager");
        sb.append("\n");
        for (int i = 0; i < participants.size(); i++) {
            sb.append(csvField(participants.get(i).getName()) + ",");
            sb.append(csvField(participants.get(i).getDesignation()) + ",");
            sb.append(csvField(participants.get(i).getZone()) + ",");
            sb.append(csvField(participants.get(i).getFirstLineManager()) + ",");
            sb.append(csvField(participants.get(i).getSecondLineManager()) + ",");
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Quotes a value only when it contains a comma, a quote, CR or LF, doubling inner quotes. For
     * example, Smith, J "Jr" becomes "Smith, J ""Jr""". A null field comes out as the text null
     * through String.valueOf.
     */
    private String csvField(Object field) {
        String value = String.valueOf(field);
        if (value.contains(",") || value.contains("\"") || value.contains("\n") || value.contains("\r")) {
            return "\"" + value.replace("\"", "\"\"") + "\"";
        }
        return value;
    }

    /**
     * Writes the CSV to "SIBO Task Force/Files" under external storage, in a file named from the
     * current time in the pattern yyyy-MM-dd-HH-mm-ss with a .csv suffix. The directory is created
     * with mkdirs when it is missing.
     */
    private void saveCsv(String csvContent) {
        long timeInMilliSeconds = Calendar.getInstance().getTimeInMillis();
        String fileName = CommonUtil.getDate(timeInMilliSeconds, "yyyy-MM-dd-HH-mm-ss") + ".csv";
        //Create a file on the SD card
        //SD Card Path
        File path = Environment.getExternalStorageDirectory();
        File file = new File(path + "/SIBO Task Force/Files/", fileName);
        if (!new File(path + "/SIBO Task Force/Files/").exists()) {
            new File(path + "/SIBO Task Force/Files/").mkdirs();
        }
        try {
            // The FileWriter opens in append mode, so a file that already has this name is
            // extended rather than replaced.
            BufferedWriter out = new BufferedWriter(new FileWriter(file, true));
            try {
                out.write(csvContent);
            } finally {
                out.close();
            }
            // The alert, local notification and log run only after the write and close succeed; an
            // IOException is only printed, so the user sees no message.
            CommonUtil.showAlert(context, "File saved on local storage. under SIBO Task Force");
            NotificationUtil.generateLocalNotification(context, "File saved on local storage", "SIBO Task Force/Files/" + fileName);
            Log.d(ParticipantsListActivity.class.getName(), "Saved participants list as csv @ " + file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the Notify button's visibility from the type: shown for the two inactive types and
     * hidden for the two active ones. Any other value fetches nothing and leaves the button as the
     * layout defines it.
     */
    private void callService() {
        switch (participantType) {
            case "detailing_contest_participant_active":
                btnNotify.setVisibility(View.GONE);
                callGetDetailingContestActiveParticipantsService();
                break;
            case "detailing_contest_participant_in_active":
                btnNotify.setVisibility(View.VISIBLE);
                callGetDetailingContestInActiveParticipantsService();
                break;
            case "magazine_participant_active":
                btnNotify.setVisibility(View.GONE);
                callGetMagazineActiveParticipantsService();
                break;
            case "magazine_participant_in_active":
                btnNotify.setVisibility(View.VISIBLE);
                callGetMagazineInActiveParticipantsService();
                break;
        }
    }

    private void callGetDetailingContestActiveParticipantsService() {
        // Falls back to 0 when the caller passed no "magazine_id" extra.
        long activityID = getIntent().getLongExtra("magazine_id", 0L);
        progressDialog.show();
        RapportApplication.getRestClient().getActivityService().getDetailingContestActiveParticipants(activityID, SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context)
                , SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new Callback<MagazineParticipantsResponse>() {
                    @Override
                    public void success(MagazineParticipantsResponse magazineParticipantsResponse, Response response) {
                        progressDialog.dismiss();
                        // Only the first payload element is read. A non-null message is treated as
                        // the no-data case: it shows an alert and the empty label, and keeps any
                        // list that was already loaded.
                        MagazineParticipantsResponse.Payload responses = magazineParticipantsResponse.getPayload()[0];
                        if (responses.getMessage() != null) {
                            CommonUtil.showAlert(context, responses.getMessage());
                            tvNoDataFound.setVisibility(View.VISIBLE);
                        } else {
                            tvNoDataFound.setVisibility(View.GONE);
                            // setData stores the list in the field, so Export uses this list.
                            setData(responses.getParticipants());
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // On a transport or HTTP failure, the dialog is dismissed and Retrofit's
                        // message is shown. The participants field is left as it was.
                        progressDialog.dismiss();
                        CommonUtil.showAlert(context, error.getMessage());
                    }
                });
    }

    /**
     * Same flow as the active detailing-contest fetch, against the inactive endpoint; the Notify
     * button was made visible for this type in callService.
     */
    private void callGetDetailingContestInActiveParticipantsService() {
        long activityID = getIntent().getLongExtra("magazine_id", 0L);
        progressDialog.show();
        RapportApplication.getRestClient().getActivityService().getDetailingContestInActiveParticipants(activityID, SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context)
                , SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new Callback<MagazineParticipantsResponse>() {
                    @Override
                    public void success(MagazineParticipantsResponse magazineParticipantsResponse, Response response) {
                        progressDialog.dismiss();
                        MagazineParticipantsResponse.Payload responses = magazineParticipantsResponse.getPayload()[0];
                        if (responses.getMessage() != null) {
                            CommonUtil.showAlert(context, responses.getMessage());
                            tvNoDataFound.setVisibility(View.VISIBLE);
                        } else {
                            tvNoDataFound.setVisibility(View.GONE);
                            setData(responses.getParticipants());
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                        CommonUtil.showAlert(context, error.getMessage());
                    }
                });
    }

    private void callGetMagazineActiveParticipantsService() {
        // Magazine endpoints also take the media file id, which defaults to 0 when the extra is
        // absent.
        long activityID = getIntent().getLongExtra("magazine_id", 0L);
        long mediaFileID = getIntent().getLongExtra("media_id", 0L);
        progressDialog.show();
        RapportApplication.getRestClient().getActivityService().getMagazineActiveParticipants(activityID, mediaFileID, SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context)
                , SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new Callback<MagazineParticipantsResponse>() {
                    @Override
                    public void success(MagazineParticipantsResponse magazineParticipantsResponse, Response response) {
                        progressDialog.dismiss();
                        MagazineParticipantsResponse.Payload responses = magazineParticipantsResponse.getPayload()[0];
                        if (responses.getMessage() != null) {
                            CommonUtil.showAlert(context, responses.getMessage());
                            tvNoDataFound.setVisibility(View.VISIBLE);
                        } else {
                            tvNoDataFound.setVisibility(View.GONE);
                            setData(responses.getParticipants());
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                        CommonUtil.showAlert(context, error.getMessage());
                    }
                });
    }

    /**
     * Same success and failure handling as the other fetches, calling the inactive-magazine
     * endpoint with both ids.
     */
    private void callGetMagazineInActiveParticipantsService() {
        long activityID = getIntent().getLongExtra("magazine_id", 0L);
        long mediaFileID = getIntent().getLongExtra("media_id", 0L);
        progressDialog.show();
        RapportApplication.getRestClient().getActivityService().getMagazineInActiveParticipants(activityID, mediaFileID, SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context)
                , SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new Callback<MagazineParticipantsResponse>() {
                    @Override
                    public void success(MagazineParticipantsResponse magazineParticipantsResponse, Response response) {
                        progressDialog.dismiss();
                        MagazineParticipantsResponse.Payload responses = magazineParticipantsResponse.getPayload()[0];
                        if (responses.getMessage() != null) {
                            CommonUtil.showAlert(context, responses.getMessage());
                            tvNoDataFound.setVisibility(View.VISIBLE);
                        } else {
                            tvNoDataFound.setVisibility(View.GONE);
                            setData(responses.getParticipants());
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                        CommonUtil.showAlert(context, error.getMessage());
                    }
                });
    }

    /**
     * Each call swaps the field and attaches a new adapter. The list shown and the list exported
     * always come from the same response.
     */
    private void setData(List<MagazineParticipantsResponse.Participant> participants) {
        this.participants = participants;
        ParticipantsAdapter participantsAdapter = new ParticipantsAdapter(context, participants);
        lvParticipants.setAdapter(participantsAdapter);
    }

    /**
     * Only the two inactive types send anything; for any other type the Notify button does
     * nothing.
     */
    private void notifyParticipants() {
        switch (participantType) {
            case "detailing_contest_participant_in_active":
                sendDetailingContestInActiveParticipantsNotification();
                break;
            case "magazine_participant_in_active":
                sendMagazineInActiveParticipantsNotification();
                break;
        }
    }

    /**
     * Sends the notification request for inactive detailing-contest participants. The response
     * carries no list, so the participants field and the ListView are never changed here.
     */
    private void sendDetailingContestInActiveParticipantsNotification() {
        long activityID = getIntent().getLongExtra("magazine_id", 0L);
        progressDialog.show();
        RapportApplication.getRestClient().getActivityService().sendDetailingContestInActiveParticipantsNotification(activityID, SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context)
                , SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new Callback<MagazineCommonResponses>() {
                    @Override
                    public void success(MagazineCommonResponses magazineCommonResponses, Response response) {
                        progressDialog.dismiss();
                        MagazineCommonResponses.Payload responses = magazineCommonResponses.getPayload()[0];
                        // A non-null message is shown as an alert and also makes the no-data label
                        // visible; no message hides the label.
                        if (responses.getMessage() != null) {
                            CommonUtil.showAlert(context, responses.getMessage());
                            tvNoDataFound.setVisibility(View.VISIBLE);
                        } else {
                            tvNoDataFound.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                        CommonUtil.showAlert(context, error.getMessage());
                    }
                });
    }

    /**
     * Magazine variant of the notification call, sending both "magazine_id" and "media_id" with
     * the same response handling.
     */
    private void sendMagazineInActiveParticipantsNotification() {
        long activityID = getIntent().getLongExtra("magazine_id", 0L);
        long mediaFileID = getIntent().getLongExtra("media_id", 0L);
        progressDialog.show();
        RapportApplication.getRestClient().getActivityService().sendMagazineInActiveParticipantsNotification(activityID, mediaFileID, SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context)
                , SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new Callback<MagazineCommonResponses>() {
                    @Override
                    public void success(MagazineCommonResponses magazineCommonResponses, Response response) {
                        progressDialog.dismiss();
                        MagazineCommonResponses.Payload responses = magazineCommonResponses.getPayload()[0];
                        if (responses.getMessage() != null) {
                            CommonUtil.showAlert(context, responses.getMessage());
                            tvNoDataFound.setVisibility(View.VISIBLE);
                        } else {
                            tvNoDataFound.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                        CommonUtil.showAlert(context, error.getMessage());
                    }
                });
    }
}
