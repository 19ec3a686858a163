/*
 * Stand-in for Handmark PullToRefresh's base widget: a vertical layout with a loading view above
 * and below the view it wraps. Dragging past a threshold while the wrapped view is at its top (or
 * bottom, as the mode allows) and letting go starts a refresh and calls the refresh listener;
 * onRefreshComplete ends it. Views given to it in XML go into the wrapped view.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * As the finger drags, this stub moves neither the wrapped view nor a loading view, which only
 * appears with its label; the release threshold is a fixed 60 dp, not the loading view's size as
 * in the library.
 */
public abstract class PullToRefreshBase extends LinearLayout {

    protected final View refreshableView;
    private final LoadingLayout header;
    private final LoadingLayout footer;
    private final int touchSlop;
    private final float threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener listener;
    private OnRefreshListener2 listener2;
    private boolean refreshing;
    private float downY;
    private LoadingLayout pulled;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 60 * context.getResources().getDisplayMetrics().density;
        header = new LoadingLayout(context);
        footer = new LoadingLayout(context);
        View view = createRefreshableView(context, attrs);
        super.addView(header, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.addView(view, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = view;
    }

    protected abstract View createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (refreshableView == null) {
            super.addView(child, index, params);
        } else {
            ((ViewGroup) refreshableView).addView(child, index, params);
        }
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        this.listener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2 listener) {
        this.listener2 = listener;
        this.listener = null;
    }

    /**
     * Both loading views are hidden even when no refresh is running, whereas the library resets
     * only while refreshing.
     */
    public void onRefreshComplete() {
        refreshing = false;
        header.hide();
        footer.hide();
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    /**
     * Header and footer are added whatever the mode, while the library adds each only if the
     * current mode shows that end.
     */
    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        if (includeStart) {
            proxy.add(header);
        }
        if (includeEnd) {
            proxy.add(footer);
        }
        return proxy;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return track(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    private boolean track(MotionEvent event) {
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulled = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pulled == null && !refreshing) {
                    if (dy > touchSlop && allows(Mode.PULL_FROM_START) && isReadyForPullStart()) {
                        pulled = header;
                    } else if (dy < -touchSlop && allows(Mode.PULL_FROM_END) && isReadyForPullEnd()) {
                        pulled = footer;
                    }
                }
                if (pulled != null) {
                    if (Math.abs(dy) > threshold) {
                        pulled.showRelease();
                    } else {
                        pulled.showPull();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulled != null) {
                    LoadingLayout end = pulled;
                    pulled = null;
                    // A refresh starts on release even with no refresh listener set, whereas the
                    // library refreshes only when a listener is present.
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) > threshold) {
                        startRefresh(end);
                    } else {
                        end.hide();
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return pulled != null;
    }

    private boolean allows(Mode end) {
        return mode == end || mode == Mode.BOTH;
    }

    private void startRefresh(LoadingLayout end) {
        refreshing = true;
        end.showRefreshing();
        if (listener != null) {
            listener.onRefresh(this);
        } else if (listener2 != null && end == header) {
            listener2.onPullDownToRefresh(this);
        } else if (listener2 != null) {
            listener2.onPullUpToRefresh(this);
        }
    }

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener {

        void onRefresh(PullToRefreshBase refreshView);
    }

    public interface OnRefreshListener2 {

        void onPullDownToRefresh(PullToRefreshBase refreshView);

        void onPullUpToRefresh(PullToRefreshBase refreshView);
    }
}
