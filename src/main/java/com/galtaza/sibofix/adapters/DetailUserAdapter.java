/*
 * Shows each user entry from a notification as a row with name and designation. Row views are
 * reused through a ViewHolder kept in each view's tag.
 */
package com.galtaza.sibofix.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralia.network.rest.response.NotificationGetResponse;
import com.galtaza.sibofix.R;

import java.util.ArrayList;

public class DetailUserAdapter extends BaseAdapter {

    private Activity context;
    private ArrayList<NotificationGetResponse.Payload.Notifications.UserData> list;
    private ViewHolder holder;

    public DetailUserAdapter(Activity context, ArrayList<NotificationGetResponse.Payload.Notifications.UserData> list) {
        this.context = context;
        this.list = list;
        // Logs the list size, so a null list throws here at construction.
        Log.d("in++", "adapter" + list.size());
    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the sibling adapters, this returns the actual entry at the position.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // View lookups run once per inflated view; recycled views take the cached holder from
        // their tag instead.
        if (convertView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            convertView = inflater.inflate(R.layout.dynamic_layout, null);
            holder = new ViewHolder();
            holder.person_name = (TextView) convertView.findViewById(R.id.person_name);
            holder.person_designation = (TextView) convertView.findViewById(R.id.person_designation);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NotificationGetResponse.Payload.Notifications.UserData row = list.get(position);
        holder.person_name.setText(row.userName);
        holder.person_designation.setText(row.designation);
        return convertView;
    }

    /**
     * Holds the two text views of one row so getView does not search the layout on every bind.
     */
    public static class ViewHolder {

        public TextView person_name;
        public TextView person_designation;
    }
}
