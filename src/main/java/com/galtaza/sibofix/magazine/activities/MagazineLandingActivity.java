/*
 * Shows one magazine's header (title, cover, creator, description, points) and its media list,
 * reading the magazine from the local store or, when none is stored, from the details service.
 * onCreate binds views and loads the intent extras and any stored magazine into fields. onResume,
 * when online and stored data exists, then builds the filter spinner, listeners, list adapter and
 * header, and for type "magazine" fetches all responses. Picking a spinner filter refetches the
 * list; each fetched list replaces this magazine's stored media and the shown rows. showVideoView
 * and showPdfView open popups for a result, playAudio plays in a dialog here, and a finished,
 * uncounted play in a MAGAZINE-type magazine is reported to the visit service.
 */
package com.galtaza.sibofix.magazine.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.squareup.picasso.Picasso;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.VideoViewPopUp;
import com.galtaza.sibofix.activities.WebViewActivity;
import com.galtaza.sibofix.components.XpRobotoaRegular;
import com.galtaza.sibofix.magazine.adapters.MagazineLandingAdapter;
import com.galtaza.sibofix.magazine.db.MagazineDao;
import com.galtaza.sibofix.magazine.envelopes.MagazineEnvelope;
import com.galtaza.sibofix.magazine.fragments.MediaSliderFragment;
import com.galtaza.sibofix.magazine.responses.MagazineMediaListResponse;
import com.galtaza.sibofix.magazine.responses.MediaDataResponse;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.util.NetworkUtil;
import com.altanor.xpcommon.util.XpCommonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MagazineLandingActivity extends AppCompatActivity {
    /**
     * Request code shared by the video and PDF popups; onActivityResult acts only on results that
     * carry it.
     */
    public static final int REQ_CODE_MEDIA_PLAYED = 1001;
    private Context context;
    private LinearLayout llTotalPointsLayout;
    /**
     * Shown in the header as "userPoints / totalPoints"; a total of zero hides the whole points
     * row.
     */
    private long userPoints;
    private long totalPoints;

    private TextView tvMagazineTitle, tvCreatedBy, tvMagazineDesc;
    private String magazineName, magazineDesc, createdBy;
    private long thumbId;
    private ImageView ivMagazineCover, ivInfo;
    private List<MagazineEnvelope.MagazineMedia> mediaList;
    private ExpandableHeightListView listView;
    private MagazineLandingAdapter listAdapter;
    private long magazineId;
    /**
     * MediaFilter value sent with each list request, set to all responses by onResume and the
     * details callback or to the chosen label by the spinner.
     */
    private int filterId;
    private TextView tvNoMediaFound, tvClickMore;
    private LinearLayout llMediaList;
    /**
     * type comes from the intent or falls back to magazineType and alone decides whether the list
     * is fetched at setup; magazineType decides spinner visibility and whether plays earn points.
     */
    private String magazineStatus, userRole, magazineType, from, type;
    private TextView tvTotalPoints;
    /**
     * isSavedDataNotExist is set once in initViews when nothing is stored and is never cleared, so
     * onResume skips its setup on every later resume too.
     */
    private boolean isLoadMore, isSavedDataNotExist;
    private CustomProgressDialog progressDialog;
    private Spinner spResponses;
    private ArrayList<String> responses;
    private ArrayAdapter<String> spinnerAdapter;
    /**
     * Last list response; while set, refreshMediaList reads media from it instead of from the
     * store.
     */
    private MagazineEnvelope magazineEnvelope;
    /**
     * Created in initAdapter, so updateList and setOfflineData depend on initAdapter having run
     * first.
     */
    private MagazineDao magazineDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazine_landing);
        // Views and intent data must be ready here because onResume, which runs next, reads them.
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs again after every popup returns, so the spinner, listeners and adapter are
        // rebuilt and the list restarts empty each time.
        if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
            isLoadMore = false;
            // With no stored magazine, status, role and type are still unset here; the details
            // callback does this same setup once they arrive.
            if (!isSavedDataNotExist) {

                prepareDefaultResponses();
                initClickEvents();
                initAdapter();
                setMagazineData();

                // Only type "magazine" fetches at setup, with all responses; other types fetch
                // when a spinner filter is picked.
                if (type != null && type.equalsIgnoreCase("magazine")) {
                    filterId = MagazineEnvelope.MediaFilter.SHOW_All_RESPONSES.getValue();
                    callMediaFilterService();
                }
            }
        } else {
            CommonUtil.showAlert(context, "No internet connection");
            // Offline, the header comes from the fields loaded in initViews and the rows from the
            // store.
            setOfflineData();
        }

    }

    /**
     * Binds views and the header bar, then reads the magazine id and type from the intent and any
     * stored copy of the magazine into the fields.
     */
    private void initViews() {
        tvMagazineTitle = (TextView) this.findViewById(R.id.tvMagazineTitle);
        ivMagazineCover = (ImageView) this.findViewById(R.id.ivMagazineCover);
        ivInfo = (ImageView) this.findViewById(R.id.ivInfo);

        llMediaList = (LinearLayout) this.findViewById(R.id.llMediaList);
        listView = (ExpandableHeightListView) this.findViewById(R.id.listView);
        tvNoMediaFound = (TextView) this.findViewById(R.id.tvNoMediaFound);
        tvCreatedBy = (TextView) this.findViewById(R.id.tvCreatedBy);
        tvMagazineDesc = (TextView) this.findViewById(R.id.tvMagazineDesc);

        tvClickMore = (TextView) this.findViewById(R.id.tvClickMore);
        // Set before the progress dialog is built because that constructor needs it; every later
        // alert and connectivity check uses this field.
        context = this;
        progressDialog = new CustomProgressDialog(context, R.drawable.loader_big);

        this.findViewById(R.id.next).setVisibility(View.INVISIBLE);
        TextView titleView = (TextView) this.findViewById(R.id.headerTextview);
        titleView.setText("");
        ImageView ivBack = (ImageView) this.findViewById(R.id.back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTotalPoints = (TextView) this.findViewById(R.id.tvTotalPoints);
        llTotalPointsLayout = (LinearLayout) this.findViewById(R.id.llTotalPointsLayout);
        spResponses = (Spinner) findViewById(R.id.spResponses);

        // A missing extra gives id 0, which the store lookup and the details request then receive
        // as is.
        magazineId = getIntent().getLongExtra("magazine_id", 0);
        from = getIntent().getStringExtra("page_title");
        // a push names the type "type", the lists name it "magazine_type"; a link or an update
        // notification names none, and the magazine's own type is taken once it is known
        type = getIntent().getStringExtra("magazine_type") != null ? getIntent().getStringExtra("magazine_type") : getIntent().getStringExtra("type");

        // These locals shadow the fields of the same name, so the fields stay null here. The field
        // magazineEnvelope is only assigned in updateList.
        MagazineDao magazineDao = new MagazineDao();
        MagazineEnvelope magazineEnvelope = magazineDao.getMagazineData(magazineId);
        // No stored copy: the details service fills the fields instead and the flag tells onResume
        // to leave setup to its callback.
        if (magazineEnvelope == null) {
            isSavedDataNotExist = true;
            callMagazineDetailsService();
        } else {
            magazineType = magazineEnvelope.getType();
            // A type given by the intent wins; the magazine's own type is used only when none was
            // given.
            if (type == null) type = magazineType;
            magazineStatus = magazineEnvelope.getStatus();
            userRole = magazineEnvelope.getUserRole();
            magazineName = magazineEnvelope.getTitle();
            magazineDesc = magazineEnvelope.getDiscription();
            thumbId = magazineEnvelope.getCoverThumbId();
            userPoints = magazineEnvelope.getUserPoints();
            totalPoints = magazineEnvelope.getTotalPoints();
            createdBy = magazineEnvelope.getCreatorName();
        }
    }


    /**
     * Attaches the listeners; it is called on every onResume setup and from the details callback,
     * each call replacing the previous listeners.
     */
    private void initClickEvents() {

        tvClickMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The description is set from the cached magazine or from the details response.
                if (magazineDesc != null) {
                    openMagazineInfoAlert(magazineName, magazineDesc);
                } else {
                    CommonUtil.showAlert(context, "No details found");
                }
            }
        });

        llMediaList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Maps the chosen label to a filter by its text, case-insensitively; any unmatched label,
        // which among the labels built here is only "View My Responses", falls to MY_RESPONSE. For
        // example a creator of a started contest choosing "Reviewed" sends the REVIEWED filter.
        spResponses.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (responses.get(position).equalsIgnoreCase("All Responses")) {
                    filterId = MagazineEnvelope.MediaFilter.SHOW_All_RESPONSES.getValue();
                } else if (responses.get(position).equalsIgnoreCase("Winning Responses")) {
                    filterId = MagazineEnvelope.MediaFilter.WINNING_RESPONSES.getValue();
                } else if (responses.get(position).equalsIgnoreCase("Pending for Review")) {
                    filterId = MagazineEnvelope.MediaFilter.PENDING_REVIEWS.getValue();
                } else if (responses.get(position).equalsIgnoreCase("Reviewed")) {
                    filterId = MagazineEnvelope.MediaFilter.REVIEWED.getValue();
                } else {
                    filterId = MagazineEnvelope.MediaFilter.MY_RESPONSE.getValue();
                }
                // A new choice always starts a fresh, non-paged list; offline it falls back to the
                // stored media.
                if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
                    isLoadMore = false;
                    callMediaFilterService();
                } else {
                    CommonUtil.showAlert(context, "No internet connection");
                    setOfflineData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }


    /**
     * Builds a new empty list and adapter from the current role, type and status, so it must run
     * after those fields are set; the adapter holds this list, which refreshMediaList later
     * refills in place.
     */
    private void initAdapter() {
        magazineDao = new MagazineDao();
        mediaList = new ArrayList<MagazineEnvelope.MagazineMedia>();
        listAdapter = new MagazineLandingAdapter(context, mediaList, magazineId, userRole, magazineType, magazineStatus);
        listView.setExpanded(true);
        listView.setAdapter(listAdapter);
    }

    /**
     * Chooses the spinner labels by status, then role, comparing case-insensitively with enum
     * names. A started magazine gives an evaluator "Pending for Review", "Reviewed", "All
     * Responses"; a published result gives a participant "Winning Responses", "View My Responses".
     * CREATED and any unlisted status give an empty list for every role.
     */
    private void prepareDefaultResponses() {
        if (magazineStatus.equalsIgnoreCase(MagazineEnvelope.MagazineStatus.CREATED.name())) {
            if (userRole.equalsIgnoreCase(MagazineEnvelope.UserRole.CREATOR.name())) {
                responses = new ArrayList<>();
            } else if (userRole.equalsIgnoreCase(MagazineEnvelope.UserRole.PARTICIPANT.name())) {
                responses = new ArrayList<>();
            } else if (userRole.equalsIgnoreCase(MagazineEnvelope.UserRole.EVALUATOR.name())) {
                responses = new ArrayList<>();
            } else {
                responses = new ArrayList<>();
            }
        } else if (magazineStatus.equalsIgnoreCase(MagazineEnvelope.MagazineStatus.STARTED.name())) {
            if (userRole.equalsIgnoreCase(MagazineEnvelope.UserRole.CREATOR.name())) {
                responses = new ArrayList<>(Arrays.asList("All Responses", "Pending for Review", "Reviewed"));
            } else if (userRole.equalsIgnoreCase(MagazineEnvelope.UserRole.PARTICIPANT.name())) {
                responses = new ArrayList<>(Collections.singletonList("View My Responses"));
            } else if (userRole.equalsIgnoreCase(MagazineEnvelope.UserRole.EVALUATOR.name())) {
                responses = new ArrayList<>(Arrays.asList("Pending for Review", "Reviewed", "All Responses"));
            } else {
                responses = new ArrayList<>(Collections.singletonList("All Responses"));
            }

        } else if (magazineStatus.equalsIgnoreCase(MagazineEnvelope.MagazineStatus.RESULT_PUBLISHED.name())) {
            if (userRole.equalsIgnoreCase(MagazineEnvelope.UserRole.CREATOR.name())) {
                responses = new ArrayList<>(Arrays.asList("Winning Responses", "All Responses"));
            } else if (userRole.equalsIgnoreCase(MagazineEnvelope.UserRole.PARTICIPANT.name())) {
                responses = new ArrayList<>(Arrays.asList("Winning Responses", "View My Responses"));
            } else if (userRole.equalsIgnoreCase(MagazineEnvelope.UserRole.EVALUATOR.name())) {
                responses = new ArrayList<>(Arrays.asList("Winning Responses", "All Responses"));
            } else {
                responses = new ArrayList<>(Arrays.asList("Winning Responses", "All Responses"));
            }
        } else {
            if (userRole.equalsIgnoreCase(MagazineEnvelope.UserRole.CREATOR.name())) {
                responses = new ArrayList<>();
            } else if (userRole.equalsIgnoreCase(MagazineEnvelope.UserRole.PARTICIPANT.name())) {
                responses = new ArrayList<>();
            } else if (userRole.equalsIgnoreCase(MagazineEnvelope.UserRole.EVALUATOR.name())) {
                responses = new ArrayList<>();
            } else {
                responses = new ArrayList<>();
            }
        }
        spinnerAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_expandable_list_item_1, responses);
        // The spinner appears only for CONTEST magazines with at least one label; otherwise it is
        // hidden and no filter choice can trigger a fetch.
        if (magazineType.equalsIgnoreCase(MagazineEnvelope.MagazineType.CONTEST.name())) {
            if (responses.size() == 0) {
                spResponses.setVisibility(View.GONE);
            } else {
                spResponses.setVisibility(View.VISIBLE);
                spResponses.setAdapter(spinnerAdapter);
            }
        } else {
            spResponses.setVisibility(View.GONE);
        }

    }

    /**
     * Closes the loader and resets isLoadMore so the next request counts as a first load.
     */
    private void dismisLoaders() {
        progressDialog.dismiss();
        if (isLoadMore) {
            isLoadMore = false;
        }
    }

    /**
     * Shows the full title and description in a dialog that closes from its close icon or, being
     * cancelable, the back key.
     */
    private void openMagazineInfoAlert(String title, String description) {

        final Dialog dialog = new Dialog(context, R.style.TransparentProgressDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_magazine_info);
        XpRobotoaRegular tvMagazineInfo = (XpRobotoaRegular) dialog.findViewById(R.id.tvMagazineInfo);
        XpRobotoaRegular tvDialogTitle = (XpRobotoaRegular) dialog.findViewById(R.id.tvMagazineTitle);
        final ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);
        tvMagazineInfo.setText(description);
        tvDialogTitle.setText(title);
        dialog.setCancelable(true);
        dialog.show();


        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Fetches the magazine when none was stored; on success it fills the same fields initViews
     * fills from the store and then does the setup onResume skipped.
     */
    private void callMagazineDetailsService() {
        // The loader is shown only for a first, non-paged load into a list that is still empty or
        // not yet created.
        if (!isLoadMore && (mediaList == null || mediaList.size() == 0))
            progressDialog.show();
        RapportApplication.getRestClient().getActivityService().newGetMagazineDetails(magazineId, SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new Callback<MagazineMediaListResponse>() {

            @Override
            public void failure(RetrofitError retrofitError) {
                dismisLoaders();
                CommonUtil.showAlert(context, retrofitError.toString());
            }

            @Override
            public void success(MagazineMediaListResponse magazineMediaListResponse, Response response) {
                // Only the first payload item is read. A non-empty message is shown and nothing is
                // set up; responseCode "1900" only reveals the no-media text.
                if (!TextUtils.isEmpty(magazineMediaListResponse.payload.get(0).message)) {
                    CommonUtil.showAlert(context, magazineMediaListResponse.payload.get(0).message);
                } else if (magazineMediaListResponse.payload.get(0).responseCode != null && magazineMediaListResponse.payload.get(0).responseCode.equals("1900")) {
                    tvNoMediaFound.setVisibility(View.VISIBLE);
                } else {
                    magazineType = magazineMediaListResponse.getPayload().get(0).getType();
                    // As in initViews, an intent-given type is kept and the magazine's type only
                    // fills a missing one.
                    if (type == null) type = magazineType;
                    magazineStatus = magazineMediaListResponse.getPayload().get(0).getStatus();
                    userRole = magazineMediaListResponse.getPayload().get(0).getUserRole();
                    magazineName = magazineMediaListResponse.getPayload().get(0).getTitle();

                    magazineDesc = magazineMediaListResponse.getPayload().get(0).getDiscription();
                    thumbId = magazineMediaListResponse.getPayload().get(0).getCoverThumbId();
                    userPoints = magazineMediaListResponse.getPayload().get(0).getUserPoints();
                    totalPoints = magazineMediaListResponse.getPayload().get(0).getTotalPoints();
                    createdBy = magazineMediaListResponse.getPayload().get(0).getCreatorName();


                    prepareDefaultResponses();
                    initClickEvents();
                    initAdapter();
                    setMagazineData();

                    if (type != null && type.equalsIgnoreCase("magazine")) {
                        filterId = MagazineEnvelope.MediaFilter.SHOW_All_RESPONSES.getValue();
                        callMediaFilterService();
                    }

                }
                // The loader is closed after every success branch, including the message and
                // no-media cases.
                dismisLoaders();
            }
        });

    }

    /**
     * Requests the media for magazineId under the current filterId; unlike the details call it
     * neither shows nor closes the loader. A message or code "1900" is handled as in the details
     * callback, otherwise the list is stored and shown.
     */
    private void callMediaFilterService() {
        RapportApplication.getRestClient().getActivityService().getMagazineMediaList(magazineId, filterId, SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new Callback<MagazineMediaListResponse>() {

            @Override
            public void failure(RetrofitError retrofitError) {
                CommonUtil.showAlert(context, retrofitError.toString());
            }

            @Override
            public void success(MagazineMediaListResponse magazineMediaListResponse, Response response) {
                if (!TextUtils.isEmpty(magazineMediaListResponse.payload.get(0).message)) {
                    CommonUtil.showAlert(context, magazineMediaListResponse.payload.get(0).message);
                } else if (magazineMediaListResponse.payload.get(0).responseCode != null && magazineMediaListResponse.payload.get(0).responseCode.equals("1900")) {
                    tvNoMediaFound.setVisibility(View.VISIBLE);
                } else {
                    updateList(magazineMediaListResponse);
                }


            }
        });
    }

    /**
     * A first payload item with a null responseCode is stored and shown; any other code shows an
     * alert and reloads the rows from what is already known.
     */
    private void updateList(MagazineMediaListResponse magazineMediaListResponse) {

        if (magazineMediaListResponse.payload.get(0).responseCode == null) {
            magazineEnvelope = magazineMediaListResponse.payload.get(0);
            // A magazine id of 0 skips the store, but refreshMediaList below still shows the
            // response's media.
            if (magazineEnvelope != null && magazineEnvelope.getMagazineId() != 0) {

                // On a fresh, non-paged load, this magazine's stored media are cleared before the
                // new media are written, so the cache holds only this response for it.
                if (!isLoadMore) {
                    magazineDao.deleteMagazineMedia(magazineEnvelope.getMagazineId());
                }
                // The response's id replaces the current one, so later requests and store reads
                // use it.
                magazineId = magazineEnvelope.getMagazineId();

                magazineDao.addOrUpdateMagazineMediaRecords(magazineEnvelope.getMediaList(), magazineId);

                // The id is saved as the last opened magazine, cast to int.
                SharedPreferenceUtil.setLastMagazineId(context, (int) magazineEnvelope.getMagazineId());
            }
            refreshMediaList(magazineId);
        } else {
            // The envelope field keeps any earlier response, so the rows come from it or, if there
            // is none, from the store.
            CommonUtil.showAlert(context, "Connectivity error");
            refreshMediaList(magazineId);
        }

    }

    /**
     * Refills in place the list the adapter holds: media from the last response if there is one,
     * else from the stored magazine with this id, else the list stays empty.
     */
    private void refreshMediaList(long id) {
        mediaList.clear();
        if (magazineEnvelope != null) {
            mediaList.addAll(magazineEnvelope.getMediaList());
        } else {
            MagazineEnvelope cachedEnvelope = magazineDao.getMagazine(id);
            if (cachedEnvelope != null) {
                mediaList.addAll(cachedEnvelope.getMediaList());
            }
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Writes the header fields to the views. With userPoints 3 and totalPoints 10 the text reads
     * "3 / 10" and the row is shown; totalPoints 0 hides it.
     */
    private void setMagazineData() {
        ivMagazineCover.setVisibility(View.VISIBLE);

        tvMagazineTitle.setText(magazineName);
        // The cover is loaded only for a nonzero thumb id, resized to 360 by 180 dp and
        // center-cropped, with a placeholder shown while it loads.
        if (thumbId != 0) {

            int maxWidth = (int) (XpCommonUtil.convertDpToPixel(360, context));
            int maxHeight = (int) (XpCommonUtil.convertDpToPixel(180, context));
            Picasso.with(context).load(CommonUtil.magazinethumbURL(thumbId, context)).resize(maxWidth, maxHeight).centerCrop().placeholder(R.drawable.image_place_holder).into(ivMagazineCover);
        }
        tvTotalPoints.setText(String.valueOf(userPoints) + " / " + String.valueOf(totalPoints));

        if (totalPoints == 0) {
            llTotalPointsLayout.setVisibility(View.GONE);
        } else {
            llTotalPointsLayout.setVisibility(View.VISIBLE);
        }

        // A null creator leaves the bare label.
        tvCreatedBy.setText(createdBy != null ? "Created By : " + createdBy : "Created By : ");
        tvMagazineDesc.setText(magazineDesc);
        // Line count is known only after layout, so the check is posted; more than two lines
        // clamps the text to two with an ellipsis and shows the more link.
        tvMagazineDesc.post(new Runnable() {

            @Override
            public void run() {
                if (tvMagazineDesc.getLineCount() > 2) {
                    tvMagazineDesc.setEllipsize(TextUtils.TruncateAt.END);
                    tvMagazineDesc.setMaxLines(2);
                    tvClickMore.setVisibility(View.VISIBLE);
                } else {
                    tvClickMore.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Offline view: header from the fields, then a fresh adapter, which also creates the store
     * access used next, filled with this magazine's stored media.
     */
    private void setOfflineData() {
        setMagazineData();
        initAdapter();
        MagazineEnvelope magazineEnvelope = magazineDao.getMagazine(magazineId);
        if (magazineEnvelope != null) {
            mediaList.addAll(magazineEnvelope.getMediaList());
        }
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Starts the video popup with the media's identity and position; they come back through
     * onActivityResult to decide whether to report a visit.
     */
    public void showVideoView(String url, final Context context, final long mediaId, final boolean isPointTaken, final int mediaPos) {
        Intent intent = new Intent(context, VideoViewPopUp.class);
        intent.putExtra("media_url", url);
        intent.putExtra("magazine_id", magazineId);
        intent.putExtra("media_id", mediaId);
        intent.putExtra("isPointTaken", isPointTaken);
        intent.putExtra("media_pos", mediaPos);
        startActivityForResult(intent, REQ_CODE_MEDIA_PLAYED);
    }

    public void showPdfView(String url, final long mediaId, final boolean isPointTaken, final int mediaPos) {
        Intent intent = new Intent(context, WebViewActivity.class);
        try {
            // The PDF address is URL-encoded and passed as a query parameter to the embedded
            // Google Docs viewer; UTF-8 is supported on every Java platform, so the catch is not
            // reached in practice.
            intent.putExtra("url", "https://drive.google.com/viewerng/viewer?embedded=true&url=" + URLEncoder.encode(url, "UTF-8"));
            intent.putExtra("magazine_id", magazineId);
            intent.putExtra("media_id", mediaId);
            intent.putExtra("isPointTaken", isPointTaken);
            intent.putExtra("media_pos", mediaPos);
            startActivityForResult(intent, REQ_CODE_MEDIA_PLAYED);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays audio in a full-screen translucent dialog with a play/pause button and a seek bar that
     * tracks the position each second; dismissing the dialog stops and releases the player.
     */
    public void playAudio(String mediaUrl, final long mediaId, final boolean isPointTaken, final int pos) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View promptView = layoutInflater.inflate(R.layout.pop_up_audio_player, null);
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(promptView);
        dialog.show();
        final Handler seekHandler = new Handler();
        final SeekBar seekBar = (SeekBar) promptView.findViewById(R.id.seekBar);
        final ImageView playButton = (ImageView) promptView.findViewById(R.id.imgPlayPause);

        // MediaPlayer.create returns a player that is already prepared, so duration and start can
        // be used at once; the seek bar range is the duration in milliseconds.
        final MediaPlayer player = MediaPlayer.create(context, Uri.parse(mediaUrl));
        seekBar.setMax(player.getDuration());
        seekBar.setClickable(false);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    playButton.setImageResource(R.drawable.play);
                    player.pause();
                } else {
                    playButton.setImageResource(R.drawable.pause);
                    player.start();
                }
            }

        });


        // Moves the seek bar to the current position and reschedules itself every 1000 ms until
        // the dismiss listener removes it.
        final Runnable updateSeekbar = new Runnable() {

            public void run() {
                seekBar.setProgress(player.getCurrentPosition());

                seekHandler.postDelayed(this, 1000);
            }
        };


        updateSeekbar.run();
        player.start();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // do nothing
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Playback stops and the player is released when the popup is dismissed by any means.
                seekHandler.removeCallbacks(updateSeekbar);
                player.stop();
                player.release();
            }
        });

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d(MediaSliderFragment.class.getName(), "audio listen completed");

                // Fires at the natural end of playback; a visit is reported only for an uncounted
                // item in a MAGAZINE-type magazine.
                if (!isPointTaken && magazineType.equalsIgnoreCase(MagazineEnvelope.MagazineType.MAGAZINE.name()))
                    updatePointsService(magazineId, mediaId, pos);
            }
        });
    }

    /**
     * Reports a visit to one media item, sending the domain from getDomainNameOnly where the list
     * calls use getDoaminName. Success only redraws the rows and changes no points field here.
     */
    public void updatePointsService(long magazineID, long mediaID, final int mediaPos) {
        progressDialog.show();
        RapportApplication.getRestClient().getActivityService().visitMagazineMedia(magazineID, mediaID, SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDomainNameOnly(context), SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new Callback<MediaDataResponse>() {

            @Override
            public void failure(RetrofitError retrofitError) {
                Log.e("Time after ud failure", String.valueOf(System.currentTimeMillis()));
                CommonUtil.showAlert(context, retrofitError.getMessage());
                progressDialog.dismiss();
            }

            @Override
            public void success(MediaDataResponse mediaDataResponse, Response response) {
                Log.d("Media visit response", "" + mediaDataResponse);
                progressDialog.dismiss();
                if (listAdapter != null)
                    listAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Missing extras default to not played and point already taken, so an incomplete result
     * reports nothing; a visit is reported only when online, played, not yet counted and the
     * magazine type is MAGAZINE, using the ids from the result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CODE_MEDIA_PLAYED) {
            if (resultCode == Activity.RESULT_OK) {
                boolean isMediaPlayed = data.getBooleanExtra("isMediaPlayed", false);
                long resultMagazineId = data.getLongExtra("magazine_id", 0);
                long mediaId = data.getLongExtra("media_id", 0);
                boolean isPointTaken = data.getBooleanExtra("isPointTaken", true);
                int mediaPos = data.getIntExtra("media_pos", 0);
                if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED && isMediaPlayed && !isPointTaken && magazineType.equalsIgnoreCase(MagazineEnvelope.MagazineType.MAGAZINE.name())) {
                    updatePointsService(resultMagazineId, mediaId, mediaPos);
                }

            }
        }
    }

}
