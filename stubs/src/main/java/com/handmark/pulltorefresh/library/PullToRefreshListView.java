/*
 * Stand-in for Handmark PullToRefresh's list: a PullToRefreshBase wrapping a ListView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The ListView gets neither the XML attributes nor an id here, unlike the library, which
     * passes attrs on and gives it android.R.id.list.
     */
    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    public void setAdapter(ListAdapter adapter) {
        ((ListView) refreshableView).setAdapter(adapter);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = (ListView) refreshableView;
        return list.getChildCount() == 0
                || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = (ListView) refreshableView;
        int children = list.getChildCount();
        return children == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
                && list.getChildAt(children - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
    }
}
