/*
 * Lists orders with status 10, 11 or 12 in a pull-to-refresh list and starts a frame animation on
 * the first load and on each reload. onActivityCreated wires the views and the refresh listener,
 * then calls initRequest, which reads the phone, device serial and cached token and builds params
 * from pageNumber and statusFilter. requestList sends params on a background thread to
 * listHandler, or starts a token fetch on loginHandler when no token is cached. parseOrders
 * converts a JSON order array into OrderInfo objects in orders, and handleRequestFailure reacts to
 * a failed request.
 */
package com.robot.ihardy.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.robot.ihardy.BaseFragment;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.adapter.OrderAdapter;
import com.robot.ihardy.model.OrderInfo;
import com.robot.ihardy.model.ServiceItem;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.net.TokenFetchTask;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.MessageDialog;
import com.robot.ihardy.ui.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompleteordFragment extends BaseFragment implements View.OnClickListener {

    RelativeLayout emptyLayout;
    private RelativeLayout loadingLayout;
    LinearLayout contentLayout;
    TextView titleText;
    TextView reloadText;
    PullToRefreshListView listView;

    Map params;

    String userId;
    String deviceSn;
    String sessionId;
    MyApplication app;
    /**
     * The three status codes, separated by pipes, sent as order_status exactly as written.
     */
    String statusFilter = "10|11|12";
    OrderAdapter adapter;
    /**
     * parseOrders only appends to this list, so it must already exist when that method is called.
     */
    List orders;
    int pageNumber = 1;
    int nextPage;
    int pageTotal;
    /**
     * Read with isRefreshing by handleRequestFailure: if both are false, the failure belongs to
     * the first load.
     */
    boolean loadingMore;
    boolean isRefreshing;
    MessageDialog dialog;

    /**
     * Same handler class as listHandler; requestList hands only listHandler to TimedPayTask.
     */
    Handler orderHandler = new CompleteordListHandler(this);

    private Handler loginHandler = new CompleteordLoginHandler(this);

    Handler listHandler = new CompleteordListHandler(this);

    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;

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
        loadingLayout = (RelativeLayout) getView().findViewById(R.id.loading_layout);
        titleText = (TextView) getView().findViewById(R.id.title_txt);
        reloadText = (TextView) getView().findViewById(R.id.reload_txt);
        contentLayout = (LinearLayout) getView().findViewById(R.id.content_layout);
        listView = (PullToRefreshListView) getView().findViewById(R.id.order_layout);
        configureListView(listView);

        CompleteordRefreshListener listener = new CompleteordRefreshListener(this);

        listView.setOnRefreshListener(listener);

        loadingImage = (ImageView) getView().findViewById(R.id.loading_status_img);
        // This cast throws ClassCastException unless the image's background is an
        // AnimationDrawable.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        loadingAnimation.start();

        initRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.reload_txt:
                // Unlike the first load, a reload shows the empty layout again along with the
                // content area before the request restarts.
                emptyLayout.setVisibility(View.VISIBLE);
                reloadText.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                // The animation starts again for the new request.
                loadingAnimation.start();
                initRequest();
                break;
        }
    }

    private void initRequest() {
        userId = AppUtils.getLoggedInPhone(getActivity());
        deviceSn = AppUtils.getDeviceSn(getActivity());
        sessionId = app.getToken();

        // A new map on each call, holding the current pageNumber as text (1 becomes "1") and the
        // status filter.
        params = new HashMap();
        params.put("page", pageNumber + "");
        params.put("order_status", statusFilter);
        requestList();
    }

    // turns each order of the response into an OrderInfo and appends it to the list
    static void parseOrders(CompleteordFragment fragment, JSONArray array) {
        // Every order is parsed inside its own try, so a JSONException from a missing key or an
        // unreadable value skips just that order and parsing continues. With four orders where the
        // third has no address, orders grows by three. The order is added only once all its fields
        // and services are read, so no partly filled order is added.
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject orderJson = array.getJSONObject(i);
                OrderInfo order = new OrderInfo();
                order.setSn(orderJson.getString("sn"));
                order.setOrderStatus(orderJson.getInt("order_status"));
                // The same create_at value feeds two fields: formatted text via
                // AppUtils.formatDate here, and the raw number for createAt further down.
                order.setCreateTime(AppUtils.formatDate(orderJson.getLong("create_at")));
                order.setTecRealName(orderJson.getString("tec_realname"));
                order.setCarSn(orderJson.getString("carsn"));
                order.setCarBrandPic(orderJson.getString("carbrand_pic"));
                order.setServiceName(orderJson.getString("service_name"));
                order.setPayMoney(orderJson.getString("pay_money"));
                order.setHeader(orderJson.getString("header"));
                order.setTecPhone(orderJson.getString("tec_phone"));
                order.setTotalPrice(orderJson.getString("totalprice"));
                order.setAddress(orderJson.getString("address"));
                order.setCouponValue(orderJson.getString("coupon_value"));
                order.setCreateAt(orderJson.getLong("create_at"));
                order.setRend(orderJson.getLong("rend"));
                order.setEndDate(orderJson.getLong("end_date"));
                // Any unreadable service entry aborts the whole order, because the exception
                // leaves both loops for the outer catch.
                JSONArray serviceArray = orderJson.getJSONArray("service_ar");
                List services = new ArrayList<>();
                for (int j = 0; j < serviceArray.length(); j++) {
                    JSONObject serviceJson = serviceArray.getJSONObject(j);
                    ServiceItem service = new ServiceItem();
                    service.setTransfer(serviceJson.getString("transfer"));
                    service.setName(serviceJson.getString("name"));
                    service.setPrice(serviceJson.getString("price"));
                    services.add(service);
                }
                order.setServices(services);
                // Appended after earlier orders, so parsing a later page adds to the list rather
                // than replacing it.
                fragment.orders.add(order);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    final void requestList() {

        // Posts params as it stands without rebuilding it; a null or empty cached token sends the
        // call to TokenFetchTask and loginHandler instead.
        if (sessionId != null && !sessionId.equals("")) {
            new Thread(new TimedPayTask("https://api.service.example/users/Washcar/list", params, userId, deviceSn, sessionId, listHandler)).start();
        } else {
            new Thread(new TokenFetchTask(userId, deviceSn, loginHandler)).start();
        }
    }

    // shows the reload hint on a first load, otherwise ends the pull and reports the failure
    static void handleRequestFailure(CompleteordFragment fragment) {
        // If neither a load-more nor a refresh was running, the first load failed: the empty
        // layout and reload text take the content's place, and a reload click comes back to
        // onClick.
        if (!fragment.loadingMore && !fragment.isRefreshing) {
            fragment.emptyLayout.setVisibility(View.VISIBLE);
            fragment.contentLayout.setVisibility(View.GONE);
            fragment.reloadText.setVisibility(View.VISIBLE);
            fragment.reloadText.setOnClickListener(fragment);
        } else {
            // For a failed pull, only the pull indicator is ended and a toast shown; the list
            // contents are not changed here.
            fragment.listView.onRefreshComplete();
            ToastUtil.showDefaultToast(fragment.getActivity());
        }
    }
}
