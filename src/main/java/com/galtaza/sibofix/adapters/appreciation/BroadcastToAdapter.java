/*
 * Shows a list of Users as rows with a name, a designation, a selection tick and a square profile
 * thumbnail, and narrows that list by name. The constructor keeps the caller's list as the live
 * data, which ArrayAdapter also holds, and copies it into a snapshot. getCount, getItem and
 * getView read the live list. filter clears the live list, refills it from the snapshot and then
 * notifies the view, so each filter changes the caller's list in place.
 */
package com.galtaza.sibofix.adapters.appreciation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralia.network.rest.response.groupusers.Users;
import com.squareup.picasso.Picasso;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.util.CommonUtil;
import com.altanor.xpcommon.util.XpCommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BroadcastToAdapter extends ArrayAdapter<Users> {

    private Context context;
    /**
     * The live list the view shows. It is the same object passed to the constructor, so clearing
     * or refilling it here also changes the caller's list.
     */
    private List<Users> groupUserList;
    /**
     * Set again on each getView call and used right away for that row's thumbnail, so no value
     * carries over between rows.
     */
    private int placeHolder;
    /**
     * Copy of the users present at construction. Both branches of filter rebuild from it, so users
     * added to the live list later are not brought back by a filter.
     */
    private ArrayList<Users> arrayList;

    public BroadcastToAdapter(Context context, int textViewResourceId, List<Users> Objects) {
        super(context, textViewResourceId, Objects);
        this.groupUserList = Objects;
        this.context = context;

        arrayList = new ArrayList<Users>();
        arrayList.addAll(groupUserList);

    }

    @Override
    public int getCount() {
        return groupUserList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Users getItem(int position) {
        return groupUserList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Rows are recycled. Only a new row is inflated and has its views looked up; a reused row
        // gets its ViewHolder back from the tag.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.list_item_broadcast_to,
                    parent, false);
            holder = new ViewHolder();
            holder.broadcastToProfilePic = (ImageView) convertView.findViewById(R.id.iv_broadcastTo_profilePic);
            holder.broadcastToName = (TextView) convertView.findViewById(R.id.tv_broadcastTo_name);
            holder.broadcastToDesignation = (TextView) convertView.findViewById(R.id.tv_broadcastTo_designation);
            holder.broadcastToSelected = (ImageView) convertView.findViewById(R.id.iv_broadcastTo_tickmark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Users user = getItem(position);

        // Names are unescaped before display. The designation is shown as it comes.
        holder.broadcastToName.setText(CommonUtil.unescape(user.getXpUserFullName()));
        holder.broadcastToDesignation.setText(user.getXpUserDesignation());

        // A recycled row may still show the previous user's tick, so visibility is set from this
        // user's isSelected on every bind.
        holder.broadcastToSelected.setVisibility(View.GONE);
        if (user.isSelected()) {
            holder.broadcastToSelected.setVisibility(View.VISIBLE);
        } else {
            holder.broadcastToSelected.setVisibility(View.GONE);
        }
        // The group placeholder is used only when the picture id is non-zero and the type is
        // exactly "group". For example, id 0 with type "group" still gets default_user.
        if (user.getXpUserProfilePicture() == 0 || !user.getXpType().equals("group")) {
            placeHolder = R.drawable.default_user;
        } else {
            placeHolder = R.drawable.default_group;
        }
        // 80 dp converted to pixels. Picasso resizes and center-crops the thumbnail to this square
        // and shows the placeholder until it loads.
        int dimen = (int) XpCommonUtil.convertDpToPixel(80, context);
        Picasso.with(context).load(CommonUtil.thumbURL(user.getXpUserProfilePicture(), context)).resize(dimen, dimen).centerCrop()
                .placeholder(placeHolder).into(holder.broadcastToProfilePic);

        return convertView;
    }

    static class ViewHolder {
        public TextView broadcastToName, broadcastToDesignation;
        public ImageView broadcastToProfilePic, broadcastToSelected;
    }

    // Filters the list by the users' full names
    public void filter(String charText) {
        // The match is case-insensitive because both the query and each name are lower-cased with
        // the default locale. For example, "An" becomes "an", which keeps "Anita" and "Joanna" and
        // drops "Ben". An empty query restores every user from the snapshot.
        charText = charText.toLowerCase(Locale.getDefault());
        groupUserList.clear();
        if (charText.length() == 0) {
            groupUserList.addAll(arrayList);
        } else {
            for (Users user : arrayList) {
                if (user.getXpUserFullName().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    groupUserList.add(user);
                }
            }
        }
        // Makes the list view redraw from the rebuilt live list.
        notifyDataSetChanged();
    }

}
