package com.altanor.xpcommon.components;

/**
 * Open and close events of an XpSpinnerInternalComponent's dropdown.
 */
public interface OnSpinnerEventsListener {

	void onSpinnerOpened();

	void onSpinnerClosed();

}
