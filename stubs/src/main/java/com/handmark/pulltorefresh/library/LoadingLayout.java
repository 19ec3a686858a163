/*
 * Part of the Handmark PullToRefresh stand-in: the text shown at one end of the widget while it is
 * pulled ("pull", then "release" past the threshold) and while it refreshes; hidden otherwise.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The library's loading layout has separate views for its image, progress and last-updated
 * subtitle; this stub is one TextView, with the drawable at its left and the last-updated label as
 * a second text line.
 */
class LoadingLayout extends TextView implements ILoadingLayout {

    private CharSequence pullLabel = "Pull to refresh";
    private CharSequence releaseLabel = "Release to refresh";
    private CharSequence refreshingLabel = "Refreshing...";
    private CharSequence lastUpdatedLabel;
    private CharSequence shown;

    LoadingLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setVisibility(GONE);
    }

    void showPull() {
        show(pullLabel);
    }

    void showRelease() {
        show(releaseLabel);
    }

    void showRefreshing() {
        show(refreshingLabel);
    }

    void hide() {
        shown = null;
        setVisibility(GONE);
    }

    private void show(CharSequence label) {
        shown = label;
        setText(lastUpdatedLabel == null ? label : label + "\n" + lastUpdatedLabel);
        setVisibility(VISIBLE);
    }

    private void update(CharSequence oldLabel, CharSequence newLabel) {
        if (shown != null && shown == oldLabel) {
            show(newLabel);
        }
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdatedLabel = label;
        update(shown, shown);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    @Override
    public void setPullLabel(CharSequence label) {
        update(pullLabel, label);
        pullLabel = label;
    }

    @Override
    public void setRefreshingLabel(CharSequence label) {
        update(refreshingLabel, label);
        refreshingLabel = label;
    }

    @Override
    public void setReleaseLabel(CharSequence label) {
        update(releaseLabel, label);
        releaseLabel = label;
    }
}
