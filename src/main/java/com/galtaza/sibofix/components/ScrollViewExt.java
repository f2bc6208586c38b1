/*
 * A ScrollView that passes each scroll-position change to one optional listener. The platform
 * calls onScrollChanged, which runs the base ScrollView handling first and then hands this view
 * and its new and old offsets to the listener.
 */
package com.galtaza.sibofix.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports every scroll to a ScrollViewListener.
 */
public class ScrollViewExt extends ScrollView {

    /**
     * Holds at most one listener: a later setScrollViewListener replaces it, and null turns
     * forwarding off.
     */
    private ScrollViewListener scrollViewListener = null;

    public ScrollViewExt(Context context) {
        super(context);
    }

    public ScrollViewExt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ScrollViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
