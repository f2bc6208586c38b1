package com.altanor.xpcommon.listeners;

/**
 * Called once a view has finished loading its image.
 */
public interface OnLoadListener {

    void onLoad();

}
