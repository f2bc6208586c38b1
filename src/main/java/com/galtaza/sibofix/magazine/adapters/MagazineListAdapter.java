/*
 * Renders a list of magazine envelopes as rows: a cover thumbnail, a creator line and a
 * description cut to two lines. Contest magazines also get a button whose label depends on the
 * user's role and the contest status. getView binds each row through a ViewHolder kept in the
 * row's tag, then attaches click listeners that open the landing or upload screens, an info dialog
 * or a creator action dialog. The action dialog leads to the publish-count dialog or straight to
 * one of four call*Service methods. Each of those checks connectivity, shows the shared progress
 * dialog and sends the request with credentials read from shared preferences. On a 1900 response
 * code it changes the status of the entry at the bound position in magazineList, saves the whole
 * list through MagazineDao and refreshes the rows.
 */
package com.galtaza.sibofix.magazine.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.ParticipantsListActivity;
import com.galtaza.sibofix.activities.UploadActivity;
import com.galtaza.sibofix.components.XpRobotoaRegular;
import com.galtaza.sibofix.magazine.activities.MagazineContestCreateActivity;
import com.galtaza.sibofix.magazine.activities.MagazineLandingActivity;
import com.galtaza.sibofix.magazine.db.MagazineDao;
import com.galtaza.sibofix.magazine.envelopes.MagazineEnvelope;
import com.galtaza.sibofix.magazine.responses.MagazineCommonResponses;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.CustomProgressDialog;
import com.galtaza.sibofix.util.RapportApplication;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.util.NetworkUtil;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The same list passed to ArrayAdapter is also kept as magazineList. getCount and getItem read it
 * directly, and the service callbacks change it in place before calling notifyDataSetChanged.
 */
public class MagazineListAdapter extends ArrayAdapter<MagazineEnvelope> {

    /**
     * Stays null until getView inflates a row. The service methods use it without a null check;
     * they are reached only through listeners set on inflated rows, so by then getView has already
     * created it.
     */
    private CustomProgressDialog progressDialog;
    private Context context;
    /**
     * Shared with the superclass and mutated by the service callbacks through setStatus and
     * remove. The rows show those changes only after notifyDataSetChanged.
     */
    private List<MagazineEnvelope> magazineList;

    /**
     * Holds the child views of one inflated row so that a recycled row can skip the findViewById
     * calls. It is stored as the row's tag and read back when convertView is reused.
     */
    static class ViewHolder {
        public TextView tvMagazineTitle;
        public TextView tvCreatedBy;
        public RoundedImageView ivMagazineCover;
        public LinearLayout llMagazineList;
        public TextView btnContest;
        public TextView tvMagazineDesc;
        public TextView tvClickMore;
        public ImageView ivMenu;
        public ImageView ivMagazineType;
        public LinearLayout llContest;
        public RelativeLayout rlViewAction;
    }

    /**
     * resource is only forwarded to ArrayAdapter. getView always inflates adapter_magazine_list
     * itself.
     */
    public MagazineListAdapter(Context context, int resource,
                               List<MagazineEnvelope> magazineList) {
        super(context, resource, magazineList);
        this.context = context;
        this.magazineList = magazineList;
    }

    /**
     * Counts magazineList directly, so a remove in callFinishContestService shrinks the list on
     * the next layout pass.
     */
    @Override
    public int getCount() {
        return magazineList.size();
    }

    @Override
    public MagazineEnvelope getItem(int position) {
        return magazineList.get(position);
    }

    /**
     * The position doubles as the id, so ids shift when an entry is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one row. It inflates a row or reuses convertView, sets the text, cover and contest
     * controls, and replaces all four click listeners so they act on this position's envelope. It
     * then checks the description length once layout has run. Every branch sets visibility
     * explicitly, because a reused row keeps whatever the previous magazine left behind.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final MagazineEnvelope magazineEnvelope = getItem(position);
        if (convertView == null) {
            // progressDialog is a single field created with the first inflated row. The four
            // call*Service methods all show and dismiss that one instance, not one tied to the
            // row that was tapped.
            if (progressDialog == null) progressDialog = new CustomProgressDialog(context, R.drawable.loader_small);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_magazine_list, parent, false);
            holder = new ViewHolder();
            holder.tvMagazineTitle = (TextView) convertView.findViewById(R.id.tvMagazineTitle);
            holder.tvCreatedBy = (TextView) convertView.findViewById(R.id.tvCreatedBy);
            holder.tvMagazineDesc = (TextView) convertView.findViewById(R.id.tvMagazineDesc);
            holder.tvClickMore = (TextView) convertView.findViewById(R.id.tvClickMore);
            holder.ivMagazineCover = (RoundedImageView) convertView.findViewById(R.id.ivMagazineCover);
            holder.llMagazineList = (LinearLayout) convertView.findViewById(R.id.llMagazineList);
            holder.btnContest = (TextView) convertView.findViewById(R.id.btnContest);
            holder.ivMenu = (ImageView) convertView.findViewById(R.id.ivMenu);
            holder.llContest = (LinearLayout) convertView.findViewById(R.id.llContest);
            holder.ivMagazineType = (ImageView) convertView.findViewById(R.id.ivMagazineType);
            holder.rlViewAction = (RelativeLayout) convertView.findViewById(R.id.rlViewAction);
            // Storing the holder in the tag lets the else branch below recover it without another
            // lookup.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvMagazineTitle.setText(magazineEnvelope.getTitle());
        // The thumb id is turned into a URL by CommonUtil. The image is resized to 360x180, and
        // the placeholder shows until the load finishes. Picasso's into() on a reused ImageView
        // drops the request made for that view's previous row.
        long coverThumbId;
        coverThumbId = magazineEnvelope.getCoverThumbId();
        Picasso.with(context)
                .load(CommonUtil.magazinethumbURL(coverThumbId, context))
                .resize(360, 180).placeholder(R.drawable.image_place_holder)
                .into(holder.ivMagazineCover);
        // A null creator name still shows the label prefix, with nothing after it.
        holder.tvCreatedBy.setText(magazineEnvelope.getCreatorName() != null ? "Created By : " + magazineEnvelope.getCreatorName() : "Created By : ");
        // Type, role and status are matched against enum names without regard to case, so
        // "contest" and "CONTEST" both count as a contest.
        if (magazineEnvelope.getType().equalsIgnoreCase(MagazineEnvelope.MagazineType.CONTEST.name())) {
            holder.ivMagazineType.setVisibility(View.VISIBLE);
            holder.llContest.setVisibility(View.VISIBLE);
            // recycled rows may have hidden the button earlier
            holder.btnContest.setVisibility(View.VISIBLE);
            // The action icon appears only for a creator whose contest is STARTED or
            // RESULT_PUBLISHED. A creator whose contest is still CREATED gets the "start contest"
            // button instead and no action icon.
            if (magazineEnvelope.getUserRole().equalsIgnoreCase(MagazineEnvelope.UserRole.CREATOR.name()) &&
                    (magazineEnvelope.getStatus().equalsIgnoreCase(MagazineEnvelope.MagazineStatus.STARTED.name()) || magazineEnvelope.getStatus().equalsIgnoreCase(MagazineEnvelope.MagazineStatus.RESULT_PUBLISHED.name()))) {
                holder.rlViewAction.setVisibility(View.VISIBLE);
            } else {
                holder.rlViewAction.setVisibility(View.GONE);
            }
            // Participant labels. An upload is offered only while the contest is STARTED and no
            // media has been uploaded; after an upload the same status gives "view my response".
            // RESULT_PUBLISHED gives "view result". Any other status, for example FINISHED, hides
            // the button.
            if (magazineEnvelope.getUserRole().equalsIgnoreCase(MagazineEnvelope.UserRole.PARTICIPANT.name())) {
                if (!magazineEnvelope.isMediaUploaded() && magazineEnvelope.getStatus().equalsIgnoreCase(MagazineEnvelope.MagazineStatus.STARTED.name())) {
                    holder.btnContest.setText("upload");
                } else if (magazineEnvelope.getStatus().equalsIgnoreCase(MagazineEnvelope.MagazineStatus.STARTED.name())) {
                    holder.btnContest.setText("view my response");
                } else if (magazineEnvelope.getStatus().equalsIgnoreCase(MagazineEnvelope.MagazineStatus.RESULT_PUBLISHED.name())) {
                    holder.btnContest.setText("view result");
                } else {
                    holder.btnContest.setVisibility(View.GONE);
                }
            } else if (magazineEnvelope.getUserRole().equalsIgnoreCase(MagazineEnvelope.UserRole.CREATOR.name())) {
                if (magazineEnvelope.getStatus().equalsIgnoreCase(MagazineEnvelope.MagazineStatus.CREATED.name())) {
                    holder.btnContest.setText("start contest");
                } else if (magazineEnvelope.getStatus().equalsIgnoreCase(MagazineEnvelope.MagazineStatus.STARTED.name())) {
                    holder.btnContest.setText("view responses");
                } else if (magazineEnvelope.getStatus().equalsIgnoreCase(MagazineEnvelope.MagazineStatus.RESULT_PUBLISHED.name())) {
                    holder.btnContest.setText("view results");
                } else {
                    holder.btnContest.setVisibility(View.GONE);
                }
            } else if (magazineEnvelope.getUserRole().equalsIgnoreCase(MagazineEnvelope.UserRole.EVALUATOR.name())) {
                if (magazineEnvelope.getStatus().equalsIgnoreCase(MagazineEnvelope.MagazineStatus.STARTED.name())) {
                    holder.btnContest.setText("evaluate");
                } else if (magazineEnvelope.getStatus().equalsIgnoreCase(MagazineEnvelope.MagazineStatus.RESULT_PUBLISHED.name())) {
                    holder.btnContest.setText("view results");
                } else {
                    holder.btnContest.setVisibility(View.GONE);
                }
            } else if (magazineEnvelope.getUserRole().equalsIgnoreCase(MagazineEnvelope.UserRole.OBSERVER.name())) {
                if (magazineEnvelope.getStatus().equalsIgnoreCase(MagazineEnvelope.MagazineStatus.STARTED.name())) {
                    holder.btnContest.setText("view responses");
                } else if (magazineEnvelope.getStatus().equalsIgnoreCase(MagazineEnvelope.MagazineStatus.RESULT_PUBLISHED.name())) {
                    holder.btnContest.setText("view results");
                } else {
                    holder.btnContest.setVisibility(View.GONE);
                }
            }
        } else {
            // Non-contest rows hide the type icon and the contest strip. This resets rows that
            // last showed a contest.
            holder.ivMagazineType.setVisibility(View.GONE);
            holder.llContest.setVisibility(View.GONE);
        }
        // Tapping anywhere on the row opens MagazineLandingActivity with the envelope's fields as
        // extras. "tp" and "up" carry getTotalPoints and getUserPoints.
        holder.llMagazineList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                long magazineId = magazineEnvelope.getMagazineId();
                Intent intent = new Intent(context, MagazineLandingActivity.class);
                intent.putExtra("magazine_id", magazineId);
                intent.putExtra("magazine_name", magazineEnvelope.getTitle());
                intent.putExtra("magazine_desc", magazineEnvelope.getDiscription());
                intent.putExtra("magazine_type", magazineEnvelope.getType());
                intent.putExtra("magazine_status", magazineEnvelope.getStatus());
                intent.putExtra("thumb_id", magazineEnvelope.getCoverThumbId());
                intent.putExtra("tp", magazineEnvelope.getTotalPoints());
                intent.putExtra("up", magazineEnvelope.getUserPoints());
                intent.putExtra("user_role", magazineEnvelope.getUserRole());
                context.startActivity(intent);
            }
        });
        // The "more" link appears only when the description overflows, as decided in the posted
        // Runnable below. It shows the full text in a dialog.
        holder.tvClickMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMagazineInfoAlert(magazineEnvelope.getTitle(), magazineEnvelope.getDiscription());
            }
        });
        // This passes both the envelope and its position, because the services reached from the
        // dialog update magazineList by index.
        holder.rlViewAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserRoleAlert(magazineEnvelope, position);
            }
        });
        // The click action repeats part of the label logic. A participant upload case opens
        // UploadActivity, and a creator with a CREATED contest starts the contest in place. Every
        // other case, including evaluate and view results, opens the landing screen with the same
        // extras as a row tap.
        holder.btnContest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (magazineEnvelope.getUserRole().equalsIgnoreCase(MagazineEnvelope.UserRole.PARTICIPANT.name()) && !(magazineEnvelope.isMediaUploaded()) && magazineEnvelope.getStatus().equalsIgnoreCase(MagazineEnvelope.MagazineStatus.STARTED.name())) {
                    Intent intent = new Intent(context, UploadActivity.class);
                    intent.putExtra("magazine_id", magazineEnvelope.getMagazineId());
                    intent.putExtra("magazine_name", magazineEnvelope.getTitle());
                    // The media types are joined with commas and the trailing comma is cut. For
                    // example, ["image","video"] builds "image,video," and sends "image,video". An
                    // empty list builds "", so no media_type extra is added.
                    if (magazineEnvelope.getMediaTypes() != null) {
                        StringBuilder builder = new StringBuilder();
                        for (String st : magazineEnvelope.getMediaTypes()) {
                            builder.append(st + ",");
                        }
                        String mediaTypes = builder.toString();
                        if (mediaTypes.length() > 0) {
                            intent.putExtra("media_type", builder.toString().substring(0, mediaTypes.length() - 1));
                        }
                    }
                    context.startActivity(intent);
                } else if (magazineEnvelope.getUserRole().equalsIgnoreCase(MagazineEnvelope.UserRole.CREATOR.name()) && magazineEnvelope.getStatus().equalsIgnoreCase(MagazineEnvelope.MagazineStatus.CREATED.name())) {
                    // No screen opens here. The row's label changes only after the service replies
                    // with 1900 and the list is refreshed.
                    callStartContestService(magazineEnvelope.getMagazineId(), position);
                } else {
                    long magazineId = magazineEnvelope.getMagazineId();
                    Intent intent = new Intent(context, MagazineLandingActivity.class);
                    intent.putExtra("magazine_id", magazineId);
                    intent.putExtra("magazine_name", magazineEnvelope.getTitle());
                    intent.putExtra("magazine_desc", magazineEnvelope.getDiscription());
                    intent.putExtra("magazine_type", magazineEnvelope.getType());
                    intent.putExtra("magazine_status", magazineEnvelope.getStatus());
                    intent.putExtra("thumb_id", magazineEnvelope.getCoverThumbId());
                    intent.putExtra("tp", magazineEnvelope.getTotalPoints());
                    intent.putExtra("up", magazineEnvelope.getUserPoints());
                    intent.putExtra("user_role", magazineEnvelope.getUserRole());
                    context.startActivity(intent);
                }
            }
        });
        // A recycled row is still cut to two lines: the description takes all its lines again
        // before it is counted.
        holder.tvMagazineDesc.setMaxLines(Integer.MAX_VALUE);
        // The description text must be set before the post below, so the line count it reads
        // belongs to this magazine.
        holder.tvMagazineDesc.setText(magazineEnvelope.getDiscription());
        // The check is posted because TextView.getLineCount returns 0 until the view has a layout.
        // For example, a five-line description is cut to two lines with an ellipsis and the "more"
        // link is shown. A description of two lines or fewer keeps its full text and hides the
        // link.
        holder.tvMagazineDesc.post(new Runnable() {
            @Override
            public void run() {
                if (holder.tvMagazineDesc.getLineCount() > 2) {
                    holder.tvMagazineDesc.setEllipsize(TextUtils.TruncateAt.END);
                    holder.tvMagazineDesc.setMaxLines(2);
                    holder.tvClickMore.setVisibility(View.VISIBLE);
                } else {
                    holder.tvClickMore.setVisibility(View.GONE);
                }
            }
        });
        return convertView;
    }

    /**
     * Shows the full title and description in a title-less dialog using the transparent style.
     * Cancelable means the back key closes it. The close icon's listener is attached after show(),
     * which is fine because it only runs on a later tap.
     */
    private void openMagazineInfoAlert(String title, String description) {
        final Dialog dialog = new Dialog(context, R.style.TransparentProgressDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_magazine_info);
        XpRobotoaRegular tvMagazineInfo = (XpRobotoaRegular) dialog.findViewById(R.id.tvMagazineInfo);
        XpRobotoaRegular tvMagazineTitle = (XpRobotoaRegular) dialog.findViewById(R.id.tvMagazineTitle);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);
        tvMagazineTitle.setText(title);
        tvMagazineInfo.setText(description);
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
     * Builds the creator action dialog for one row. All six actions are shown for the CREATOR role
     * and hidden for any other role, which leaves only the close icon. Each action dismisses the
     * dialog and then either starts a screen or calls a service with the row's magazine id and
     * position.
     */
    private void openUserRoleAlert(final MagazineEnvelope magazineEnvelope, final int position) {
        final Dialog dialog = new Dialog(context, R.style.TransparentProgressDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_magazine_user_role_views);
        Button btnActiveParticipants = (Button) dialog.findViewById(R.id.btnActiveParticipants);
        Button btnInActiveParticipants = (Button) dialog.findViewById(R.id.btnInActiveParticipants);
        Button btnManageContest = (Button) dialog.findViewById(R.id.btnManageContest);
        Button btnPublishResults = (Button) dialog.findViewById(R.id.btnPublishResults);
        Button btnUnPublishResults = (Button) dialog.findViewById(R.id.btnUnPublishResults);
        Button btnFinishContest = (Button) dialog.findViewById(R.id.btnFinishContest);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);
        dialog.setCancelable(true);
        if (magazineEnvelope.getUserRole().equalsIgnoreCase(MagazineEnvelope.UserRole.CREATOR.name())) {
            btnManageContest.setVisibility(View.VISIBLE);
            btnPublishResults.setVisibility(View.VISIBLE);
            btnUnPublishResults.setVisibility(View.VISIBLE);
            btnFinishContest.setVisibility(View.VISIBLE);
            btnActiveParticipants.setVisibility(View.VISIBLE);
            btnInActiveParticipants.setVisibility(View.VISIBLE);
        } else {
            btnManageContest.setVisibility(View.GONE);
            btnPublishResults.setVisibility(View.GONE);
            btnUnPublishResults.setVisibility(View.GONE);
            btnFinishContest.setVisibility(View.GONE);
            btnActiveParticipants.setVisibility(View.GONE);
            btnInActiveParticipants.setVisibility(View.GONE);
        }
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The publish action does not call the service directly. It opens the count dialog,
        // prefilled with the envelope's current result publish count.
        btnPublishResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openResultPublishDialog(position, magazineEnvelope.getResultPublishCount(), magazineEnvelope.getMagazineId());
            }
        });
        // Finishing calls the service right away, with no confirmation step. On success the row is
        // removed from the list.
        btnFinishContest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callFinishContestService(magazineEnvelope.getMagazineId(), position);
            }
        });
        // This reuses the contest creation screen in update mode through the update_contest flag.
        // It passes the magazine's id, title, description and thumb id.
        btnManageContest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MagazineContestCreateActivity.class);
                intent.putExtra("update_contest", true);
                intent.putExtra("magazine_id", magazineEnvelope.getMagazineId());
                intent.putExtra("magazine_name", magazineEnvelope.getTitle());
                intent.putExtra("magazine_desc", magazineEnvelope.getDiscription());
                intent.putExtra("thumb_id", magazineEnvelope.getCoverThumbId());
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        // On success, unpublishing returns the row's status to STARTED, so its button reads "view
        // responses" again.
        btnUnPublishResults.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callUnPublisFinishContestService(magazineEnvelope.getMagazineId(), position);
            }
        });
        // The active and inactive entries open the same participants screen. They differ only in
        // the page title and the participant_type key sent with it.
        btnActiveParticipants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(context, ParticipantsListActivity.class);
                intent.putExtra("magazine_id", magazineEnvelope.getMagazineId());
                intent.putExtra("page_title", "Active Participants");
                intent.putExtra("participant_type", "detailing_contest_participant_active");
                context.startActivity(intent);
            }
        });
        btnInActiveParticipants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(context, ParticipantsListActivity.class);
                intent.putExtra("magazine_id", magazineEnvelope.getMagazineId());
                intent.putExtra("page_title", "In-Active Participants");
                intent.putExtra("participant_type", "detailing_contest_participant_in_active");
                context.startActivity(intent);
            }
        });
        dialog.show();
    }

    /**
     * Asks how many results to publish and passes the chosen count, with the position and magazine
     * id, on to callPublishContestService.
     */
    private void openResultPublishDialog(final int position, final int resultPublishCount, final long magazineId) {
        final Dialog dialog = new Dialog(context, R.style.TransparentProgressDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_result_publish_dialog);
        final EditText etPublishCount = (EditText) dialog.findViewById(R.id.etPublishCount);
        Button btnCancel = (Button) dialog
                .findViewById(R.id.btnCancel);
        Button btnPublish = (Button) dialog.findViewById(R.id.btnPublish);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);
        // String.valueOf is needed because setText(int) would treat the number as a string
        // resource id.
        etPublishCount.setText(String.valueOf(resultPublishCount));
        btnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field falls back to the prefilled count. For example, with a prefill of
                // 10, clearing the field sends 10 and typing 3 sends 3.
                int publishCount = resultPublishCount;
                if (etPublishCount.getText() != null && !etPublishCount.getText().toString().isEmpty()) {
                    publishCount = Integer.parseInt(etPublishCount.getText().toString());
                }
                // The dialog closes before the request starts, so only the shared progress dialog
                // stays on screen while it runs.
                dialog.dismiss();
                callPublishContestService(position, publishCount, magazineId);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks the server to start the contest for this magazine. When there is no connection it
     * returns without any message or progress display. The callback methods run on the main
     * thread, which is why they can touch views and the adapter directly.
     */
    private void callStartContestService(final long magazineId, final int position) {
        int status = NetworkUtil.getConnectivityStatus(context);
        if (status == NetworkUtil.TYPE_NOT_CONNECTED)
            return;
        progressDialog.show();
        RapportApplication.getRestClient().getActivityService()
                .startMagazineContest(magazineId, SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context),
                        SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new Callback<MagazineCommonResponses>() {
                            @Override
                            public void success(MagazineCommonResponses magazineResponse, Response response) {
                                // Only the first payload entry is read. A code of 1900 shows its
                                // message and marks the entry STARTED. Any other code shows the
                                // message only if it is non-empty. The progress dialog is
                                // dismissed in both cases.
                                if (magazineResponse.getPayload()[0].getResponseCode() != null && magazineResponse.getPayload()[0].getResponseCode() == 1900) {
                                    CommonUtil.showAlert(context, magazineResponse.getPayload()[0].getMessage());
                                    // position is the one captured when the row was bound, so it
                                    // indexes magazineList as it was at that time.
                                    magazineList.get(position).setStatus(MagazineEnvelope.MagazineStatus.STARTED.name());
                                    MagazineDao magazineDao = new MagazineDao();
                                    // The whole in-memory list is written back, not just the entry
                                    // that changed.
                                    magazineDao.addOrUpdateMagazineRecords(magazineList);
                                    notifyDataSetChanged();
                                } else if (!TextUtils.isEmpty(magazineResponse.getPayload()[0].getMessage()))
                                    CommonUtil.showAlert(context, magazineResponse.getPayload()[0].getMessage());
                                progressDialog.dismiss();
                            }

                            @Override
                            public void failure(RetrofitError retrofitError) {
                                // On a network or HTTP failure the progress dialog is closed
                                // first, then the error's string form is shown.
                                progressDialog.dismiss();
                                CommonUtil.showAlert(context, retrofitError.toString());
                            }
                        });
    }

    /**
     * Publishes results with the chosen count. A 1900 response marks the entry RESULT_PUBLISHED,
     * so its button switches to "view results"/"view result".
     */
    private void callPublishContestService(final int position, final int publishCount, final long magazineId) {
        int status = NetworkUtil.getConnectivityStatus(context);
        if (status == NetworkUtil.TYPE_NOT_CONNECTED)
            return;
        progressDialog.show();
        RapportApplication.getRestClient().getActivityService()
                .publishMagazineContestResult(magazineId, publishCount, SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context),
                        SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new Callback<MagazineCommonResponses>() {
                            @Override
                            public void success(MagazineCommonResponses magazineResponse, Response response) {
                                // The code handling matches the other service methods: the first
                                // payload entry, 1900 for success, and the message shown only when
                                // present.
                                if (magazineResponse.getPayload()[0].getResponseCode() != null && magazineResponse.getPayload()[0].getResponseCode() == 1900) {
                                    CommonUtil.showAlert(context, magazineResponse.getPayload()[0].getMessage());
                                    magazineList.get(position).setStatus(MagazineEnvelope.MagazineStatus.RESULT_PUBLISHED.name());
                                    MagazineDao magazineDao = new MagazineDao();
                                    magazineDao.addOrUpdateMagazineRecords(magazineList);
                                    notifyDataSetChanged();
                                } else if (!TextUtils.isEmpty(magazineResponse.getPayload()[0].getMessage()))
                                    CommonUtil.showAlert(context, magazineResponse.getPayload()[0].getMessage());
                                progressDialog.dismiss();
                            }

                            @Override
                            public void failure(RetrofitError retrofitError) {
                                progressDialog.dismiss();
                                CommonUtil.showAlert(context, retrofitError.toString());
                            }
                        });
    }

    /**
     * Withdraws published results. A 1900 response sets the entry back to STARTED, the same status
     * the start service sets.
     */
    private void callUnPublisFinishContestService(final long magazineId, final int position) {
        int status = NetworkUtil.getConnectivityStatus(context);
        if (status == NetworkUtil.TYPE_NOT_CONNECTED)
            return;
        progressDialog.show();
        RapportApplication.getRestClient().getActivityService()
                .unPublishMagazineContestResult(magazineId, SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context),
                        SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new Callback<MagazineCommonResponses>() {
                            @Override
                            public void success(MagazineCommonResponses magazineResponse, Response response) {
                                // The list is persisted and refreshed only on a 1900 response. Any
                                // other code leaves the local status unchanged.
                                if (magazineResponse.getPayload()[0].getResponseCode() != null && magazineResponse.getPayload()[0].getResponseCode() == 1900) {
                                    CommonUtil.showAlert(context, magazineResponse.getPayload()[0].getMessage());
                                    magazineList.get(position).setStatus(MagazineEnvelope.MagazineStatus.STARTED.name());
                                    MagazineDao magazineDao = new MagazineDao();
                                    magazineDao.addOrUpdateMagazineRecords(magazineList);
                                    notifyDataSetChanged();
                                } else if (!TextUtils.isEmpty(magazineResponse.getPayload()[0].getMessage()))
                                    CommonUtil.showAlert(context, magazineResponse.getPayload()[0].getMessage());
                                progressDialog.dismiss();
                            }

                            @Override
                            public void failure(RetrofitError retrofitError) {
                                progressDialog.dismiss();
                                CommonUtil.showAlert(context, retrofitError.toString());
                            }
                        });
    }

    /**
     * Finishing a contest drops the row from the adapter on a 1900 response. The finished magazine
     * is stored as FINISHED first; only the in-memory list loses it afterwards, and the remaining
     * positions shift down by one.
     */
    private void callFinishContestService(final long magazineId, final int position) {
        // When there is no connection it returns silently, and the creator action dialog has
        // already been dismissed.
        int status = NetworkUtil.getConnectivityStatus(context);
        if (status == NetworkUtil.TYPE_NOT_CONNECTED)
            return;
        progressDialog.show();
        RapportApplication.getRestClient().getActivityService()
                .stopMagazineContest(magazineId, SharedPreferenceUtil.getEmployeeID(context), SharedPreferenceUtil.getDoaminName(context),
                        SharedPreferenceUtil.getAuthKey(context), SharedPreferenceUtil.getVersion(context), new Callback<MagazineCommonResponses>() {
                            @Override
                            public void success(MagazineCommonResponses magazineResponse, Response response) {
                                if (magazineResponse.getPayload()[0].getResponseCode() != null && magazineResponse.getPayload()[0].getResponseCode() == 1900) {
                                    CommonUtil.showAlert(context, magazineResponse.getPayload()[0].getMessage());
                                    // The status is set and the whole list saved while the entry
                                    // is still in magazineList, so the stored copy records
                                    // FINISHED.
                                    magazineList.get(position).setStatus(MagazineEnvelope.MagazineStatus.FINISHED.name());
                                    MagazineDao magazineDao = new MagazineDao();
                                    magazineDao.addOrUpdateMagazineRecords(magazineList);
                                    // position is an int, so this calls List.remove(int) and
                                    // removes by index rather than by object.
                                    magazineList.remove(position);
                                    notifyDataSetChanged();
                                } else if (!TextUtils.isEmpty(magazineResponse.getPayload()[0].getMessage()))
                                    CommonUtil.showAlert(context, magazineResponse.getPayload()[0].getMessage());
                                progressDialog.dismiss();
                            }

                            @Override
                            public void failure(RetrofitError retrofitError) {
                                // On failure the entry stays in the list with its earlier status,
                                // and only the error text is shown.
                                progressDialog.dismiss();
                                CommonUtil.showAlert(context, retrofitError.toString());
                            }
                        });
    }
}
