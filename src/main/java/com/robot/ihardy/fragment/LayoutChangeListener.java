package com.robot.ihardy.fragment;

import android.view.ViewTreeObserver;

/**
 * Offers the first-use guide once the map container has its height.
 */
class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainFragment fragment;

    LayoutChangeListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Runs on every global layout, not once, since the listener is never removed here.
        MainFragment.showGuide(fragment);
    }
}
