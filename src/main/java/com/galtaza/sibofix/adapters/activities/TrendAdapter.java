/*
 * Shows trend entries as rows, each giving a duration and its units, with alternating row
 * backgrounds. getView inflates adapter_trend once per row, caches the child views in a ViewHolder
 * stored as the row's tag, and re-binds the text and colour on every call.
 */
package com.galtaza.sibofix.adapters.activities;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralia.network.rest.response.UserActivityResponse;
import com.galtaza.sibofix.R;

import java.util.ArrayList;

public class TrendAdapter extends BaseAdapter{
	
	private ArrayList<UserActivityResponse.Payload.UserTrendList> list;
	private Activity context;



	public TrendAdapter(Activity context,ArrayList<UserActivityResponse.Payload.UserTrendList> list) {
		this.list = list;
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;
        if (convertView == null) {
        	LayoutInflater layoutInflater = context.getLayoutInflater();      
        	view = layoutInflater.inflate(R.layout.adapter_trend, null);       
            holder = new ViewHolder();
            holder.noOfTrend = (TextView) view.findViewById(R.id.noOfTrend);
            holder.month = (TextView) view.findViewById(R.id.month);
            holder.mainLin = (LinearLayout) view.findViewById(R.id.mainLin);
            
            view.setTag(holder);
        } else {
            // Reuses the cached holder of a recycled row instead of looking the views up again.
            holder = (ViewHolder)convertView.getTag();
            view = convertView;
        }
        
        UserActivityResponse.Payload.UserTrendList trend = list.get(position);      
        
        // The text fields of the trend entry are read directly and set on every bind.
        holder.month.setText(trend.duration);
        holder.noOfTrend.setText(trend.units);
        
        // Even positions, including 0, get white and odd ones get #e0e5e8; for example, position 3
        // gets #e0e5e8. The colour is set on each bind because recycled rows keep their old
        // background.
        if(position==0){
        	  holder.mainLin.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        else if(position%2==0){
                  holder.mainLin.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        else
        {
        	holder.mainLin.setBackgroundColor(Color.parseColor("#e0e5e8")); 
        }
		
		return view;
	}

	/**
	 * Holds the three child views looked up once per inflated row.
	 */
	static class ViewHolder {
		TextView noOfTrend, month;
		LinearLayout mainLin;
	}

}
