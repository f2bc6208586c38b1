/*
 * Lists report configurations by display name, one adapter_report_generation row each. Tapping a
 * row calls showAction on the hosting ReportGenerationActivity with that config's uuid and the
 * payload given to the constructor. The context is cast to that activity, so it must be one.
 */
package com.galtaza.sibofix.adapters.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtaza.sibofix.R;
import com.galtaza.sibofix.activities.ReportGenerationActivity;
import com.galtaza.sibofix.model.activities.ReportConfigResponse;

import java.util.List;

public class ReportGenerationAdapter extends BaseAdapter{
    
	/**
	 * Obtained once in the constructor from the context's layout inflater service.
	 */
	private LayoutInflater inflater=null;

	private List<ReportConfigResponse.ReportConfig> configs;
	private Context context;
	private ReportConfigResponse.Payload payload;
	
	
	public ReportGenerationAdapter(List<ReportConfigResponse.ReportConfig> configs, Context context, ReportConfigResponse.Payload payload) {
    	this.configs = configs;
    	this.context = context;
    	this.payload = payload;
    	inflater = (LayoutInflater)context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getItemViewType(int position) {
		// Defers to BaseAdapter, so every row has the same view type.
		return super.getItemViewType(position);
	}

	 
    @Override
    public int getCount() {
    	return configs.size();
    }
 
    @Override
    public Object getItem(int position) {
    	// Returns the position rather than the config; getView reads configs directly.
    	return position;
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }
 
    public View getView(int position, View convertView, ViewGroup parent) {
    	final ReportConfigResponse.ReportConfig config;
    	View vi = convertView;
        // Only a null convertView causes an inflate; a recycled view is re-bound below. The
        // inflate passes no parent.
        if(convertView == null)
            vi = inflater.inflate(R.layout.adapter_report_generation, null);
            
        RelativeLayout layout = (RelativeLayout) vi.findViewById(R.id.list_layout);
        TextView reportName = (TextView) vi.findViewById(R.id.tvReportName);
		// Captured by the click listener, which is set again on each bind so a recycled row always
		// triggers its current config.
		config = configs.get(position);
		reportName.setText(config.getDisplayName());
		
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 ((ReportGenerationActivity) context).showAction(config.getUuid(), payload);
			}
		});

        return vi;
    }
}
