package com.altanor.xpcommon.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.widget.Button;

import com.altanor.xpcommon.R;

public class XpButton extends Button
{
	public XpButton(Context context, AttributeSet attrs) 
	{
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,  R.styleable.XpButton);

		
		Drawable xpButtonBackground = null;
		Drawable xpButtonClickedBackground = null;
		Drawable xpButtonDisabledBackground = null;
		
		// Only attributes set in XML are visited, and getIndex returns the position in the
		// XpButton array, which is what the XpButton_* offsets hold.
		final int N = a.getIndexCount();
		for (int i = 0; i < N; ++i)
		{
		    int attr = a.getIndex(i);
		 
		    if (attr == R.styleable.XpButton_xpButtonBackground) 
		    {
		    	xpButtonBackground = a.getDrawable(attr);
		    }
		    else if(attr == R.styleable.XpButton_xpButtonClickedBackground)
		    {
		    	xpButtonClickedBackground = a.getDrawable(attr);
		    }
		    else if(attr == R.styleable.XpButton_xpButtonDisabledBackground)
		    {
		    	xpButtonDisabledBackground = a.getDrawable(attr);
		    }
		}
		
		// Without a normal background the button keeps its default background, and the clicked and
		// disabled attributes are ignored.
		if(xpButtonBackground != null)
		{
			/* Create a component state list drawable so we could update the background image */
			StateListDrawable stateListDrawable = new StateListDrawable();

			/* This drawable is shown when this button is disabled */
			int [] stateDisable = new int []{-android.R.attr.state_enabled};
			stateListDrawable.addState(stateDisable, xpButtonDisabledBackground);
			
			/* This drawable is shown when this button is pressed */
			int [] statePressed = new int []{android.R.attr.state_pressed};
			stateListDrawable.addState(statePressed, xpButtonClickedBackground);

			/* This drawable is shown in all other states */
			int [] wildCard = StateSet.WILD_CARD;
			stateListDrawable.addState(wildCard, xpButtonBackground);
			
			this.setBackgroundDrawable(stateListDrawable);
		}

		// The TypedArray must not be read after this call.
		a.recycle();
	}
}
