/*
 * Stand-in for Handmark PullToRefresh's scroll view: a PullToRefreshBase wrapping a ScrollView,
 * which receives the view's XML child.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return refreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // With no child this stub allows a pull from the end, where the library's check returns
        // false.
        View content = ((ScrollView) refreshableView).getChildAt(0);
        return content == null || refreshableView.getScrollY() + refreshableView.getHeight() >= content.getHeight();
    }
}
