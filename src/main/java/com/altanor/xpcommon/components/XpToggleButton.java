/*
 * Two-state toggle made of a pair of text views from the xp_toggle layout, with one label visible
 * for each state. The isChecked flag and the views' visibility are kept in step by setChecked and
 * toggle, and every constructor starts the toggle unchecked.
 */
package com.altanor.xpcommon.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altanor.xpcommon.R;

public class XpToggleButton extends RelativeLayout {
	
	private TextView toggleOnTv;
	private TextView toggleOffTv;
	private boolean isChecked;
	
	public XpToggleButton(Context context) {
		super(context);
		init(context);
	}
	
	public XpToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public XpToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		View.inflate(context, R.layout.xp_toggle, this);
		
		toggleOnTv = (TextView) findViewById(R.id.xp_toggle_on);
		toggleOffTv = (TextView) findViewById(R.id.xp_toggle_off);
		setChecked(false);
	}
	
	public void setChecked(boolean b) {
		isChecked = b;
		if(b) {
			toggleOnTv.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the hidden label's space, so the layout does not
			// shift between states.
			toggleOffTv.setVisibility(View.INVISIBLE);
		} else {
			toggleOnTv.setVisibility(View.INVISIBLE);
			toggleOffTv.setVisibility(View.VISIBLE);
		}	
	}
	
	public boolean isChecked() {
		return isChecked;
	}
	
	/**
	 * Flips the state and returns the new one. For example, an unchecked toggle becomes checked
	 * and true is returned.
	 */
	public boolean toggle() {
		
		if(isChecked) {
			toggleOnTv.setVisibility(View.INVISIBLE);
			toggleOffTv.setVisibility(View.VISIBLE);
		} else {
			toggleOnTv.setVisibility(View.VISIBLE);
			toggleOffTv.setVisibility(View.INVISIBLE);
		}
		
		isChecked = !isChecked;
		
		return isChecked;
	}

}
