/*
 * Shows one media item of a magazine as a page in a slider and lets the user open, download, rate
 * and browse reactions to it. newInstance puts the shared media list in a static field and the
 * index, magazine id and magazine type in the arguments; onCreate reads them back, and
 * onCreateView binds the views, fills them from the item and wires the click handlers. The
 * comment, like and rating tabs each clear the one shared list view, call a REST service through a
 * Retrofit callback, and install a new adapter built from the response. Tapping the media row
 * plays or shows the item from its recorded download path when that file still exists, and
 * otherwise from the network. The download icon saves the file on an AsyncTask and records its
 * path in MagazineDao, which is the record openMedia reads back later.
 */
package com.galtaza.sibofix.magazine.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.VideoViewPopUp;
import com.galtaza.sibofix.activities.WebViewActivity;
import com.galtaza.sibofix.magazine.activities.MagazineDetailsActivity;
import com.galtaza.sibofix.magazine.activities.MagazineLandingActivity;
import com.galtaza.sibofix.magazine.activities.MagazineMediaEvaluateActivity;
import com.galtaza.sibofix.magazine.adapters.MagazineMediaRatingAdapter;
import com.galtaza.sibofix.magazine.adapters.MediaDataAdapter;
import com.galtaza.sibofix.magazine.db.MagazineDao;
import com.galtaza.sibofix.magazine.envelopes.DownloadedMagazineMedia;
import com.galtaza.sibofix.magazine.envelopes.MagazineEnvelope;
import com.galtaza.sibofix.magazine.responses.MagazineRatingResponse;
import com.galtaza.sibofix.magazine.responses.MediaDataResponse;
import com.galtaza.sibofix.magazine.responses.MediaOperationsResponse;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.util.NetworkUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MediaSliderFragment extends Fragment {

    private final static String TAG = MediaSliderFragment.class.getName();

    private Button btnEvaluate;
    private TextView tvMediaAuthor;
    private TextView tvMediaDate;
    private TextView tvMediaPoints;
    private TextView tvMediaTitle;
    private TextView tvMediaSize;
    private ImageView ivMediaType;
    private TextView tvMediaType;
    private ImageView ivMediaChat;
    private TextView tvMediaChat;
    private ImageView ivMediaLike;
    private TextView tvMediaLike;
    private ImageView ivMediaStar;
    private TextView tvMediaStar;
    private TextView tvMediaDescription;
    private View viewChat;
    private View viewLike;
    private View viewStar;
    private RelativeLayout rlMediaChat;
    private RelativeLayout rlMediaLike;
    private RelativeLayout rlMediaStar;
    private RelativeLayout rlMediaDelete;
    private ExpandableHeightListView lvMediaData;
    private ImageView ivDownloadMedia;
    private LinearLayout llMediaTypeRow;

    private Context context;
    private CustomProgressDialog progressDialog;
    private MagazineDao magazineDao;
    private LayoutInflater layoutInflater;
    /**
     * Static, so every instance of this fragment indexes into whichever list newInstance received
     * last; it is not part of the arguments and is not restored from them.
     */
    private static List<MagazineEnvelope.MagazineMedia> mediaList;
    private ImageView ivMediaPointsStatus;
    private LinearLayout llMediaPoints;
    private ImageView downloadMedia;
    private ImageView downloadProgressImage;
    /**
     * Index into mediaList for the item this page shows, read from the "pos" argument; every
     * handler looks the item up again through it at click time.
     */
    private int position;
    private long magazineId;
    private boolean isPointTaken;
    /**
     * Compared case-insensitively with the MAGAZINE type name before any points request, so it
     * must be non-null whenever such a request could be made.
     */
    private String magazineType;

    /**
     * Only the scalar values go into the arguments Bundle; the list is assigned to the static
     * field on every call, so creating a page for another list re-points all existing pages too.
     */
    public static MediaSliderFragment newInstance(int pos, List<MagazineEnvelope.MagazineMedia> media,
                                                  long magazineId, String magazineType) {
        MediaSliderFragment sliderFragment = new MediaSliderFragment();
        mediaList = media;
        Bundle args = new Bundle();
        args.putInt("pos", pos);
        args.putLong("magazineId", magazineId);
        args.putString("magazineType",magazineType);
        sliderFragment.setArguments(args);
        return sliderFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing position and id arguments default to 0, while the magazine type has no default
        // and stays null if it was not supplied.
        position = getArguments().getInt("pos", 0);
        magazineId = getArguments().getLong("magazineId", 0);
        magazineType = getArguments().getString("magazineType");
        // This DAO instance is used only by deleteMedia; the read paths and the download task each
        // create their own MagazineDao.
        magazineDao = new MagazineDao();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The activity is cached as the context that later network callbacks and dialogs use, so
        // those callbacks assume the fragment is still attached when they run.
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_media_details_slider, container, false);

        llMediaTypeRow = (LinearLayout) view.findViewById(R.id.llMediaTypeRow);

        tvMediaAuthor = (TextView) view.findViewById(R.id.tvMediaAuthor);
        tvMediaDate = (TextView) view.findViewById(R.id.tvMediaDate);
        tvMediaPoints = (TextView) view.findViewById(R.id.tvMediaPoints);
        tvMediaTitle = (TextView) view.findViewById(R.id.tvMediaTitle);
        tvMediaSize = (TextView) view.findViewById(R.id.tvMediaSize);

        ivMediaType = (ImageView) view.findViewById(R.id.ivMediaType);
        tvMediaType = (TextView) view.findViewById(R.id.tvMediaType);

        ivMediaChat = (ImageView) view.findViewById(R.id.ivMediaChat);
        tvMediaChat = (TextView) view.findViewById(R.id.tvMediaChat);

        ivMediaLike = (ImageView) view.findViewById(R.id.ivMediaLike);
        tvMediaLike = (TextView) view.findViewById(R.id.tvMediaLike);

        ivMediaStar = (ImageView) view.findViewById(R.id.ivMediaStar);
        tvMediaStar = (TextView) view.findViewById(R.id.tvMediaStar);

        rlMediaChat = (RelativeLayout) view.findViewById(R.id.rlMediaChat);
        rlMediaLike = (RelativeLayout) view.findViewById(R.id.rlMediaLike);
        rlMediaStar = (RelativeLayout) view.findViewById(R.id.rlMediaStar);
        rlMediaDelete = (RelativeLayout) view.findViewById(R.id.rlMediaDelete);

        tvMediaDescription = (TextView) view.findViewById(R.id.tvMediaDescription);

        viewChat = view.findViewById(R.id.viewChat);
        viewLike = view.findViewById(R.id.viewLike);
        viewStar = view.findViewById(R.id.viewStar);

        lvMediaData = (ExpandableHeightListView) view.findViewById(R.id.lvMediaData);

        ivDownloadMedia = (ImageView) view.findViewById(R.id.ivDownloadMedia);

        ivMediaPointsStatus = (ImageView) view.findViewById(R.id.ivMediaPointsStatus);
        llMediaPoints = (LinearLayout) view.findViewById(R.id.llMediaPoints);

        ivDownloadMedia = (ImageView) view.findViewById(R.id.ivDownloadMedia);

        // One progress dialog is shared by the points request and the download task; each shows it
        // and dismisses it when it finishes.
        progressDialog = new CustomProgressDialog(getActivity(), R.drawable.loader_small);

        btnEvaluate = (Button) view.findViewById(R.id.btnEvaluate);

        // Must run after every findViewById above, because initDataSet writes to those views and
        // also starts the first comment request.
        initDataSet(position);

        initEventListener(position);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The comment list's player goes with the view; a new view loads a new list.
        if (lvMediaData.getAdapter() instanceof MediaDataAdapter)
            ((MediaDataAdapter) lvMediaData.getAdapter()).releasePlayer();
    }


    /**
     * Fills the header from the item at the given index, using empty text for null fields and "0
     * mb" for a missing size, then loads the comment tab.
     */
    private void initDataSet(int position) {
        MagazineEnvelope.MagazineMedia item = mediaList.get(position);
        tvMediaAuthor.setText(item.getAuthor() != null ? item.getAuthor() : "");
        tvMediaDate.setText(item.getDisplayTime() != null ? item.getDisplayTime() : "");
        tvMediaTitle.setText(item.getMediaTitle() != null ? item.getMediaTitle() : "");
        tvMediaSize.setText(item.getMediaSize() != null ? item.getMediaSize() : "0 mb");
        // The total is shown with a " PTS" suffix even when it is zero; whether the block is
        // visible is decided separately below.
        tvMediaPoints.setText(String.valueOf(item.getTotalPoints()) + " PTS");

        // Example: total 10 with user points 0 shows the points block aligned to the right edge
        // with no status icon; total 10 with user points 5 leaves the layout alone and shows the
        // status icon; total 0 hides the block.
        if (item.getTotalPoints() > 0) {
            llMediaPoints.setVisibility(View.VISIBLE);
            if (item.getUserPoints() <= 0)
                ((RelativeLayout.LayoutParams) llMediaPoints.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            llMediaPoints.setVisibility(View.INVISIBLE);
        }

        if (item.getUserPoints() > 0) {
            ivMediaPointsStatus.setVisibility(View.VISIBLE);

        } else {
            ivMediaPointsStatus.setVisibility(View.INVISIBLE);

        }

        // With no points of either kind the points block is invisible, so the date is pushed to
        // the right edge instead.
        if (item.getUserPoints() <= 0 && item.getTotalPoints() <= 0)
            ((RelativeLayout.LayoutParams) tvMediaDate.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // The enum name picks the icon case-insensitively; a name other than the four listed sets
        // the label but leaves the icon at its layout default.
        if (item.getMediaType() != null) {
            String mediaType = item.getMediaType().name();
            tvMediaType.setText(mediaType);
            if (mediaType.equalsIgnoreCase("video")) {
                ivMediaType.setBackground(context.getResources().getDrawable(R.drawable.ic_video));
            } else if (mediaType.equalsIgnoreCase("audio")) {
                ivMediaType.setBackground(context.getResources().getDrawable(R.drawable.ic_audio));
            } else if (mediaType.equalsIgnoreCase("image")) {
                ivMediaType.setBackground(context.getResources().getDrawable(R.drawable.ic_jpg));
            } else if (mediaType.equalsIgnoreCase("pdf")) {
                ivMediaType.setBackground(context.getResources().getDrawable(R.drawable.ic_pdf));
            }

        } else {
            tvMediaType.setText("");
        }

        // The count text is always set, and the icon changes only between filled (at least one
        // comment) and empty.
        tvMediaChat.setText(String.valueOf(item.getCommentCount()));
        if (item.getCommentCount() > 0) {
            ivMediaChat.setBackground(context.getResources().getDrawable(R.drawable.ic_chat_filled));
        } else {
            ivMediaChat.setBackground(context.getResources().getDrawable(R.drawable.ic_chat_empty));
        }

        tvMediaLike.setText(String.valueOf(item.getLikeCount()));
        if (item.isLiked()) {
            ivMediaLike.setBackground(context.getResources().getDrawable(R.drawable.ic_like_filled));
        } else {
            ivMediaLike.setBackground(context.getResources().getDrawable(R.drawable.ic_like_empty));

        }

        // The average rating is shown as its plain string form, and the star is filled only when
        // the item reports that it was rated.
        tvMediaStar.setText(String.valueOf(item.getAvgRating()));
        if (item.isRated()) {
            ivMediaStar.setBackground(context.getResources().getDrawable(R.drawable.ic_star_filled));
        } else {
            ivMediaStar.setBackground(context.getResources().getDrawable(R.drawable.ic_star_empty));
        }

        if (SharedPreferenceUtil.getEmployeeID(context).equalsIgnoreCase(item.getUserId())) {
            rlMediaDelete.setVisibility(View.VISIBLE);
        } else {
            rlMediaDelete.setVisibility(View.GONE);
        }
        // The delete option is always hidden.
        rlMediaDelete.setVisibility(View.GONE);

        tvMediaDescription.setText(item.getMediaDescription());

        // The comment tab starts highlighted to match the comment list that is requested next.
        viewChat.setBackgroundColor(Color.parseColor("#00AAD6"));

        // This first fetch runs without the connectivity check the tab handlers make, so when
        // offline it ends in the failure callback's alert.
        callCommentListService(mediaList.get(position).getMediaId(), position);


    }

    /**
     * Every handler reads the item through mediaList.get(position) when it is clicked rather than
     * when it is created, so it sees whatever the shared list holds at that moment.
     */
    private void initEventListener(final int position) {

        btnEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, MagazineMediaEvaluateActivity.class);
                intent.putExtra("magazine_id", magazineId);
                intent.putExtra("media_id", mediaList.get(position).getMediaId());
                context.startActivity(intent);
            }
        });

        // Builds the media URL from the media id and counts the point as already taken when the
        // user's points are above zero; that flag decides whether viewing may award points.
        llMediaTypeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (mediaList.get(position).getMediaType() != null) {

                    String mediaType = mediaList.get(position).getMediaType().name();
                    String url = CommonUtil.magazinethumbURL(mediaList.get(position).getMediaId(), context);
                    boolean pointTaken = mediaList.get(position).getUserPoints() > 0;
                    openMedia(url, mediaType, mediaList.get(position).getMediaId(), pointTaken, position);
                } else {
                    CommonUtil.showAlert(context, "Media type is not appropriate.");
                }

            }
        });

        // Each tab clears the list before its request, so rows from the previous tab are not shown
        // while the new data loads or after its request fails.
        rlMediaChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDataClear();
                actionOnCommentClick();
            }
        });

        rlMediaLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDataClear();
                actionOnLikeClick();
            }
        });

        rlMediaStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDataClear();
                actionOnRatingClick();
            }
        });

        // Delete needs a connection before its confirmation dialog is shown.
        rlMediaDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
                    showDeleteDialog(mediaList.get(position).getMediaId(), position);
                } else {
                    CommonUtil.showAlert(context, "No internet connection");
                }
            }
        });

        // The type must be known because it chooses the file extension. Example: online, with a
        // recorded path whose file exists, the user is asked before downloading again; with no
        // recorded path, or a path whose file is gone, the download starts at once.
        ivDownloadMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaList.get(position).getMediaType() == null) {
                    CommonUtil.showAlert(context, "Media type is not appropriate.");
                    return;
                }

                if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
                    String thumbUrl = CommonUtil.thumbURLMagazine(mediaList.get(position).getMediaId(), context);
                    DownloadedMagazineMedia downloadedMagazineMediaData =
                            (new MagazineDao()).getDownloadMagazineMediaData(magazineId, mediaList.get(position).getMediaId());
                    if (downloadedMagazineMediaData.getFilePath() != null) {
                        if ((new File(downloadedMagazineMediaData.getFilePath()).exists())) {

                            alreadyDownloadedMediaAlert(mediaList.get(position).getMediaTitle(),
                                    mediaList.get(position).getMediaId(), mediaList.get(position).getMediaType().name(), thumbUrl);

                        } else {
                            callMediaDownloadService(mediaList.get(position).getMediaTitle(),
                                    mediaList.get(position).getMediaId(), mediaList.get(position).getMediaType().name(), thumbUrl);
                        }
                    } else {
                        callMediaDownloadService(mediaList.get(position).getMediaTitle(),
                                mediaList.get(position).getMediaId(), mediaList.get(position).getMediaType().name(), thumbUrl);
                    }

                } else {
                    CommonUtil.showAlert(context, "No internet connection");
                }


            }
        });
    }

    /**
     * Highlights the comment tab, tells the host activity which panel to show, and fetches
     * comments when online; the cast requires the host to be a MagazineDetailsActivity.
     */
    private void actionOnCommentClick() {
        viewChat.setBackgroundColor(Color.parseColor("#00AAD6"));
        viewLike.setBackgroundColor(Color.parseColor("#ffffff"));
        viewStar.setBackgroundColor(Color.parseColor("#ffffff"));

        ((MagazineDetailsActivity) getActivity()).visibleInvisible("comment");
        if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
            callCommentListService(mediaList.get(position).getMediaId(), position);
        } else {
            CommonUtil.showAlert(context, "No internet connection");
        }

    }

    /**
     * Same steps as the comment tab but for likes, and the result is shown with the "like" adapter
     * type.
     */
    private void actionOnLikeClick() {
        viewChat.setBackgroundColor(Color.parseColor("#ffffff"));
        viewLike.setBackgroundColor(Color.parseColor("#00AAD6"));
        viewStar.setBackgroundColor(Color.parseColor("#ffffff"));

        ((MagazineDetailsActivity) getActivity()).visibleInvisible("like");
        if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
            callLikeListService(mediaList.get(position).getMediaId(), position);
        } else {
            CommonUtil.showAlert(context, "No internet connection");
        }

    }

    /**
     * Highlights the rating tab and fetches ratings; unlike the other two tabs it does not call
     * visibleInvisible on the host activity.
     */
    private void actionOnRatingClick() {
        setDataClear();
        viewChat.setBackgroundColor(Color.parseColor("#ffffff"));
        viewLike.setBackgroundColor(Color.parseColor("#ffffff"));
        viewStar.setBackgroundColor(Color.parseColor("#00AAD6"));
        if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
            callRatingListService(mediaList.get(position).getMediaId(), position);
        } else {
            CommonUtil.showAlert(context, "No internet connection");
        }

    }

    /**
     * The dialog cannot be cancelled, so it closes only through Yes, which downloads again and
     * overwrites the file, or No, which does nothing.
     */
    private void alreadyDownloadedMediaAlert(final String mediaTitle, final long mediaId, final String mediaType, final String thumbUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                di.dismiss();
                callMediaDownloadService(mediaTitle, mediaId, mediaType, thumbUrl);

            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                di.dismiss();
            }
        }).setTitle("Download Media").setMessage("File is already downloaded. Do you want to download again?");
        AlertDialog a = builder.create();
        a.setCancelable(false);
        a.show();
    }

    /**
     * The dialog is not cancellable; only Yes goes on to the delete request.
     */
    private void showDeleteDialog(final long mediaId, final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                di.dismiss();

                deleteMedia(mediaId, pos);

            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int i) {
                di.dismiss();
            }
        }).setTitle("Delete Media").setMessage("Are you sure you want to delete this media?");
        AlertDialog a = builder.create();
        a.setCancelable(false);
        a.show();
    }


    /**
     * On success, and only when the first payload entry carries a message, the item is removed
     * from the shared list and from the local database; a failed call leaves both unchanged.
     */
    private void deleteMedia(final long mediaId, final int pos) {
        RapportApplication.getRestClient().getActivityService().newDeleteMagazineMedia(magazineId, mediaId, SharedPreferenceUtil.getEmployeeID(context),
                SharedPreferenceUtil.getDoaminName(context), SharedPreferenceUtil.getAuthKey(context),
                SharedPreferenceUtil.getVersion(context), new Callback<MediaOperationsResponse>() {
                    @Override
                    public void success(MediaOperationsResponse newResponse, Response response) {
                        if (newResponse.payload.get(0).message != null) {
                            if (newResponse.payload.get(0).message != null) {
                                // Removing by index shifts every later item down one place in the
                                // shared static list that all pages read.
                                mediaList.remove(pos);
                                magazineDao.deleteMedia(magazineId, mediaId);
                            }
                        }

                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }


    /**
     * Looks up the download record first, then chooses by type between the local file (when its
     * path is set and the file exists) and the network URL (when online), with a different alert
     * for a deleted file and for a file never downloaded.
     */
    private void openMedia(String url, String mediaType, long mediaId, boolean isPointTaken, int position) {

        Log.d(TAG, "isPointTaken:" + isPointTaken);
        // A null file path in the record is treated as never downloaded.
        DownloadedMagazineMedia downloadedMagazineMediaData =
                (new MagazineDao()).getDownloadMagazineMediaData(magazineId, mediaList.get(position).getMediaId());

        // A local video is opened with startActivity and no ids, so no result comes back and no
        // points are requested; the streaming path uses showVideoView, which does expect a result.
        if (mediaType.equalsIgnoreCase("video")) {

            if (downloadedMagazineMediaData.getFilePath() != null) {
                if ((new File(downloadedMagazineMediaData.getFilePath()).exists())) {
                    String filePath = downloadedMagazineMediaData.getFilePath();
                    Intent videoIntent = new Intent(context, VideoViewPopUp.class);
                    videoIntent.putExtra("media_url", filePath);
                    context.startActivity(videoIntent);
                } else {
                    if ((NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED)) {
                        showVideoView(url, context, mediaId, isPointTaken, position);
                    } else {
                        CommonUtil.showAlert(context, "Media deleted from file system. Please download again");
                    }

                }
            } else {
                if ((NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED)) {
                    showVideoView(url, context, mediaId, isPointTaken, position);
                } else {
                    CommonUtil.showAlert(context, "Media is not downloaded yet and no internet connection");
                }
            }


        } else if (mediaType.equalsIgnoreCase("PDF")) {
            // A local PDF goes to any app that handles application/pdf through a chooser;
            // otherwise the URL is opened in WebViewActivity through a web document viewer, for a
            // result that onActivityResult checks.
            if (downloadedMagazineMediaData.getFilePath() != null) {
                File pdfFile = new File(downloadedMagazineMediaData.getFilePath());

                if (pdfFile.exists()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.fromFile(pdfFile);
                    intent.setDataAndType(uri, "application/pdf");
                    // FLAG_ACTIVITY_NO_HISTORY keeps the viewer activity out of the back stack
                    // once the user leaves it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    Intent openFileIntent = Intent.createChooser(intent, "Open File");
                    context.startActivity(openFileIntent);
                } else {
                    if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        try {
                            // The media URL is URL-encoded because it becomes a query value inside
                            // the viewer URL; for example an '&' in it becomes %26 instead of
                            // starting a new parameter.
                            String fileUrl = "https://drive.google.com/viewerng/viewer?embedded=true&url=" +
                                    URLEncoder.encode(url, "UTF-8");

                            intent.putExtra("url", fileUrl);
                            intent.putExtra("magazine_id", magazineId);
                            intent.putExtra("media_id", mediaId);
                            intent.putExtra("media_pos", position);
                            // The ids and position go with the request so the result intent can
                            // name the media that was viewed.
                            startActivityForResult(intent, MagazineLandingActivity.REQ_CODE_MEDIA_PLAYED);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    } else {
                        CommonUtil.showAlert(context, "Media deleted from file system. Please download again");
                    }
                }
            } else {
                if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    try {
                        String fileUrl = "https://drive.google.com/viewerng/viewer?embedded=true&url=" +
                                URLEncoder.encode(url, "UTF-8");

                        intent.putExtra("url", fileUrl);
                        intent.putExtra("magazine_id", magazineId);
                        intent.putExtra("media_id", mediaId);
                        intent.putExtra("media_pos", position);
                        startActivityForResult(intent, MagazineLandingActivity.REQ_CODE_MEDIA_PLAYED);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                } else {
                    CommonUtil.showAlert(context, "Media is not downloaded yet and no internet connection");
                }
            }
        } else if (mediaType.equalsIgnoreCase("image")) {
            // Images are shown from disk when the recorded file exists, and otherwise loaded from
            // the URL when online.
            if (downloadedMagazineMediaData.getFilePath() != null) {


                if ((new File(downloadedMagazineMediaData.getFilePath()).exists())) {
                    String filePath = downloadedMagazineMediaData.getFilePath();
                    CommonUtil.showImageViewFromDisk(filePath, context);
                } else {
                    if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
                        CommonUtil.showImageView(url, context);
                    } else {
                        CommonUtil.showAlert(context, "Media deleted from file system. Please download again");
                    }
                }
            } else {
                if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
                    CommonUtil.showImageView(url, context);
                } else {
                    CommonUtil.showAlert(context, "Media is not downloaded yet and no internet connection");
                }
            }

            // Media Image points
            if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED && !isPointTaken) {
                // Viewing an image requests points right after the show call, whether it came from
                // disk or the network, but only when online, when no point is taken yet, and only
                // for magazine-type items.
                if(magazineType.equalsIgnoreCase(MagazineEnvelope.MagazineType.MAGAZINE.name()) ) {
                    updatePointsService(magazineId, mediaId);
                }
            }

        } else if (mediaType.equalsIgnoreCase("audio")) {
            // Audio plays from the local path or the stream URL; points are requested only when
            // playback completes, inside playAudio.
            if (downloadedMagazineMediaData.getFilePath() != null) {
                if ((new File(downloadedMagazineMediaData.getFilePath()).exists())) {
                    String filePath = downloadedMagazineMediaData.getFilePath();
                    playAudio(filePath, context, mediaId, isPointTaken);
                } else {
                    if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
                        playAudio(url, context, mediaId, isPointTaken);
                    } else {
                        CommonUtil.showAlert(context, "Media deleted from file system. Please download again");
                    }
                }
            } else {
                if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED) {
                    playAudio(url, context, mediaId, isPointTaken);
                } else {
                    CommonUtil.showAlert(context, "Media is not downloaded yet and no internet connection");
                }
            }
        }
    }

    /**
     * Fetches the comment rows for the media and shows them through setMediaData with the
     * "comment" type; the position parameter is not used in the request.
     */
    private void callCommentListService(long mediaId, int position) {
        RapportApplication.getRestClient().getActivityService().newGetMagazineMediaComment(magazineId, mediaId, SharedPreferenceUtil.getEmployeeID(context),
                SharedPreferenceUtil.getDoaminName(context), SharedPreferenceUtil.getAuthKey(context),
                SharedPreferenceUtil.getVersion(context), new Callback<MediaDataResponse>() {
                    @Override
                    public void success(MediaDataResponse mediaDataResponse, Response response) {
                        setMediaData(mediaDataResponse, "comment");

                    }

                    // Failures show the error message, and the list keeps whatever it showed
                    // before, which is empty after a tab switch.
                    @Override
                    public void failure(RetrofitError error) {
                        CommonUtil.showAlert(context, error.getMessage());
                    }
                });
    }

    /**
     * Fetches the like rows and shows them through setMediaData with the "like" type; failures
     * show the error text in an alert.
     */
    private void callLikeListService(long mediaId, int position) {
        RapportApplication.getRestClient().getActivityService().newGetMagazineMediaLike(magazineId, mediaId, SharedPreferenceUtil.getEmployeeID(context),
                SharedPreferenceUtil.getDoaminName(context), SharedPreferenceUtil.getAuthKey(context),
                SharedPreferenceUtil.getVersion(context), new Callback<MediaDataResponse>() {
                    @Override
                    public void success(MediaDataResponse mediaDataResponse, Response response) {
                        setMediaData(mediaDataResponse, "like");
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        CommonUtil.showAlert(context, error.getMessage());
                    }
                });
    }

    /**
     * Reads only the first payload entry: a specific response code shows its message, and a null
     * evaluation result then also shows "No data found", so both alerts can appear for one
     * response.
     */
    private void callRatingListService(long mediaId, int position) {
        RapportApplication.getRestClient().getActivityService().getMediaEvalResult(magazineId, mediaId,
                SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context),
                SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new Callback<MagazineRatingResponse>() {
                    @Override
                    public void success(MagazineRatingResponse response, Response response1) {
                        if (response.getPayload().get(0).getResponseCode() != null) {
                            if (response.getPayload().get(0).getResponseCode().equals("1900")) {
                                CommonUtil.showAlert(context, response.getPayload().get(0).getMessage());
                            }
                        }
                        if (response.getPayload().get(0).getEvalResult() == null) {
                            CommonUtil.showAlert(context, "No data found");
                        } else {
                            setRatingData(response);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        CommonUtil.showAlert(context, error.getMessage());
                    }
                });
    }

    /**
     * Rows are shown only when the first payload entry has no message; with a message nothing is
     * installed, so the list stays as the tab handler left it, which is empty.
     */
    private void setMediaData(MediaDataResponse response, String type) {
        if (response.payload.get(0).message == null) {
            // Copies the payload into a new ArrayList so the adapter gets its own list object,
            // separate from the response's.
            ArrayList<MediaDataResponse.Payload> data = new ArrayList<>();
            data.addAll(response.payload);


            // A new adapter is built for every response, and its player is released in
            // onDestroyView only if it is still the list's adapter then.
            MediaDataAdapter adapter = new MediaDataAdapter(context, data, type);
            lvMediaData.setAdapter(adapter);
            lvMediaData.setExpanded(true);
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Shows the first payload entry's evaluation results in the same list view, replacing any
     * comment or like adapter.
     */
    private void setRatingData(MagazineRatingResponse response) {

        MagazineMediaRatingAdapter adapter = new MagazineMediaRatingAdapter(context, response.getPayload().get(0).getEvalResult());
        lvMediaData.setAdapter(adapter);
        lvMediaData.setExpanded(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * A null adapter empties the shared list view; all three tab handlers call this before they
     * load new rows.
     */
    private void setDataClear() {
        lvMediaData.setAdapter(null);
    }

    /**
     * Plays audio in a full-screen translucent dialog with a play/pause button and a seek bar; the
     * player lives only as long as the dialog.
     */
    private void playAudio(String location, Context context, final long mediaId, final boolean isPointTaken) {
        View audioView = LayoutInflater.from(context).inflate(R.layout.pop_up_audio_player, null);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(audioView);
        dialog.show();

        final Handler seekHandler = new Handler();
        final SeekBar seekbar = (SeekBar) audioView.findViewById(R.id.seekBar);
        final ImageView playButton = (ImageView) audioView.findViewById(R.id.imgPlayPause);

        // MediaPlayer.create returns an already prepared player, or null when the source cannot be
        // opened, in which case the dialog closes and a failure alert is shown.
        final MediaPlayer player = MediaPlayer.create(context, Uri.parse(location));
        if (player == null) {
            dialog.dismiss();
            CommonUtil.showAlert(context, "Media playback failed.");
            return;
        }
        // The bar's range and its progress are both in milliseconds; for example a 180000 ms track
        // puts the bar halfway at 90 s.
        seekbar.setMax(player.getDuration());
        // The bar only shows progress here; no seek listener is attached, so the user cannot move
        // playback with it.
        seekbar.setClickable(false);

        // Toggles playback and swaps the icon: a playing player shows the play icon after pausing,
        // a paused one shows the pause icon after starting.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (player.isPlaying()) {
                    playButton.setImageResource(R.drawable.play);
                    player.pause();
                } else {
                    playButton.setImageResource(R.drawable.pause);
                    player.start();
                }
            }
        });

        // Reschedules itself on the handler every 1000 ms, so the updates continue until the
        // dismiss listener removes the callback.
        final Runnable run = new Runnable() {
            @Override
            public void run() {
                // Updates the SeekBar every second
                seekbar.setProgress(player.getCurrentPosition());
                seekHandler.postDelayed(this, 1000);
            }
        };
        // Called once right away so the bar is set before the first delayed update.
        run.run();

        // Playback starts immediately because create already prepared the player.
        player.start();

        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });
        // Dismissing the dialog stops the update loop first and then stops and releases the
        // player, so no update touches the player after release.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                seekHandler.removeCallbacks(run);
                player.stop();
                player.release();
            }
        });

        // On completion, points are requested only when online, when no point was taken before the
        // dialog opened, and only for magazine-type items.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                Log.d(TAG, "audio listen completed");
                if (NetworkUtil.getConnectivityStatus(getActivity()) != NetworkUtil.TYPE_NOT_CONNECTED && !isPointTaken) {
                    if(magazineType.equalsIgnoreCase(MagazineEnvelope.MagazineType.MAGAZINE.name())) {
                        updatePointsService(magazineId, mediaId);
                    }
                }
            }
        });

    }

    /**
     * Sends the URL along with the ids, the point flag and the position so VideoViewPopUp can
     * return them in the result that onActivityResult reads.
     */
    private void showVideoView(String location, Context context, long mediaId, boolean isPointTaken, int position) {

        Intent videoIntent = new Intent(context, VideoViewPopUp.class);
        videoIntent.putExtra("media_url", location);
        videoIntent.putExtra("magazine_id", magazineId);
        videoIntent.putExtra("media_id", mediaId);
        videoIntent.putExtra("isPointTaken", isPointTaken);
        videoIntent.putExtra("media_pos", position);
        startActivityForResult(videoIntent, MagazineLandingActivity.REQ_CODE_MEDIA_PLAYED);
    }

    /**
     * Reports a visit to the media so the server can award points; the shared progress dialog
     * stays up until either callback dismisses it.
     */
    private void updatePointsService(long magazineId, long mediaId) {
        progressDialog.show();

        // This call sends the domain from getDomainNameOnly, while the list and delete calls send
        // getDoaminName.
        RapportApplication.getRestClient().getActivityService().visitMagazineMedia(
                magazineId, mediaId, SharedPreferenceUtil.getEmployeeID(context),
                SharedPreferenceUtil.getDomainNameOnly(context), SharedPreferenceUtil.getAuthKey(context),
                SharedPreferenceUtil.getVersion(context), new Callback<MediaDataResponse>() {
                    @Override
                    public void success(MediaDataResponse mediaDataResponse, Response response) {
                        Log.d("Media visit response", "" + mediaDataResponse);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e("Time after ud failure", String.valueOf(System.currentTimeMillis()));
                        CommonUtil.showAlert(context, error.getMessage());
                        progressDialog.dismiss();
                    }
                });

    }

    /**
     * Handles results from the video and web PDF viewers and requests points when the result says
     * the media was played, the point is not yet taken, the device is online and the magazine type
     * matches.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == MagazineLandingActivity.REQ_CODE_MEDIA_PLAYED && resultCode == Activity.RESULT_OK) {

            // The ids come from the result data rather than the fields. The point flag defaults to
            // true, so a result without it never requests points, and a missing played flag counts
            // as not played.
            boolean isMediaPlayed = data.getBooleanExtra("isMediaPlayed", false);
            long magazineId = data.getLongExtra("magazine_id", 0);
            long mediaId = data.getLongExtra("media_id", 0);
            boolean pointTaken = data.getBooleanExtra("isPointTaken", true);

            if (NetworkUtil.getConnectivityStatus(context) != NetworkUtil.TYPE_NOT_CONNECTED && isMediaPlayed && !pointTaken) {
                if(magazineType.equalsIgnoreCase(MagazineEnvelope.MagazineType.MAGAZINE.name())) {
                    updatePointsService(magazineId, mediaId);
                }
            }

        }
    }

    /**
     * Downloads the media on a background thread, writes it to external storage, and saves a
     * download record; progress values are used only as success or failure flags for alerts on the
     * UI thread.
     */
    private void callMediaDownloadService(final String mediaTitle, final long mediaId, final String mediaType, final String urlLocation) {
        // Download the file using asynctask

        new AsyncTask<Void, Boolean, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // onPreExecute runs on the UI thread before the background work, so the dialog is
                // already up when the copy starts.
                progressDialog.show();

            }

            @Override
            protected Void doInBackground(Void... voids) {
                int count;
                URLConnection conection = null;
                try {
                    URL url = new URL(urlLocation);
                    conection = url.openConnection();
                    InputStream input = null;
                    OutputStream output = null;
                    try {
                        input = conection.getInputStream();
                        String extension = "";

                        // The extension comes from the media type name; for example media id 42 of
                        // type VIDEO is saved as 42.mp4. A type that matches none of these leaves
                        // the extension empty, giving a name like "42." with a trailing dot.
                        if (mediaType.equalsIgnoreCase(MagazineEnvelope.MediaType.VIDEO.name())) {
                            extension = "mp4";
                        } else if (mediaType.equalsIgnoreCase(MagazineEnvelope.MediaType.AUDIO.name())) {
                            extension = "mp3";
                        } else if (mediaType.equalsIgnoreCase(MagazineEnvelope.MediaType.PDF.name())) {
                            extension = "pdf";
                        } else if (mediaType.equalsIgnoreCase(MagazineEnvelope.MediaType.IMAGE.name())) {
                            extension = "jpeg";
                        }

                        String fileName = mediaId + "." + extension;
                        File sdCard = Environment.getExternalStorageDirectory();
                        // The folder is created with any missing parents, and a second download of
                        // the same media overwrites the same file name.
                        File folder = new File(sdCard + "/SIBO Task Force/Magazine/Media");

                        if (!folder.exists()) {
                            folder.mkdirs();
                        }

                        File file = new File(folder, fileName);

                        // Output stream to write file
                        output = new FileOutputStream(file);
                        // Copies 1 KB at a time until read returns -1 at the end of the stream.
                        byte data[] = new byte[1024];
                        while ((count = input.read(data)) != -1) {
                            output.write(data, 0, count);


                        }

                        Log.d(TAG, "Downloaded magazine media for " + mediaId);
                        // Success is published right after the copy finishes and before the record
                        // is written; the record then stores the path that openMedia and the
                        // download icon check.
                        publishProgress(true);
                        List<DownloadedMagazineMedia> downloadedMagazineMediaDataList = new ArrayList<>();
                        // The record gets an empty magazine title, the current time in
                        // milliseconds as its create time, and the raw media type string.
                        DownloadedMagazineMedia downloadedMagazineMediaData = new DownloadedMagazineMedia(magazineId);
                        downloadedMagazineMediaData.setMediaId(mediaId);
                        downloadedMagazineMediaData.setFileExtension(extension);
                        downloadedMagazineMediaData.setFileName(fileName);
                        downloadedMagazineMediaData.setFilePath(file.getPath());
                        downloadedMagazineMediaData.setMagazineTitle("");
                        downloadedMagazineMediaData.setMediaTitle(mediaTitle);
                        downloadedMagazineMediaData.setDomain(SharedPreferenceUtil.getDomainNameOnly(context));
                        Calendar c = Calendar.getInstance();
                        long millis = c.getTimeInMillis();
                        downloadedMagazineMediaData.setCreateTime(millis);
                        downloadedMagazineMediaData.setType(mediaType);
                        downloadedMagazineMediaDataList.add(downloadedMagazineMediaData);

                        (new MagazineDao()).addOrUpdateDownloadedMediaRecords(downloadedMagazineMediaDataList);

                    } catch (IOException e) {
                        // An I/O error while opening the stream or copying publishes failure, and
                        // no download record is saved.
                        e.printStackTrace();
                        publishProgress(false);
                    } finally {
                        // Both streams are closed whatever happened; a failure to close also
                        // publishes failure, so a user can see a success alert followed by a
                        // failure alert.
                        if (input != null) {
                            try {
                                input.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                publishProgress(false);
                            }
                        }
                        if (output != null) {
                            try {
                                output.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                publishProgress(false);
                            }
                        }

                    }
                } catch (FileNotFoundException ex) {
                    // Errors from building the URL or opening the connection publish failure as
                    // well; both catches treat every such error the same way.
                    publishProgress(false);
                } catch (IOException exI) {
                    publishProgress(false);
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Boolean... values) {
                super.onProgressUpdate(values);

                // Each published value shows its own alert, so one download can raise more than
                // one alert.
                if (values[0]) {
                    CommonUtil.showAlert(context, "Media downloaded successfully.");
                } else {
                    CommonUtil.showAlert(context, "Media downloading failed.");
                }
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                // The dialog is dismissed after the background work ends, whether the download
                // succeeded or failed.
                progressDialog.dismiss();
            }
        }.execute();
    }
}
