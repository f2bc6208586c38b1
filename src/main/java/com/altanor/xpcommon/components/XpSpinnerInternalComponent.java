package com.altanor.xpcommon.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * A Spinner that reports when its dropdown opens. Spinner has no close callback, so the owner
 * calls performClosedEvent when it sees the dropdown go away (its window regaining focus).
 */
public class XpSpinnerInternalComponent extends Spinner {

	private OnSpinnerEventsListener spinnerEventsListener;
	// True from an open until the matching performClosedEvent
	private boolean openInitiated = false;

	public XpSpinnerInternalComponent(Context context) {
		super(context);
	}

	public XpSpinnerInternalComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XpSpinnerInternalComponent(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public XpSpinnerInternalComponent(Context context, AttributeSet attrs,
			int defStyleAttr, int mode) {
		super(context, attrs, defStyleAttr, mode);
	}

	public void setSpinnerEventsListener(
			OnSpinnerEventsListener spinnerEventsListener) {
		this.spinnerEventsListener = spinnerEventsListener;
	}

	@Override
	public boolean performClick() {
		openInitiated = true;
		if (spinnerEventsListener != null) {
			spinnerEventsListener.onSpinnerOpened();
		}
		return super.performClick();
	}

	/**
	 * Marks the dropdown closed and tells the listener.
	 */
	public void performClosedEvent() {
		openInitiated = false;
		if (spinnerEventsListener != null) {
			spinnerEventsListener.onSpinnerClosed();
		}
	}

	public boolean hasBeenOpened() {
		return openInitiated;
	}

}
