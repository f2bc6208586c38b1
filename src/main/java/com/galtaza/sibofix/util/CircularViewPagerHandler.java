package com.galtaza.sibofix.util;

import android.support.v4.view.ViewPager;

/**
 * Makes a ViewPager wrap around: dragging past the last page shows the first, and past the first
 * shows the last.
 */
public class CircularViewPagerHandler implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private int currentPosition;
    private int scrollState;

    public CircularViewPagerHandler(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // A drag that ends without settling on another page was a drag against an end
        if (state == ViewPager.SCROLL_STATE_IDLE && scrollState == ViewPager.SCROLL_STATE_DRAGGING) {
            wrapAround();
        }
        scrollState = state;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    private void wrapAround() {
        if (viewPager.getAdapter() == null) {
            return;
        }
        int lastPosition = viewPager.getAdapter().getCount() - 1;
        if (lastPosition <= 0) {
            return;
        }
        if (currentPosition == 0) {
            viewPager.setCurrentItem(lastPosition, false);
        } else if (currentPosition == lastPosition) {
            viewPager.setCurrentItem(0, false);
        }
    }
}
