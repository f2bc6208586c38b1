/*
 * Shows a group's participants in a ListView and lets an admin change membership in memory:
 * promote or demote admins, remove members, and open a member's detail screen. getView binds each
 * row from the shared participants list and wires its remove, click and long-click handlers. The
 * long-click popup changes that same list, the admin and user ID lists and the admin counter, then
 * calls notifyDataSetChanged so the rows redraw. Callers read the results back through
 * getAdminList and getUserList. Row taps and the popup are wired only when a group ID is set.
 */
package com.galtaza.sibofix.adapters.groups;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velralia.network.rest.response.groupusers.GroupUsers;
import com.squareup.picasso.Picasso;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.fragments.groups.ViewUserDetailFragment;
import com.galtaza.sibofix.util.CommonUtil;
import com.galtaza.sibofix.util.SharedPreferenceUtil;
import com.altanor.xpcommon.util.XpCommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ParticipantsAdapter extends ArrayAdapter<GroupUsers> {

    private Context context;
    /**
     * Same list handed to the ArrayAdapter superclass; getCount and getItem read it directly, so
     * every removal or admin flag change made here shows up after notifyDataSetChanged.
     */
    private List<GroupUsers> participantsList;
    /**
     * Whether the viewing user gets remove buttons and the long-click popup; it is cleared when
     * that user removes their own admin status.
     */
    private boolean isAdmin;
    /**
     * ID lists the caller reads back; both stay empty until getAdminList rebuilds them, and later
     * removals and toggles edit them in place.
     */
    private List<String> adminList, userList;
    /**
     * Null when no group exists yet; removals then skip the two-member minimum, and rows get no
     * tap or long-click handlers.
     */
    private String groupID;
    FragmentManager mainFM;
    private ListView mListView;
    private int currentPos;
    private GroupUsers locallyRemovedItem;
    /**
     * Running count of admins. When it is 1, the popup disables demoting and removing an admin,
     * and each toggle or admin removal changes it by one. E.g. with 2 admins, demoting one gives
     * 1, so the remaining admin's popup buttons are greyed out.
     */
    private int singleAdmin;
    //pop up
    private Dialog postCommentDialog;

    public ParticipantsAdapter(Context context, int resource, List<GroupUsers> objects, boolean isAdmin, String groupID, FragmentManager mainFM, ListView mListView, int singleAdmin) {
        super(context, resource, objects);
        this.context = context;
        this.participantsList = objects;
        this.isAdmin = isAdmin;
        this.groupID = groupID;
        this.mainFM = mainFM;
        this.mListView = mListView;
        this.singleAdmin = singleAdmin;

        this.adminList = new ArrayList<>();
        this.userList = new ArrayList<>();
    }

    /**
     * Rebuilds both lists from the current participants, so it also refreshes getUserList; call it
     * before getUserList to get current IDs. E.g. members A (admin), B and C give userList [A, B,
     * C] and a result of [A].
     */
    public List<String> getAdminList() {

        adminList.clear();
        userList.clear();
        for (GroupUsers member : participantsList) {
            userList.add(member.getXpMemberID());
            if (member.getXpisAdmin()) {
                adminList.add(member.getXpMemberID());
            }

        }
        return adminList;
    }

    public void setAdminList(List<String> adminList) {
        this.adminList = adminList;
    }


    /**
     * Returns the list as last built by getAdminList or set by setUserList, without recomputing
     * it.
     */
    public List<String> getUserList() {
        return userList;
    }

    public void setUserList(List<String> userList) {
        this.userList = userList;
    }

    @Override
    public int getCount() {
        return participantsList.size();
    }

    @Override
    public GroupUsers getItem(int position) {
        return participantsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public GroupUsers getLocallyRemovedItem() {
        return locallyRemovedItem;
    }

    public void setLocallyRemovedItem(GroupUsers locallyRemovedItem) {
        this.locallyRemovedItem = locallyRemovedItem;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row arrives with its ViewHolder in the tag, so inflation and findViewById
        // lookups happen only for new rows.
        View row = convertView;
        ViewHolder holder;
        if (row == null) {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.list_item_participants, parent, false);
            holder = new ViewHolder();
            holder.participantsName = (TextView) row.findViewById(R.id.tv_participants_name);
            holder.participantsDes = (TextView) row.findViewById(R.id.tv_participants_designation);
            holder.participantsAdmin = (TextView) row.findViewById(R.id.tv_participants_admin);
            holder.participantsProfileImage = (ImageView) row.findViewById(R.id.iv_participants_profilePic);
            holder.removeParticipant = (ImageView) row.findViewById(R.id.iv_participant_remove);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        final GroupUsers member = getItem(position);
        holder.participantsName.setText(member.getXpMemberName());
        holder.participantsDes.setText(member.getXpMemberDesignation());
        // Both indicators are reset to hidden first because a recycled row may still show the
        // previous member's state.
        holder.removeParticipant.setImageResource(R.drawable.red_cross);
        holder.removeParticipant.setVisibility(View.GONE);
        holder.participantsAdmin.setVisibility(View.GONE);
        // An admin viewer gets a remove button on every other member; the next block hides it
        // again on rows of members who are admins.
        if (isAdmin) {
            if (!member.getXpMemberID().equals(SharedPreferenceUtil.getEmployeeID(context))) {
                holder.participantsAdmin.setVisibility(View.GONE);
                holder.removeParticipant.setVisibility(View.VISIBLE);
            }
        }
        // Net effect: the viewing admin's own row and every admin's row show the admin tag without
        // a remove button. E.g. an admin viewer sees remove only on non-admin members other than
        // themselves, and a non-admin viewer sees none.
        if (isAdmin && member.getXpMemberID().equals(SharedPreferenceUtil.getEmployeeID(context))) {
            holder.participantsAdmin.setVisibility(View.VISIBLE);
            holder.removeParticipant.setVisibility(View.GONE);
        } else if (member.getXpisAdmin()) {
            holder.participantsAdmin.setVisibility(View.VISIBLE);
            holder.removeParticipant.setVisibility(View.GONE);
        }
        // A zero picture ID means there is no picture; otherwise the thumbnail is loaded resized
        // to an 80dp square and center-cropped.
        if (member.getXpMemberProfilePic() != 0) {
            int pixels = (int) XpCommonUtil.convertDpToPixel(80.0F, context);
            Picasso.with(context).load(CommonUtil.thumbURL(member.getXpMemberProfilePic(), context)).placeholder(R.drawable.default_user).resize(pixels, pixels).centerCrop().into(holder.participantsProfileImage);

        } else {
            //image NA
            Picasso.with(context).cancelRequest(holder.participantsProfileImage);
            // The cancelRequest before this stops a load still pending for this recycled view from
            // replacing the default image.
            holder.participantsProfileImage.setImageResource(R.drawable.default_user);
        }

        holder.removeParticipant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Removal runs only after the user confirms, and it acts on the position captured
                // when this row was bound.
                CommonUtil.showAlert(context, "Are you sure, you want to remove " + member.getXpMemberName(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (groupID != null) {
                            // With a group ID, a member is removed only while more than two
                            // remain. E.g. 3 members allow one removal down to 2, but at 2 members
                            // the minimum-participants alert is shown.
                            if (participantsList.size() > 2) {
                                // A locally added member is dropped only from the displayed list,
                                // with its flag cleared; any other member is also dropped from
                                // userList.
                                if (member.isAddedLocally()) {
                                    member.setAddedLocally(false);
                                    participantsList.remove(getItem(position));
                                    notifyDataSetChanged();
                                } else {
                                    userList.remove(getItem(position).getXpMemberID());
                                    participantsList.remove(getItem(position));
                                    notifyDataSetChanged();
                                }
                            } else {
                                CommonUtil.showAlert(context, "Minimum two participants required");

                            }
                        } else {
                            // Without a group ID there is no minimum, so any member can be
                            // removed.
                            userList.remove(getItem(position).getXpMemberID());
                            participantsList.remove(getItem(position));
                            notifyDataSetChanged();
                        }

                    }
                });


            }
        });


        // A non-admin's row gets its long-click cleared so a recycled row keeps no popup handler
        // bound for an earlier member.
        if (groupID != null) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    userDetailFragment(member);
                }
            });
            if (isAdmin) {
                row.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        showPopUpDialog(member, position);
                        return true;
                    }
                });
            } else {
                row.setOnLongClickListener(null);
            }
        }
        return row;
    }


    static class ViewHolder {
        public TextView participantsName;
        public TextView participantsDes;
        public TextView participantsAdmin;
        public ImageView participantsProfileImage;
        public ImageView removeParticipant;
    }

    /**
     * The popup cannot be cancelled, so it closes only through its buttons; which buttons are
     * enabled depends on the member's state.
     */
    protected void showPopUpDialog(final GroupUsers member, final int position) {
        postCommentDialog = new Dialog(context, android.R.style.Theme_Translucent);
        postCommentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        postCommentDialog.setContentView(R.layout.popup_addadmin_viewuser);
        postCommentDialog.setCancelable(false);
        postCommentDialog.show();

        Button btnAddAdmin = (Button) postCommentDialog.findViewById(R.id.btn_addRemoveAdmin);
        Button btnRemoveUser = (Button) postCommentDialog.findViewById(R.id.btn_removeUser);
        Button btnViewUserDetail = (Button) postCommentDialog.findViewById(R.id.btn_viewUser);
        ImageView cancel = (ImageView) postCommentDialog.findViewById(R.id.iv_cancel_adminuser);

        // Locally added members cannot be promoted or removed here. An admin gets the demote
        // label, and when singleAdmin is 1 both actions are disabled, leaving the last admin in
        // place.
        if (member.isAddedLocally()) {
            btnAddAdmin.setEnabled(false);
            btnAddAdmin.setBackgroundColor(Color.parseColor("#a1a1a1"));
            btnRemoveUser.setEnabled(false);
            btnRemoveUser.setBackgroundColor(Color.parseColor("#a1a1a1"));

        } else if (member.getXpisAdmin()) {
            btnAddAdmin.setText("Remove User from Group Admin");
            if (singleAdmin == 1) {
                btnAddAdmin.setEnabled(false);
                btnAddAdmin.setBackgroundColor(Color.parseColor("#a1a1a1"));
                btnRemoveUser.setEnabled(false);
                btnRemoveUser.setBackgroundColor(Color.parseColor("#a1a1a1"));
            } else {
                btnAddAdmin.setEnabled(true);
                btnAddAdmin.setBackgroundResource(R.drawable.btn_style);
                btnRemoveUser.setEnabled(true);
                btnRemoveUser.setBackgroundResource(R.drawable.btn_style);
            }

        } else if (!member.getXpisAdmin()) {
            btnAddAdmin.setText("Add User to Group Admin");
            btnAddAdmin.setEnabled(true);
            btnAddAdmin.setBackgroundResource(R.drawable.btn_style);
            btnRemoveUser.setEnabled(true);
            btnRemoveUser.setBackgroundResource(R.drawable.btn_style);
        }
        // This check comes after the member checks, so with two or fewer participants removal
        // stays disabled whatever the member's state.
        if (getCount() <= 2) {
            btnRemoveUser.setEnabled(false);
            btnRemoveUser.setBackgroundColor(Color.parseColor("#a1a1a1"));
        }
        btnAddAdmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.hideKeyboardFragment(context, view);
                // Flips the admin flag on the list item and mirrors the change in adminList and
                // the admin counter.
                if (!member.getXpisAdmin()) {
                    adminList.add(member.getXpMemberID());
                    participantsList.get(position).setXpisAdmin(true);
                    setAdminList(adminList);
                    singleAdmin = singleAdmin + 1;
                } else {
                    adminList.remove(member.getXpMemberID());
                    participantsList.get(position).setXpisAdmin(false);
                    setAdminList(adminList);
                    singleAdmin = singleAdmin - 1;
                    // If viewers demote themselves, this adapter stops showing admin controls and
                    // a local set_non_admin_ui broadcast tells listeners to update;
                    // notifyDataSetChanged then redraws the rows without remove buttons.
                    if (member.getXpMemberID().equals(SharedPreferenceUtil.getEmployeeID(context))) {
                        isAdmin = false;
                        Intent intent = new Intent("set_non_admin_ui");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }
                postCommentDialog.dismiss();
                notifyDataSetChanged();
            }
        });

        btnRemoveUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removal applies only with a group ID, and a removed admin also leaves adminList
                // and lowers the counter. The member is removed by object rather than by position,
                // and the dialog closes either way.
                if (groupID != null) {
                    if (member.getXpisAdmin()) {
                        adminList.remove(member.getXpMemberID());
                        singleAdmin = singleAdmin - 1;
                    }
                    userList.remove(member.getXpMemberID());
                    participantsList.remove(member);
                    notifyDataSetChanged();
                }
                postCommentDialog.dismiss();
                CommonUtil.hideKeyboardFragment(context, view);
            }
        });

        btnViewUserDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userDetailFragment(member);
                postCommentDialog.dismiss();
                CommonUtil.hideKeyboardFragment(context, view);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postCommentDialog.dismiss();
                CommonUtil.hideKeyboardFragment(context, view);

            }
        });
    }


    /**
     * @param member the user whose details are passed to the detail fragment
     */
    private void userDetailFragment(GroupUsers member) {
        // Passes the numeric picture ID, the one thumbURL turns into an address in getView, along
        // with the name and designation, then puts ViewUserDetailFragment into the fragment
        // container under a fixed tag.
        Bundle bundle = new Bundle();
        bundle.putLong("IMAGE_URL", member.getXpMemberProfilePic());
        bundle.putString("USER_NAME", member.getXpMemberName());
        bundle.putString("USER_DESIG", member.getXpMemberDesignation());
        CommonUtil.doFragmentTransaction(mainFM, R.id.fragment_container, ViewUserDetailFragment.newInstance(), "user_detail_fragment_tag", bundle);
    }


}
