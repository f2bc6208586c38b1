package com.altanor.xpcommon.components;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.altanor.xpcommon.R;

/**
 * A compound component consisting of a text view and a spinner
 * ({@link XpSpinnerInternalComponent}). Only one of them is visible at a time.
 * Basically when hint of this component is clicked, it is replaced with the
 * spinner view and vice versa.
 *
 * The user of the component has to call the util function
 * {@link #setError(String error, Drawable icon)} or
 * {@link #setError(String error)}. This is needed beacuse in case of dynamic
 * layouts this component cannot redraw or request to redraw. This should be
 * combined with
 * <p/>
 * <pre>
 * <code>
 *    XpSpinner spinnerLayout = new XpSpinner(context);
 *    LayoutParams lParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
 *    LayoutParams.WRAP_CONTENT);
 *    lParams.weight = 1;
 *    lParams.setMargins(2, 5, 2, 5);
 *    spinnerLayout.setLayoutParams(lParams);
 *    spinnerLayout.setList(filesInDir);
 *    this.addView(spinnerLayout, lParams);
 * </code>
 * </pre>
 *
 * Never use setVisibility method, it will give improper results. We need to manually handle visibility. 
 *
 */
public class XpSpinner extends LinearLayout implements OnSpinnerEventsListener {
	// Stores list of data which is the descriptive part of the key-val pair
	private String[] data;
	// Stores list of values which is the actual backend part of the key-val pair
	private String[] value;
	// The adapter that handles the data and the value
	private ArrayAdapter<String> listAdapter;
	// Shows the hint or the selected item while the spinner is hidden
	private EditText hintView;
    /**
     * The dropdown part; it is visible only while the list is open and the hint view stands in for
     * it the rest of the time.
     */
    private XpSpinnerInternalComponent spinnerView;
	// Specifies whether the view is in init phase. True on init, false later
	private boolean isInit;
	// Hint for the view
	private String hint;
	// Is key value pair, by default is false
	private boolean isKeyValue;

    /**
     * Resource ids read from the entries and entries_id attributes; -1 means the attribute was not
     * given.
     */
    private int data_list_id;
    private int value_list_id;

	// Called programmatically
	public XpSpinner(Context context) {
		super(context);

		// In the layout editor nothing is inflated, so hintView and spinnerView stay null and
		// every other method would throw.
		if (this.isInEditMode()) {
			return;
		}

		init(context);
        // hint is never set before this point in this constructor, so the default "Select One" is
        // always used here.
        if (TextUtils.isEmpty(hint)) {
            this.hintView.setHint("Select One");
        } else {
            this.hintView.setHint(hint);
        }
	}

	// Called from xml layout
	public XpSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (this.isInEditMode()) {
			return;
		}

		// init must run first because initAttr writes to hintView and spinnerView.
		init(context);
		initAttr(context, attrs);
	}

    // Called from xml layout
	public XpSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		if (this.isInEditMode()) {
			return;
		}

		init(context);
		initAttr(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public XpSpinner(Context context, AttributeSet attrs, int defStyleAttr,
					   int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		if (this.isInEditMode()) {
			return;
		}

		init(context);
		initAttr(context, attrs);
	}

	// Init custom attributes
	private void initAttr(Context context, AttributeSet attrs) {
		TypedArray arr = context.obtainStyledAttributes(attrs,
				R.styleable.XpSpinner, 0, 0);
        this.hint = arr.getString(R.styleable.XpSpinner_hint);
        this.data_list_id = arr.getResourceId(R.styleable.XpSpinner_entries, -1);
        this.value_list_id = arr.getResourceId(R.styleable.XpSpinner_entries_id, -1);
		arr.recycle();

		if (TextUtils.isEmpty(this.hint)) {
			this.hintView.setHint("Select One");
		} else {
			this.hintView.setHint(this.hint);
		}

        // Both ids give a key-value list and entries alone gives a plain list. entries_id on its
        // own is ignored and no adapter is set.
        if(value_list_id != -1 && data_list_id != -1) {
            data = getResources().getStringArray(data_list_id);
            value = getResources().getStringArray(value_list_id);
            setKeyValueList(data, value);
        } else if(data_list_id != -1) {
            data = getResources().getStringArray(data_list_id);
            listAdapter = new ArrayAdapter<String>(context,
                    android.R.layout.simple_spinner_item, data);
            listAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerView.setAdapter(listAdapter);
        }
	}
	
	private void init(Context context) {
		// Stays true until a selection is made or the spinner is opened once; while true, the
		// getters return "".
		this.isInit = true;
		this.isKeyValue = false;

		// A horizontal linear layout having the description & spinner next to it
        LayoutInflater.from(context).inflate(R.layout.xp_spinner, this, true);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);

        this.spinnerView = (XpSpinnerInternalComponent) this.findViewById(R.id.xpspinner_list);
        this.spinnerView.setSpinnerEventsListener(this);

        this.hintView = (EditText) this.findViewById(R.id.xpspinner_hint);

        // Installs the click listener that swaps the hint for the spinner; without it the list
        // could never be opened.
        this.setEnabled(true);

	}

    public void setHint(String hint) {
        this.hint = hint;
        this.hintView.setHint(hint);
    }

	@Override
	public void setEnabled(boolean isEnabled) {
		if(isEnabled) {
            this.hintView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The spinner must be visible before performClick, or the dropdown would open
                    // from a hidden view.
                    XpSpinner.this.spinnerView.setVisibility(View.VISIBLE);
                    XpSpinner.this.hintView.setVisibility(View.GONE);
                    XpSpinner.this.spinnerView.performClick();
                }
            });
			this.hintView.setEnabled(true);
		} else {
			// An empty listener replaces the opening one, so clicks on a disabled component do
			// nothing.
			this.hintView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			this.hintView.setEnabled(false);
		}

	}

	/**
	 * Sets a key value pair list and uses the default spinner layouts
     */
	public void setKeyValueList(String[] stringArray, String[] valueStringArray) {
		this.data = stringArray;
		this.value = valueStringArray;
		this.isKeyValue = true;
		this.listAdapter = new ArrayAdapter<String>(this.getContext(),
				android.R.layout.simple_spinner_item, this.data);
        this.listAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        this.spinnerView.setAdapter(this.listAdapter);
	}

	/**
	 * Sets a list and uses the default spinner layouts.
     */
	public void setList(String[] stringArray) {
		this.data = stringArray;
		this.isKeyValue = false;
		this.listAdapter = new ArrayAdapter<String>(this.getContext(),
				android.R.layout.simple_spinner_item, this.data);
        this.listAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        this.spinnerView.setAdapter(this.listAdapter);
	}

	/**
	 * If the value list is present and a selection was made, returns the
	 * currently selected item's value else returns an empty string.
     */
	public String getSelectedItemValue() {
		// value is indexed by the data position, so it must be at least as long as data.
		if (!this.isInit && this.isKeyValue)
            return this.value[this.spinnerView.getSelectedItemPosition()];
		else
			return "";
	}

	/**
	 * If the descriptive key-value pair list is present returns the key of the
	 * currently selected item else returns an empty string.
     */
	public String getSelectedItemKey() {
		if (!this.isInit && this.isKeyValue)
            return this.data[this.spinnerView.getSelectedItemPosition()];
		else
			return "";
	}

	/**
	 * Selects a element from the list based on index
	 * 
	 * @return true if success, false otherwise
     */
	public boolean setSelection(int i) {
        // Needs a list set first, because listAdapter is null until then. Unlike
        // setSelection(String), the hint text is left unchanged until the spinner closes.
        if (!this.listAdapter.isEmpty()
                && this.listAdapter.getCount() > i) {
            this.spinnerView.setSelection(i);
            this.isInit = false;
            return true;
        } else {
            return false;
        }
    }

	/**
	 * Selects a element from the list based on text
	 * 
	 * @return true if success, false otherwise
	 */
	public boolean setSelection(String text) {
		if (!this.listAdapter.isEmpty() && !TextUtils.isEmpty(text)) {
			// getPosition matches a data entry by equals, so the text must match exactly; it
			// returns -1 when nothing matches.
			int i = this.listAdapter.getPosition(text);
			if (i < 0) {
				return false;
			} else {
                this.spinnerView.setSelection(i);
                this.hintView.setText(text);
                this.isInit = false;
				return true;
			}
		} else {
			return false;
		}
	}

	public void setTypeface(Typeface typeface) {
		this.hintView.setTypeface(typeface);
	}

	/**
	 * Returns the text currently displayed
     */
	public String getText() {
		// Returns "" until the first selection or open, even if the hint view already shows text.
		if (this.isInit)
			return "";
		else
			return this.hintView.getText().toString().trim();
	}

	/**
	 * Always should call this function to set the error message, never use
	 * setError function of the child
	 */
	public void setError(String s) {
        this.hintView.setError(s);
	}

    /**
     * Always should call this function to set the error message, never use
     * setError function of the child
     */
    public void setError(String s, Drawable drawable) {
	    this.hintView.setError(s, drawable);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
        // Focus comes back to the window when the dropdown popup goes away, and that is taken as
        // the close signal for a spinner that was opened.
        if(this.spinnerView.hasBeenOpened() && hasFocus) {
            this.spinnerView.performClosedEvent();
        }
	}

	@Override
	public void onSpinnerOpened() {
		// The first open only clears the init flag. Later opens keep the spinner shown and the
		// hint hidden while the list is open.
		if (this.isInit) {
			this.isInit = false;
		} else {
            this.spinnerView.setVisibility(View.VISIBLE);
            this.hintView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSpinnerClosed() {
        // Copies the display text, not the value, of the selected item. data must be set, or this
        // throws.
        this.hintView.setText(this.data[this.spinnerView
				.getSelectedItemPosition()]);
        this.spinnerView.setVisibility(View.GONE);
        this.hintView.setVisibility(View.VISIBLE);
        // Any error set through setError is cleared once a choice is made.
        this.hintView.setError(null);
	}

}
