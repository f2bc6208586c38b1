/*
 * Lists coworkers as rows with a name, a designation, a selection tick and a square thumbnail, and
 * filters them by full name. The third constructor argument becomes the live list that
 * ArrayAdapter and the getters share, and a copy of it taken at construction is the source for
 * every filter. Each filter call empties the live list, refills it with the matching users and
 * tells the view to redraw.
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

public class CoworkerAdapter extends ArrayAdapter<Users> {

    private Context context;
    /**
     * The list passed to the constructor as Objects, not the parameter of the same name. filter
     * clears and refills it in place.
     */
    private List<Users> coworkerList;
    private int placeHolder;
    /**
     * Snapshot of the users at construction. A filter can never show a user who was not in the
     * list at that time.
     */
    private ArrayList<Users> arrayList;
    /**
     * Holds the user most recently bound in getView and is overwritten on each bind.
     */
    Users coworker;

    public CoworkerAdapter(Context context, int textViewResourceId, List<Users> Objects, List<Users> coworkerList) {
        super(context, textViewResourceId, Objects);
        this.coworkerList = Objects;
        this.context = context;

        arrayList = new ArrayList<Users>();
        arrayList.addAll(Objects);
    }

    @Override
    public int getCount() {
        return coworkerList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Users getItem(int position) {
        return coworkerList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // A new row is inflated and its views are cached in a ViewHolder stored as the tag, so a
        // recycled row skips the lookups.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.list_item_coworkers,
                    parent, false);
            holder = new ViewHolder();
            holder.coworkerProfilePic = (ImageView) convertView.findViewById(R.id.iv_coworker_profilePic);
            holder.coworkerName = (TextView) convertView.findViewById(R.id.tv_coworker_name);
            holder.coworkerDesignation = (TextView) convertView.findViewById(R.id.tv_coworker_designation);
            holder.coworkerSelected = (ImageView) convertView.findViewById(R.id.iv_coworker_tickmark);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        coworker = getItem(position);

        holder.coworkerName.setText(CommonUtil.unescape(coworker.getXpUserFullName()));
        holder.coworkerDesignation.setText(coworker.getXpUserDesignation());

        // The tick is set on every bind because a recycled row keeps the previous coworker's
        // state.
        holder.coworkerSelected.setVisibility(View.GONE);
        if (coworker.isSelected()) {
            holder.coworkerSelected.setVisibility(View.VISIBLE);
        } else {
            holder.coworkerSelected.setVisibility(View.GONE);
        }

        // default_group is chosen only for a non-zero picture id together with type "group". Every
        // other case, including id 0, gets default_user.
        if (coworker.getXpUserProfilePicture() == 0 || !coworker.getXpType().equals("group")) {
            placeHolder = R.drawable.default_user;
        } else {
            placeHolder = R.drawable.default_group;
        }

        // The thumbnail is loaded into an 80 dp square, converted to pixels and center-cropped,
        // with the placeholder shown while it loads.
        int dimen = (int) XpCommonUtil.convertDpToPixel(80, context);
        Picasso.with(context).load(CommonUtil.thumbURL(coworker.getXpUserProfilePicture(), context)).resize(dimen, dimen).centerCrop()
                .placeholder(placeHolder).into(holder.coworkerProfilePic);

        return convertView;
    }

    static class ViewHolder {
        public TextView coworkerName, coworkerDesignation;
        public ImageView coworkerProfilePic, coworkerSelected;
    }

    // Filters the list by the users' full names
    public void filter(String charText) {
        // The query and each full name are compared in lower case for the default locale. For
        // example, the query "RA" matches "Priya Rao" but not "Tom Lee". An empty query copies the
        // whole snapshot back.
        charText = charText.toLowerCase(Locale.getDefault());
        coworkerList.clear();
        if (charText.length() == 0) {
            coworkerList.addAll(arrayList);
        } else {
            for (Users user : arrayList) {
                if (user.getXpUserFullName().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    coworkerList.add(user);
                }
            }
        }
        // Redraws the list view from the refilled list.
        notifyDataSetChanged();
    }

}
