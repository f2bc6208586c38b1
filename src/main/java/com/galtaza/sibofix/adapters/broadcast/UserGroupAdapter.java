/*
 * Shows users and groups as selectable rows, and filter narrows them by full name. providerArray
 * is the caller's own list, which the adapter displays and which filter clears and refills, while
 * arrayList is a copy taken at construction and is the only source filter draws from. Selection is
 * tracked in two places, each item's selected flag and the shared selectedList; a tap toggles both
 * and passes the list to the context, which must implement onListItemClick.
 */
package com.galtaza.sibofix.adapters.broadcast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralia.network.rest.response.groupusers.Users;
import com.squareup.picasso.Picasso;
import com.galtaza.sibofix.R;
import com.altanor.xpcommon.util.XpCommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UserGroupAdapter extends BaseAdapter {
    /**
     * Same object as the caller's list; filter empties and refills it, so the caller's list
     * changes too.
     */
    private List<Users> providerArray;
    private Context context;
    /**
     * Shared with the caller; taps add and remove items in it directly.
     */
    private List<Users> selectedList;
    private onListItemClick itemClick;
    /**
     * Snapshot for filtering; items added to the caller's list after construction never come back
     * through filter.
     */
    private List<Users> arrayList;

    public UserGroupAdapter(List<Users> provider, Context context,
                            List<Users> selectedList) {
        providerArray = provider;
        this.context = context;
        this.arrayList = new ArrayList<Users>();
        this.selectedList = selectedList;
        this.arrayList.addAll(providerArray);
        // The context must implement onListItemClick or this cast throws ClassCastException.
        this.itemClick = (onListItemClick) context;
    }

    public static interface onListItemClick {
        public void ItemClick(int position, List<Users> selectedList);
    }

    public int getCount() {
        return providerArray.size();
    }

    public Object getItem(int arg0) {

        return providerArray.get(arg0);
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    static class ViewHolder {
        public TextView providerName;
        public ImageView imageView;
        public RelativeLayout mainRelative;
        public ImageView groupUserProfilePic;

    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_providers,
                    parent, false);
            holder = new ViewHolder();
            holder.providerName = (TextView) convertView
                    .findViewById(R.id.textListItemProviderName);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.imgListItemProviderSelect);
            holder.mainRelative = (RelativeLayout) convertView
                    .findViewById(R.id.mainRelative);
            holder.groupUserProfilePic = (ImageView) convertView
                    .findViewById(R.id.iv_groupsuser_profilePic);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        holder.providerName.setText(providerArray.get(position)
                .getXpUserFullName());

        // A type of "group" in any letter case gets the default group picture, every other type
        // the default user picture; no remote image is loaded.
        if (providerArray.get(position).getXpType().equalsIgnoreCase("group")) {
            int resizeImage = (int) XpCommonUtil.convertDpToPixel(80, context);
            Picasso.with(context).load(R.drawable.default_group)
                    .resize(resizeImage, resizeImage).centerCrop()
                    .placeholder(R.drawable.default_group)
                    .into(holder.groupUserProfilePic);

        } else {
            int resizeImage = (int) XpCommonUtil.convertDpToPixel(80, context);
            Picasso.with(context).load(R.drawable.default_user)
                    .resize(resizeImage, resizeImage).centerCrop()
                    .placeholder(R.drawable.default_user)
                    .into(holder.groupUserProfilePic);
        }

        // Hidden first because the view may be recycled, then shown when either the item's flag or
        // membership in selectedList marks it selected.
        holder.imageView.setVisibility(View.GONE);
        if (providerArray.get(position).isSelected()) {
            holder.imageView.setVisibility(View.VISIBLE);
        }

        if (selectedList.contains(providerArray.get(position))) {
            holder.imageView.setVisibility(View.VISIBLE);
        }
        holder.mainRelative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An item is added only when neither the flag nor selectedList marks it; otherwise
                // it is removed from selectedList and unflagged, so an item that is flagged but
                // absent from the list is deselected by a tap. Position indexes the list as it was
                // at bind time, which after filtering is the filtered list.
                if (!selectedList.contains(providerArray.get(position))
                        && !providerArray.get(position).isSelected()) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    providerArray.get(position).setSelected(true);
                    selectedList.add(providerArray.get(position));
                    itemClick.ItemClick(position, selectedList);
                } else {
                    selectedList.remove(providerArray.get(position));
                    holder.imageView.setVisibility(View.GONE);
                    providerArray.get(position).setSelected(false);
                    itemClick.ItemClick(position, selectedList);
                }

            }
        });

        return convertView;
    }

    // Filters the list by full name, case-insensitively
    public void filter(String charText) {
        // Both the query and each name are lowercased with the default locale. Example: "an" keeps
        // "Ann Lee" and "Joanna" but drops "Bob".
        charText = charText.toLowerCase(Locale.getDefault());
        // Empty list if it has data
        providerArray.clear();
        // An empty query restores the whole snapshot.
        if (charText.length() == 0) {
            providerArray.addAll(arrayList);
        } else {
            // loop over list view
            for (Users user : arrayList) {
                if (user.getXpUserFullName().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    providerArray.add(user);
                }

            }

        }
        // rendering list again after updating the list view
        notifyDataSetChanged();
    }

}
