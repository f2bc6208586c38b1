/*
 * Binds a list of Badge objects to rows of a ListView. Each row shows the name, description,
 * points, the assigned date as day/month/year and a thumbnail loaded with Picasso. getView
 * inflates the row layout only when no recycled view is passed in, keeps the looked-up child views
 * in a ViewHolder tag, then fills them for the requested position. The count and the items come
 * straight from the list given to the constructor.
 */
package com.galtaza.sibofix.badges.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.badges.responses.Badge;
import com.galtaza.sibofix.util.CommonUtil;

import java.util.List;

public class BadgesListAdapter extends ArrayAdapter<Badge> {
    private Context context;
    private List<Badge> badges;

    public BadgesListAdapter(Context context, int resource, List<Badge> badges) {
        super(context, resource, badges);
        this.context = context;
        this.badges = badges;
    }

    @Override
    public int getCount() {
        return badges.size();
    }

    @Override
    public Badge getItem(int position) {
        return badges.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place in the list rather than
        // the badge itself.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no recycled row, so the layout is inflated and its
        // views are looked up once and kept in the tag for later reuse.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.adapter_badges_list, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            viewHolder.tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);
            viewHolder.tvPoints = (TextView) convertView.findViewById(R.id.tvPoints);
            viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            viewHolder.ivBadge = (ImageView) convertView.findViewById(R.id.ivBadge);
            convertView.setTag(viewHolder);
        }

        // The tag is read on every call, so rows passed back for reuse must carry the ViewHolder
        // set above.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        Badge badge = badges.get(position);
        holder.tvName.setText(badge.getName());
        holder.tvDescription.setText(badge.getDescription());
        holder.tvPoints.setText("Points Earned: " + badge.getPoints());
        holder.tvDate.setText(CommonUtil.getDate(badge.getAssignedDate(), "dd/MM/yyyy"));


        // The thumbnail is requested at 100 by 100 pixels, and the placeholder shows until it
        // loads.
        Picasso.with(context)
                .load(CommonUtil.badgeThumbURL(badge.getMediaId(), context))
                .resize(100, 100)
                .placeholder(R.drawable.image_place_holder)
                .into(holder.ivBadge);
        return convertView;
    }


    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        private TextView tvName;
        private TextView tvDescription;
        private TextView tvPoints;
        private TextView tvDate;
        private ImageView ivBadge;
    }
}
