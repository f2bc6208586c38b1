/*
 * Feeds a list view from the list given to the constructor. getCount, getItem and getItemId read
 * that list by position. getView inflates a row only when no recycled row is offered, and keeps
 * the row's TextView in a ViewHolder tag so a recycled row skips the lookup.
 */
package com.galtaza.sibofix.magazine.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralia.network.rest.response.MagazineNameResponse;
import com.galtaza.sibofix.R;

import java.util.ArrayList;

/**
 * Magazine titles for the "Select Magazine" dialog of the upload screens, one title per row. The
 * caller's list is kept as is, so row positions match the caller's list.
 */
public class MagazineAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list object itself, not a copy, so every call reads the list as it is at that
     * moment.
     */
    private ArrayList<MagazineNameResponse.Payload.MagazineList> magazineList;

    public MagazineAdapter(Context context, ArrayList<MagazineNameResponse.Payload.MagazineList> magazineList) {
        this.context = context;
        this.magazineList = magazineList;
    }

    @Override
    public int getCount() {
        return magazineList.size();
    }

    @Override
    public MagazineNameResponse.Payload.MagazineList getItem(int position) {
        return magazineList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the entry's magazineId rather than its position, so item-click callbacks
        // receive the magazine id.
        return magazineList.get(position).magazineId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to reuse. A recycled row carries the ViewHolder
        // set on it when it was first inflated.
        if (convertView == null) {
            // attachToRoot is false because the list view adds the row to itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.profile_adapter, parent, false);
            holder = new ViewHolder();
            holder.tvMagazineName = (TextView) convertView.findViewById(R.id.categoryName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The title is set on every call, because a recycled row still shows the title of the row
        // it last held.
        holder.tvMagazineName.setText(magazineList.get(position).title);
        return convertView;
    }

    static class ViewHolder {
        public TextView tvMagazineName;
    }
}
