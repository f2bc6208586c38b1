/*
 * Shows a grid of menu items, three per row, from a list of config-menu payload entries passed in
 * through newInstance. The list is held in a static field, not in fragment arguments, so
 * onCreateView reads whatever the latest newInstance call stored. When that list is null or empty,
 * the grid gets no layout manager or adapter and stays blank. Otherwise an item decoration spaces
 * the cells evenly and a FloatingActionButtonAdapter binds the entries.
 */
package com.galtaza.sibofix.fragments;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velralia.network.rest.response.ConfigMenuResponse;
import com.galtaza.sibofix.R;
import com.galtaza.sibofix.adapters.FloatingActionButtonAdapter;
import com.altanor.xpcommon.util.XpCommonUtil;

import java.util.ArrayList;

public class FloatingActionButtonFragment extends Fragment {

	 /**
	  * Static, so each instance uses the list passed to the most recent newInstance call,
	  * including an instance the system recreates. Only the application context is kept.
	  */
	 private static ArrayList<ConfigMenuResponse.Payload> configMenuList;
	    private static Context context;
	 
	    public static FloatingActionButtonFragment newInstance(ArrayList<ConfigMenuResponse.Payload> configMenuList, Context context) {
	        FloatingActionButtonFragment.configMenuList = configMenuList;
	        FloatingActionButtonFragment.context = context.getApplicationContext();
	        return new FloatingActionButtonFragment();
	    }
	 
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	         
	    }
	 
	    @Nullable
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	         
	    	View v = inflater.inflate(R.layout.fragment_floating_action_button, container, false);
	    	// Shadows the static application context; the layout manager, spacing and adapter use
	    	// the activity instead.
	    	Context context = getActivity();
	    	RecyclerView mRecyclerView = (RecyclerView) v.findViewById(R.id.rvMenus);
	        if(configMenuList != null && configMenuList.size() > 0) {
	        	// Set layout manager to position the items
	          	 GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
	         	// Attach the layout manager to the recycler view
	          	mRecyclerView.setLayoutManager(gridLayoutManager);

	          	// 15 dp in pixels for the current screen density; used whole for the bottom gap
	          	// and split across the two side gaps.
	          	int spacingInPixels = (int)XpCommonUtil.convertDpToPixel(15,context);
	          	// Splits the spacing between the left and right side of each item according to its column
	          	mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
	          	    @Override
	          	    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

	          	        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
	          	        GridLayoutManager lm = (GridLayoutManager) parent.getLayoutManager();

	          	        int position = parent.getChildViewHolder(view).getAdapterPosition();
	          	        float horizontalSpanSize = lm.getSpanSizeLookup().getSpanSize(position);
	          	        float totalSpanCount = lm.getSpanCount();
	          	        // Number of cells in a row: with 3 spans and the default span size of 1
	          	        // (no lookup is set here), it is 3.
	          	        float canvasPortion = totalSpanCount / horizontalSpanSize;
	          	        float currentCanvasPortionStart = (float) lp.getSpanIndex() / horizontalSpanSize;
	          	        float currentCanvasPortionEnd = currentCanvasPortionStart + 1;

	          	        float spaceRemainingFromStart = canvasPortion - currentCanvasPortionStart;

	          	        // With spacing s and 3 columns, column 0 gets left s and right s/3, column
	          	        // 1 gets 2s/3 on each side, and column 2 gets left s/3 and right s;
	          	        // touching sides of neighbours add up to s. With s = 15 the pairs are
	          	        // 15/5, 10/10 and 5/15, and the int cast truncates any fraction.
	          	        int leftDec = (int) (spacingInPixels * ( spaceRemainingFromStart / canvasPortion) );
	          	        int rightDec = (int) (spacingInPixels * ( currentCanvasPortionEnd /  canvasPortion) );

	          	        // Every item gets the full spacing below it, the last row included.
	          	        outRect.bottom = spacingInPixels;
	          	        outRect.left = leftDec;
	          	        outRect.right = rightDec;
	          	    }
	          	});

	            	// The adapter receives the same static list the check above tested.
	            	mRecyclerView.setAdapter(new FloatingActionButtonAdapter(configMenuList, context));
	        } 
	    	
	    	return v;
	    }

}
