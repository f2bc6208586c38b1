/*
 * Lists the poll answers that users sent back, one row per user, in a ListView. Each row shows the
 * user's picture, name, response time and designation, and the answer text is split on commas into
 * up to four option labels. getCount and getItem read the list handed to the constructor, and
 * getView builds a row or reuses one through a ViewHolder stored as the row's tag. Pictures load
 * through Picasso as 80dp squares.
 */
package com.galtaza.sibofix.adapters.poll;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralia.network.rest.response.ReceivePollResponce;
import com.squareup.picasso.Picasso;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.util.CommonUtil;
import com.altanor.xpcommon.util.XpCommonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReceiverPolltypeListAdapter extends  BaseAdapter{
    private  Activity context;
    /**
     * Rows in display order; a list position is used directly as the index for both getItem and
     * getView.
     */
    private ArrayList<ReceivePollResponce.Payload.UserResponce> list;

    public ReceiverPolltypeListAdapter(Activity context,  ArrayList<ReceivePollResponce.Payload.UserResponce> list){

        this.list =  list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);

    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart and callers must work by position
        // instead.
        return 0;
    }


    /**
     * Holds a row's child views and is attached to the row with setTag, so a recycled row can get
     * its holder back through getTag.
     */
    static class ViewHolder{
        TextView name,date, location,option1,option2,option3,option4;
        ImageView imageView;
        LinearLayout optionView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if(convertView==null){
            // Inflated with a null parent, so the list does not supply layout parameters to the
            // row root.
            convertView =  context.getLayoutInflater().inflate(R.layout.adapter_receiver_polltypelist,null);
            viewHolder = new ViewHolder();
            convertView.setTag(viewHolder);
        }else {
            viewHolder =(ViewHolder)convertView.getTag();
        }
        // These lookups run on every call, for recycled rows too, so the holder always points at
        // the views inside the current convertView.
        viewHolder.name =(TextView) convertView.findViewById(R.id.name);
        viewHolder.date =(TextView) convertView.findViewById(R.id.date);
        viewHolder.location =(TextView) convertView.findViewById(R.id.location);
        viewHolder.option1 =(TextView) convertView.findViewById(R.id.option1);
        viewHolder.option2 =(TextView) convertView.findViewById(R.id.option2);
        viewHolder.option3 =(TextView) convertView.findViewById(R.id.option3);
        viewHolder.option4 =(TextView) convertView.findViewById(R.id.option4);
        viewHolder.optionView=(LinearLayout) convertView.findViewById(R.id.optionView);
        viewHolder.imageView =(ImageView) convertView.findViewById(R.id.iv_comment_profilePic);



        ReceivePollResponce.Payload.UserResponce obj= list.get(position);

        // 80dp is converted to pixels for the screen density; Picasso resizes and center-crops the
        // picture to a square of this size.
        int pxSize = (int) XpCommonUtil.convertDpToPixel(80, context);
        // An imageId of 0 means the user has no picture. The default drawable then also goes
        // through Picasso, so any earlier request on a recycled ImageView is replaced rather than
        // left to finish later.
        if (obj.imageId!= 0) {
            Picasso.with(context).load(CommonUtil.thumbURL(obj.imageId,context)).resize(pxSize, pxSize).centerCrop().placeholder(R.drawable.default_profilepic).into(viewHolder.imageView);
        } else {
            Picasso.with(context).load(R.drawable.default_profilepic).resize(pxSize, pxSize).centerCrop().placeholder(R.drawable.default_profilepic).into(viewHolder.imageView);
        }

        viewHolder.name.setText(obj.name);
        viewHolder.date.setText(obj.responseTime);
        viewHolder.location.setText(obj.designation);


        // For example, "Yes,No" gives two items and "Yes" gives one. split drops trailing empty
        // parts, so "A,B," gives two items. An empty response gives one empty item.
        List<String> items = Arrays.asList(obj.response.split(","));

        // Lists of 2 and 3 answers get their own layouts; longer lists show the first four. Each
        // branch sets every option's visibility because rows are recycled.
        if(items.size()>1) {
            viewHolder.optionView.setVisibility(View.VISIBLE);
            if (items.size() == 2) {
                viewHolder.option1.setVisibility(View.VISIBLE);
                viewHolder.option2.setVisibility(View.VISIBLE);
                viewHolder.option3.setVisibility(View.GONE);
                viewHolder.option4.setVisibility(View.GONE);
                viewHolder.option1.setText(items.get(0));
                viewHolder.option2.setText(items.get(1));
            } else if (items.size() == 3) {
                viewHolder.option1.setVisibility(View.VISIBLE);
                viewHolder.option2.setVisibility(View.VISIBLE);
                viewHolder.option3.setVisibility(View.VISIBLE);
                viewHolder.option4.setVisibility(View.GONE);
                viewHolder.option1.setText(items.get(0));
                viewHolder.option2.setText(items.get(1));
                viewHolder.option3.setText(items.get(2));
            } else {
                viewHolder.option1.setVisibility(View.VISIBLE);
                viewHolder.option2.setVisibility(View.VISIBLE);
                viewHolder.option3.setVisibility(View.VISIBLE);
                viewHolder.option4.setVisibility(View.VISIBLE);
                viewHolder.option1.setText(items.get(0));
                viewHolder.option2.setText(items.get(1));
                viewHolder.option3.setText(items.get(2));
                viewHolder.option4.setText(items.get(3));
            }
        }else{
            // One item means there was no comma, so the whole response string is shown unchanged
            // in option1.
            viewHolder.optionView.setVisibility(View.VISIBLE);
            viewHolder.option1.setVisibility(View.VISIBLE);
            viewHolder.option2.setVisibility(View.GONE);
            viewHolder.option3.setVisibility(View.GONE);
            viewHolder.option4.setVisibility(View.GONE);
            viewHolder.option1.setText(obj.response);
        }

        return convertView;
    }
}
