/*
 * Loads a paged, status-filtered order list into a pull-to-refresh list. onActivityCreated binds
 * the views and the refresh listener, then calls initRequest. initRequest fills userId, deviceSn,
 * sessionId and a params map with the page and status filter; requestList sends params on a
 * background thread, or fetches a token first when none is cached. Responses reach listHandler or
 * loginHandler, both built with this fragment, and handleRequestFailure picks its reaction from
 * the loadingMore and isRefreshing flags.
 */
package com.robot.ihardy.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.robot.ihardy.BaseFragment;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.adapter.OrderAdapter;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.net.TokenFetchTask;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.MessageDialog;
import com.robot.ihardy.ui.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllordFragment extends BaseFragment implements View.OnClickListener {

    RelativeLayout emptyLayout;
    LinearLayout contentLayout;
    TextView titleText;
    TextView reloadText;
    PullToRefreshListView listView;

    Map params;
    String userId;
    String deviceSn;
    String sessionId;
    MyApplication app;
    OrderAdapter adapter;
    /**
     * Pipe-separated status codes sent unchanged as order_status; the cancelled and completed
     * fragments send subsets of this list.
     */
    String statusFilter = "0|5|7|8|10|11|12|13|14|15";
    List orders;
    int totalPages;
    int nextPage;
    /**
     * One-based page number, copied into params by initRequest as a string, so 1 is sent as "1".
     */
    int pageNumber = 1;
    /**
     * Together with isRefreshing, tells handleRequestFailure whether the failed request came from
     * a pull; both false means the first load.
     */
    boolean loadingMore;
    boolean isRefreshing;
    MessageDialog dialog;

    Handler loginHandler = new AllordLoginHandler(this);

    Handler listHandler = new AllordListHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sycle, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        dialog = new MessageDialog(getActivity());
        app = (MyApplication) getActivity().getApplication();
        emptyLayout = (RelativeLayout) getView().findViewById(R.id.empty_layout);
        titleText = (TextView) getView().findViewById(R.id.title_txt);
        reloadText = (TextView) getView().findViewById(R.id.reload_txt);
        contentLayout = (LinearLayout) getView().findViewById(R.id.content_layout);
        listView = (PullToRefreshListView) getView().findViewById(R.id.order_layout);
        // Set up before the refresh listener is attached and before the first request starts.
        configureListView(listView);

        AllordRefreshListener listener = new AllordRefreshListener(this);

        listView.setOnRefreshListener(listener);

        initRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.reload_txt:
                reloadText.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                initRequest();
                break;
        }
    }

    private void initRequest() {
        userId = AppUtils.getLoggedInPhone(getActivity());
        deviceSn = AppUtils.getDeviceSn(getActivity());
        sessionId = app.getToken();

        // Rebuilt on every call, so a reload sends the page held in pageNumber at that moment.
        params = new HashMap();
        params.put("page", pageNumber + "");
        params.put("order_status", statusFilter);
        requestList();
    }

    /**
     * Sends params as it currently stands without rebuilding it; with a null or empty token it
     * starts a token fetch on loginHandler instead.
     */
    final void requestList() {
        if (sessionId != null && !sessionId.equals("")) {
            new Thread(new TimedPayTask("https://api.service.example/users/Washcar/list", params, userId, deviceSn, sessionId, listHandler)).start();
        } else {
            new Thread(new TokenFetchTask(userId, deviceSn, loginHandler)).start();
        }
    }

    // shows the reload hint on a first load, otherwise ends the pull and reports the failure
    static void handleRequestFailure(AllordFragment fragment) {
        // With both flags false, the reload text replaces the whole content area, and its click
        // runs onClick's reload_txt case, which shows the content again and repeats initRequest.
        if (!fragment.loadingMore && !fragment.isRefreshing) {
            fragment.contentLayout.setVisibility(View.GONE);
            fragment.reloadText.setVisibility(View.VISIBLE);
            fragment.reloadText.setOnClickListener(fragment);
        } else {
            fragment.listView.onRefreshComplete();
            ToastUtil.showDefaultToast(fragment.getActivity());
        }
    }
}
