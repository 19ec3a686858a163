/*
 * Lists the user's uncompleted orders in a pull-to-refresh list, filtered by the order_status
 * value in orderStatus and paged by page. loadData and refreshList build the request parameters
 * and call requestList. requestList starts a TimedPayTask to the list endpoint with
 * orderListHandler, or a TokenFetchTask with loginHandler when the token is null or empty.
 * parseOrders turns a JSON array into OrderInfo objects, each with its ServiceItem list, and
 * appends them to orders. refreshing and loadingMore decide whether a failure shows the full retry
 * view or only ends the refresh with a toast.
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

/**
 * 待完成订单
 */
public class UncomordFragment extends BaseFragment implements View.OnClickListener {
    
    RelativeLayout emptyLayout;
    private RelativeLayout headerLayout;
    TextView titleText;
    TextView retryText;
    LinearLayout loadingLayout;
    
    /**
     * The list view is set up by configureListView and refreshes through OrderRefreshListener.
     */
    PullToRefreshListView orderList;
    OrderAdapter orderAdapter;
    private AnimationDrawable loadingAnimation;
    
    /**
     * parseOrders only appends to this list; it never clears it.
     */
    List orders;
    /**
     * Rebuilt by loadData and refreshList before every request.
     */
    Map params;
    
    //声明属性
    String userId;
    String userKey;
    String loginToken;
    MyApplication app;
    private ImageView loadingImage;
    /**
     * Sent unchanged as the order_status request parameter.
     */
    String orderStatus = "0|5|7|8";
    int pageCount;
    /**
     * The page number sent with each request; refreshList resets it to 1.
     */
    int page = 1;
    int totalCount;
    /**
     * When both flags are false, a failure counts as a failed first load in showLoadFailed.
     */
    boolean refreshing;
    boolean loadingMore;
    
    //声明进度框
    MessageDialog loadingDialog;
    
    //声明Handler
    Handler listHandler = new UncomordListHandler(this);
    private Handler loginHandler = new UncomordLoginHandler(this);
    /**
     * Receives the list request's results; requestList passes it to TimedPayTask.
     */
    Handler orderListHandler = new UncomordListHandler(this);
    
    /**
     * 加载网络数据
     */
    private void loadData() {
        // The token is read again on each call, so one stored since the last request is used.
        userId = AppUtils.getLoggedInPhone(getActivity());
        userKey = AppUtils.getDeviceSn(getActivity());
        loginToken = app.getToken();
        
        //发请求获取订单信息
        params = new HashMap<String, Object>();
        // Request values are strings, so page is converted here.
        params.put("page", page + "");
        params.put("order_status", orderStatus);
        
        //开始请求
        requestList();
    }
    
    /**
     * 解析订单列表
     */
    void parseOrders(JSONArray array) {
        // Each element is parsed on its own. A JSONException skips only that order, and the loop
        // goes on with the next one.
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject orderObject = array.getJSONObject(i);
                OrderInfo order = new OrderInfo();
                order.setSn(orderObject.getString("sn"));
                order.setOrderStatus(orderObject.getInt("order_status"));
                // create_at is read twice: formatted for display here and kept raw by setCreateAt.
                order.setCreateTime(AppUtils.formatTime(orderObject.getLong("create_at")));
                order.setTecRealName(orderObject.getString("tec_realname"));
                order.setCarSn(orderObject.getString("carsn"));
                order.setCarBrandPic(orderObject.getString("carbrand_pic"));
                order.setServiceName(orderObject.getString("service_name"));
                order.setPayMoney(orderObject.getString("pay_money"));
                order.setHeader(orderObject.getString("header"));
                order.setTecPhone(orderObject.getString("tec_phone"));
                order.setTotalPrice(orderObject.getString("totalprice"));
                order.setAddress(orderObject.getString("address"));
                order.setCouponValue(orderObject.getString("coupon_value"));
                order.setCreateAt(orderObject.getLong("create_at"));
                order.setRend(orderObject.getLong("rend"));
                order.setEndDate(orderObject.getLong("end_date"));
                // service_ar must be present; if it is missing, the whole order is skipped.
                JSONArray serviceArray = orderObject.getJSONArray("service_ar");
                List services = new ArrayList<>();
                for (int j = 0; j < serviceArray.length(); j++) {
                    JSONObject serviceObject = serviceArray.getJSONObject(j);
                    ServiceItem item = new ServiceItem();
                    item.setTransfer(serviceObject.getString("transfer"));
                    item.setName(serviceObject.getString("name"));
                    item.setPrice(serviceObject.getString("price"));
                    services.add(item);
                }
                order.setServices(services);
                // The order is added only after every field and service has parsed, so a partly
                // built order never enters the list.
                orders.add(order);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 请求列表
     */
    final void requestList() {
        // Without a token a fallback request with the login handler is sent instead of the list
        // endpoint.
        if (loginToken == null || loginToken.equals("")) {
            //没有登录令牌
            new Thread(new TokenFetchTask(userId,userKey,loginHandler)).start();
        } else {
            //有登录令牌
        	new Thread(new TimedPayTask("https://api.carwash.example/users/Washcar/list",params,userId,userKey,loginToken,orderListHandler)).start();
        }
    }
    
    /**
     * 刷新列表
     */
    void refreshList() {
        // Resets paging and the load-more flag so a pull refresh starts from the first page
        // again.
        page = 1;
        refreshing = true;
        loadingMore = false;
        // A new map is built rather than the old one updated, so the request carries exactly page
        // 1 and the status filter.
        params = new HashMap<String, Object>();
        params.put("page", "" + page);
        params.put("order_status", orderStatus);
        requestList();
    }
    
    /**
     * 加载失败
     */
    void showLoadFailed() {
        // A failure with neither flag set is a first load, so the retry view replaces the spinner.
        // During a refresh or load-more, the list's pull animation is ended and a toast is shown
        // instead.
        if (!refreshing && !loadingMore) {
            emptyLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            retryText.setVisibility(View.VISIBLE);
            // The retry link gets its listener only here, after a failure.
            retryText.setOnClickListener(this);
        } else {
            orderList.onRefreshComplete();
            ToastUtil.showDefaultToast(getActivity());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // super runs before anything else in this method.
        super.onActivityCreated(savedInstanceState);
        
        //创建加载进度框
        loadingDialog = new MessageDialog(getActivity());
        
        //获取应用
        app = (MyApplication) getActivity().getApplication();
        
        emptyLayout = (RelativeLayout) getView().findViewById(R.id.order_empty_layout);
        headerLayout = (RelativeLayout) getView().findViewById(R.id.order_list_header_layout);
        titleText = (TextView) getView().findViewById(R.id.order_title_title);
        retryText = (TextView) getView().findViewById(R.id.order_retry_text);
        loadingLayout = (LinearLayout) getView().findViewById(R.id.loading_layout);
        // The views come from fragment_ordlist_uncompleted, inflated in onCreateView.
        orderList = (PullToRefreshListView) getView().findViewById(R.id.order_list_view);
        //配置列表
        configureListView(orderList);
        
        //添加刷新数据的监听器
        OrderRefreshListener refreshListener = new OrderRefreshListener(this);
        orderList.setOnRefreshListener(refreshListener);
        
        loadingImage = (ImageView) getView().findViewById(R.id.order_loading_img);
        // The loading image's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        loadingAnimation.start();
        // The first request starts only after the views, listener and animation are ready.
        loadData();
    }
    
    @Override
    public void onClick(View v) {
        
        switch (v.getId()) {
            // loadData reuses the current page value, so a retry requests the same page that
            // failed.
            case R.id.order_retry_text:
                emptyLayout.setVisibility(View.VISIBLE);
                retryText.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingAnimation.start();
                loadData();
                break;
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // Layout that holds all the views looked up in onActivityCreated.
        return inflater.inflate(R.layout.fragment_ordlist_uncompleted, container, false);
    }
    
}
