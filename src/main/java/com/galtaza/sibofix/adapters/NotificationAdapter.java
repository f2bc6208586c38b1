/*
 * Binds notification records into list rows and turns row taps into actions handled by the owning
 * NotificationFragment. getView first styles each row by notification type (INFO, APPROVAL,
 * SUGGESTION). It then applies the list mode given at construction (notiType and isMyRequest), and
 * because that step runs last it decides the final accept, reject and sub-message visibility.
 * Accept and suggestion buttons call NotificationFragment.action directly, while reject first
 * collects a reason in a modal dialog. Suggestion buttons may also open a broadcast fragment
 * through the stored FragmentManager or launch another activity. The backing list is shared with
 * the caller and grows only through getData.
 */
package com.galtaza.sibofix.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralia.network.rest.response.NotificationGetResponse.Payload.Notifications;
import com.velralia.network.rest.response.groupusers.Users;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.AppreciateActivity;
import com.galtaza.sibofix.activities.DetailUserActivty;
import com.galtaza.sibofix.common.AndroidEmoji;
import com.galtaza.sibofix.common.Emoji;
import com.galtaza.sibofix.common.EnhancedLinkMovementMethod;
import com.galtaza.sibofix.common.WebLink;
import com.galtaza.sibofix.dao.UserListDAO;
import com.galtaza.sibofix.fragments.broadcast.SendBroadcastFragment;
import com.galtaza.sibofix.fragments.groups.NotificationFragment;
import com.galtaza.sibofix.util.CommonUtil;

import java.util.ArrayList;

public class NotificationAdapter extends BaseAdapter {

    private Activity context;
    private NotificationFragment notificationFragment;
    /**
     * List passed in by the caller and kept by reference, so getData's additions are seen by
     * anyone else holding it.
     */
    private ArrayList<Notifications> notificationLists;
    /**
     * List mode, compared case-insensitively against "approved", "rejected" and "new" to pick the
     * action-time label and button visibility.
     */
    private String notiType;
    /**
     * When true, the accept and reject buttons and the sub-message are hidden on every row,
     * whatever the mode.
     */
    private boolean isMyRequest;
    public NotificationAdapter(Activity context,ArrayList<Notifications> notificationList, NotificationFragment notificationFragment, FragmentManager mainFM, String notiType, boolean isMyRequest) {
        this.context=context;
        this.notificationLists = notificationList;
        this.notificationFragment = notificationFragment;
        this.mainFM = mainFM;
        this.notiType = notiType;
        this.isMyRequest = isMyRequest;
    }
    /**
     * Appends rather than replaces, so paging works by repeated calls: a list of 10 given 5 more
     * holds 15, and notifyDataSetChanged redraws the rows.
     */
    public void getData(ArrayList<Notifications> ob)
    {
        notificationLists.addAll(ob);
        notifyDataSetChanged();
        Log.i("adapter",  "notificationLists size+++"+ notificationLists.size());

    }

    @Override
    public int getCount() {
        return notificationLists.size();
    }

    @Override
    public Notifications getItem(int position) {
        return notificationLists.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0, so ids do not tell items apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, android.view.ViewGroup parent) {

        ViewHolder viewHolder;
        // Child views are inflated and cached only for a new row; recycled rows reuse the holder
        // stored in the tag, which is why every view state below is set again on each bind.
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.list_item_notification2, null);
            viewHolder = new ViewHolder();
            viewHolder.notificationMsg = (TextView) convertView.findViewById(R.id.tv_notification_msg);
            viewHolder.tv_notification_submsg = (TextView) convertView.findViewById(R.id.tv_notification_submsg);
            viewHolder.msg_date = (TextView) convertView.findViewById(R.id.msg_date);
            viewHolder.notification_type = (TextView) convertView.findViewById(R.id.notification_type);
            viewHolder.seemoreText = (TextView) convertView.findViewById(R.id.seemoreText);
            viewHolder.dynamicRel = (RelativeLayout) convertView.findViewById(R.id.dynamicRel);
            viewHolder.dynamicLayout = (LinearLayout) convertView.findViewById(R.id.dynamicLayout);
            viewHolder.tv_action_time = (TextView)convertView.findViewById(R.id.tv_action_time);
            viewHolder.accept = (Button) convertView.findViewById(R.id.btn_notification_accept);
            viewHolder.reject = (Button) convertView.findViewById(R.id.btn_notification_reject);
            viewHolder.btn_send_msg = (Button) convertView.findViewById(R.id.btn_send_msg);
            viewHolder.layoutForAdmin = (LinearLayout) convertView
                    .findViewById(R.id.ll_accepet_reject);
            viewHolder.layoutForAdmin1 = (LinearLayout) convertView
                    .findViewById(R.id.ll_accepet_reject1);


            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        final Notifications notification = getItem(position);
        viewHolder.msg_date.setText(notification.displayTime);

        // The action-time line appears only when actionTime is non-empty and the mode is approved
        // or rejected; for example mode "Approved" with actionTime T shows "Approved on: T", while
        // mode "new" hides the line.
        if(notification.actionTime != null && !notification.actionTime.isEmpty()) {
            if(notiType.equalsIgnoreCase("approved")) {
                viewHolder.tv_action_time.setVisibility(View.VISIBLE);
                viewHolder.tv_action_time.setText("Approved on: "+notification.actionTime);
            } else if(notiType.equalsIgnoreCase("rejected")) {
                viewHolder.tv_action_time.setVisibility(View.VISIBLE);
                viewHolder.tv_action_time.setText("Rejected on: "+notification.actionTime);
            } else {
                viewHolder.tv_action_time.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tv_action_time.setVisibility(View.GONE);
        }

        // The sub-type is preferred as the visible label; the main type is shown only when the
        // sub-type is null.
        if(notification.notificationSubType != null) {
            viewHolder.notification_type.setText(notification.notificationSubType);
        } else {
            viewHolder.notification_type.setText(notification.notificationType);
        }
        // The message is unescaped, its emoji codes are replaced and rendered, and the result is
        // flattened to a string before WebLink turns URLs in it into clickable spans.
        CharSequence msg = AndroidEmoji.ensure(Emoji.replaceInText(CommonUtil.unescape(notification.message),false),context,true).toString();
        CharSequence ms = WebLink.getClickableLinks(msg.toString());
        viewHolder.notificationMsg.setText(ms, TextView.BufferType.SPANNABLE);
        // Without this movement method the link spans would display but not react to taps.
        viewHolder.notificationMsg.setMovementMethod(EnhancedLinkMovementMethod.getInstance());
        // Cleared on each bind so a recycled row never shows a previous item's sub-message.
        viewHolder.tv_notification_submsg.setText("");


        // Only exact upper-case type names take these branches.
        if(notification.notificationType.equals("INFO")) {
            viewHolder.layoutForAdmin.setVisibility(View.GONE);
            viewHolder.layoutForAdmin1.setVisibility(View.GONE);
            viewHolder.tv_notification_submsg.setVisibility(View.INVISIBLE);
            viewHolder.dynamicLayout.setVisibility(View.GONE);
        }else if(notification.notificationType.equals("APPROVAL")) {
            viewHolder.layoutForAdmin.setVisibility(View.VISIBLE);
            viewHolder.layoutForAdmin1.setVisibility(View.GONE);
            viewHolder.tv_notification_submsg.setVisibility(View.INVISIBLE);
            viewHolder.dynamicLayout.setVisibility(View.GONE);
            // For approvals, the redirection text becomes the sub-message only when it is
            // non-empty and a destination is set; it goes through the same unescape, emoji and
            // link steps as the main message.
            if(notification.userAction.redirection != null && !notification.userAction.redirection.isEmpty()) {
                if (notification.userAction.redirectionDestination == null) {
                    viewHolder.tv_notification_submsg.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.tv_notification_submsg.setVisibility(View.VISIBLE);


                    CharSequence redirection = AndroidEmoji.ensure(Emoji.replaceInText(CommonUtil.unescape(notification.userAction.redirection),false),context,true).toString();
                    CharSequence newRedirection = WebLink.getClickableLinks(redirection.toString());
                    viewHolder.tv_notification_submsg.setText(newRedirection, TextView.BufferType.SPANNABLE);
                    viewHolder.tv_notification_submsg.setMovementMethod(EnhancedLinkMovementMethod.getInstance());

                }
            }
        }else if(notification.notificationType.equals("SUGGESTION")) {
            viewHolder.layoutForAdmin.setVisibility(View.GONE);
            viewHolder.layoutForAdmin1.setVisibility(View.VISIBLE);
            viewHolder.tv_notification_submsg.setVisibility(View.GONE);
            int size = notification.userData.size();
            viewHolder.dynamicLayout.setVisibility(View.GONE);
            // The extra-users area shows only when more than one user is attached: one user keeps
            // it hidden, three users show it.
            if(size>1){
                viewHolder.dynamicLayout.setVisibility(View.VISIBLE);
            }else {
                viewHolder.dynamicLayout.setVisibility(View.GONE);
            }
            // The caption comes from the notification's displayText, and the click handler below
            // reads that caption to decide where to navigate.
            viewHolder.btn_send_msg.setText(notification.userAction.displayText);
        }
        // Runs after the type branches, so its sub-message visibility overrides whatever they set;
        // for example an APPROVAL row with no destination still shows the sub-message in "new"
        // mode.
        if(isMyRequest) {
            viewHolder.accept.setVisibility(View.GONE);
            viewHolder.reject.setVisibility(View.GONE);
            viewHolder.tv_notification_submsg.setVisibility(View.GONE);
        } else if(notiType.equalsIgnoreCase("new")) {
            viewHolder.accept.setVisibility(View.VISIBLE);
            viewHolder.reject.setVisibility(View.VISIBLE);
            viewHolder.tv_notification_submsg.setVisibility(View.VISIBLE);
        } else {
            viewHolder.accept.setVisibility(View.GONE);
            viewHolder.reject.setVisibility(View.GONE);
            viewHolder.tv_notification_submsg.setVisibility(View.VISIBLE);

        }

        // "See more" opens the user-detail screen with the notification's full userData list.
        viewHolder.seemoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailUserActivty.class);
                intent.putExtra("list", notification.userData);
                context.startActivity(intent);

            }
        });

        // Accept passes an empty reason; the fragment also receives the row position, the id and
        // the entity type.
        viewHolder.accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String notificationId = notification.notificationId;
                notificationFragment.action(notificationId, "accept",
                        position, "", notification.entityType);
            }
        });

        viewHolder.reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String notificationId = notification.notificationId;
                // Rejection needs a reason, so the action is deferred to the dialog's submit
                // handler.
                openRejectDialog(v, notificationId, position, notification.entityType);

            }
        });

        // A final copy of the holder lets the click listener read the button's caption at click
        // time.
        final ViewHolder holder = viewHolder;
        viewHolder.btn_send_msg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String notificationId = notification.notificationId;
                // A SUGGESTION with sub-type "No Activity Alert" reports "broadcasted"; every
                // other send-button tap reports "accept". This call always happens before any
                // navigation below.
                if(notification.notificationType.equals("SUGGESTION") && "No Activity Alert".equals(notification.notificationSubType)){
                    notificationFragment.action(notificationId, "broadcasted", position, "",
                            notification.entityType);
                }else {
                    notificationFragment.action(notificationId, "accept", position, "",
                            notification.entityType);
                }

                // Navigation follows the caption case-insensitively: text containing "broadcast"
                // opens the broadcast composer, text containing "appreciation" opens
                // AppreciateActivity, and any other text only performs the action above.
                if(holder.btn_send_msg.getText().toString().toLowerCase().contains("broadcast")) {
                    UserListDAO dao = new UserListDAO(context);
                    Users users = dao.readWhere("userId", notification.userData.get(0).userId,"name", notification.userData.get(0).userName);
                    StringBuilder ob = new StringBuilder();
                    StringBuilder ob1 = new StringBuilder();
                    // Builds comma-joined ids and names with a trailing separator; users with ids
                    // 7 and 9 give "7, 9, ".
                    for(int i=0;i<notification.userData.size(); i++){
                        ob.append(notification.userData.get(i).userId+", ");
                        ob1.append(notification.userData.get(i).userName+", ");
                    }
                    String userid = new String(ob);
                    String username = new String(ob1);

                    Bundle b = new Bundle();
                    b.putString("username", username);
                    b.putString("userid", userid);
                    Log.d("username", "username" + username);
                    Log.d("userid", "userid" + userid);
                    // The composer replaces the content of fragment_container through the
                    // FragmentManager given at construction, with the joined ids and names as its
                    // arguments.
                    CommonUtil.doFragmentTransaction(mainFM, R.id.fragment_container, SendBroadcastFragment.newInstance(), "send_broadcast_fragment_tag", b);
                } else if(holder.btn_send_msg.getText().toString().toLowerCase().contains("appreciation")) {
                    Intent intent = new Intent(context, AppreciateActivity.class);
                    intent.putExtra("appreciatelist", notification.userData);
                    // is_ranking is passed as true for every appreciation launched from here.
                    intent.putExtra("is_ranking",true);
                    context.startActivity(intent);
                }


            }
        });

        return convertView;
    }

    /**
     * Set in the constructor and used only to show the broadcast fragment.
     */
    private FragmentManager mainFM;
    /**
     * Caches a row's child views so findViewById runs once per inflated row.
     */
    static class ViewHolder {
        public TextView msg, notificationTime,notificationReason;
        public TextView notificationMsg;
        public TextView msg_date;
        public Button accept;
        public Button reject;
        public Button btn_send_msg;
        public LinearLayout layoutForAdmin,layoutForAdmin1;
        public TextView notification_type;
        public TextView seemoreText,tv_action_time;
        public TextView tv_notification_submsg;
        public RelativeLayout dynamicRel;
        public LinearLayout dynamicLayout;
    }

    private Button txtSubmit, txtCancel;
    /**
     * Holds the most recent reject dialog; each openRejectDialog call replaces it.
     */
    private Dialog postCommentDialog;
    /**
     * Shows a modal reason prompt for rejecting one notification; the parameters are captured for
     * the submit handler.
     */
    private void openRejectDialog(View view, final String xpNotificationID,
                                  final int position, final String entityType) {

        // custom dialog
        postCommentDialog = new Dialog(context);
        android.view.Window window = postCommentDialog.getWindow();
        window.getAttributes().gravity = Gravity.CENTER;
        // Window features must be requested before setContentView, so this step precedes setting
        // the layout.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        postCommentDialog.setContentView(R.layout.popup_reject);
        // Not cancelable, so back presses and outside taps do not close it; only a submit with a
        // reason or the cancel button dismisses it.
        postCommentDialog.setCancelable(false);
        postCommentDialog.show();
        final EditText edtComments = (EditText) postCommentDialog.findViewById(R.id.edt_reason);
        txtSubmit = (Button) postCommentDialog.findViewById(R.id.tv_submit_rejection);
        txtCancel = (Button) postCommentDialog.findViewById(R.id.tv_cancel_rejection);

        edtComments.requestFocus();

        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String rejectReason = edtComments.getText().toString();
                // The reason is escaped before the empty check; an empty field shows an error and
                // keeps the dialog open.
                rejectReason = CommonUtil.ESCAPE_MESSAGE.translate(rejectReason);
                if (!rejectReason.isEmpty()) {
                    notificationFragment.action(xpNotificationID, "reject",
                            position, rejectReason, entityType);
                    if (postCommentDialog != null
                            && postCommentDialog.isShowing())
                        postCommentDialog.dismiss();
                } else {
                    edtComments.setError("Please provide valid reason");
                }
                // The field is cleared after both outcomes, so a failed empty attempt also leaves
                // it blank.
                edtComments.setText("");
                CommonUtil.hideKeyboardFragment(context, v);
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismisses without calling the fragment, so nothing is rejected.
                postCommentDialog.dismiss();
                CommonUtil.hideKeyboard(context, v);
            }
        });
    }

}
