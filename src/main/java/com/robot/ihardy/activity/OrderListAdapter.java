/*
 * Binds the activity's order JSON array to list rows. getView reuses a row's OrderViewHolder from
 * its tag or inflates order_list_item and caches its views, then fills time, car, service, price,
 * technician name and avatar, sets the status label and action button style from order_status, and
 * attaches four click listeners built with the row's status, "sn" and technician phone. Those
 * listeners reach the activity through this adapter's activity field. getItem returns null, so
 * rows are reached only by position.
 */
package com.robot.ihardy.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderListAdapter extends BaseAdapter {
    /**
     * Shared with the listeners, which read and set activity state such as pendingOrderId through
     * it.
     */
    final MyorderActivity activity;

    public OrderListAdapter(MyorderActivity activity, JSONArray orders) {
        this.activity = activity;
        this.orders = orders;
    }

    /**
     * Kept as the array passed in; getCount reads its length on each call, so items put into that
     * same array show up after notifyDataSetChanged.
     */
    private JSONArray orders;

    @Override
    public int getCount() {
        return orders.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so no id stays tied to a particular order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        if (convertView == null) {
            holder = new OrderViewHolder(this);
            convertView = activity.getLayoutInflater().inflate(R.layout.order_list_item, null);
            holder.container = (LinearLayout) convertView.findViewById(R.id.order_container);
            holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
            holder.statusText = (TextView) convertView.findViewById(R.id.status_text);
            holder.carIcon = (ImageView) convertView.findViewById(R.id.car_icon);
            holder.technicianText = (TextView) convertView.findViewById(R.id.technician_text);
            holder.carInfoText = (TextView) convertView.findViewById(R.id.car_info_text);
            holder.serviceNameText = (TextView) convertView.findViewById(R.id.service_name_text);
            holder.priceText = (TextView) convertView.findViewById(R.id.price_text);
            holder.actionButton = (Button) convertView.findViewById(R.id.action_button);
            holder.callLayout = (LinearLayout) convertView.findViewById(R.id.btn_call);
            holder.chatLayout = (LinearLayout) convertView.findViewById(R.id.btn_chat);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        // Text keys and the per-row phone and sn are read with optString, so a missing one
        // leaves its field empty instead of aborting the binding and keeping a recycled row's
        // text and listeners.
        try {
            JSONObject task = orders.getJSONObject(position);
            // create_at, pay_money and order_status use getX reads, so a missing or malformed
            // value throws and skips the rest of this row's binding.
            holder.timeText.setText(AppUtils.formatDateTime(Long.valueOf(task.getLong("create_at"))));
            holder.carInfoText.setText(task.optString("carsn") + " " + task.optString("car_color"));
            holder.serviceNameText.setText(task.optString("service_name"));
            holder.priceText.setText("￥" + AppUtils.formatDecimal(task.getString("pay_money")));

            // optString gives "" for a missing key and, on Android's org.json, the text "null" for
            // a JSON null, so both fall back to the default name.
            if (task.optString("tec_realname") == null || task.optString("tec_realname").equals("")
                    || task.optString("tec_realname").equals("null")) {
                holder.technicianText.setText("无名技师");
            } else {
                holder.technicianText.setText(task.optString("tec_realname"));
            }

            // The avatar loads from tec_header through the activity's imageLoader with its shared
            // imageOptions.
            activity.imageLoader.displayImage(task.optString("tec_header"),
                    holder.carIcon,
                    activity.imageOptions);
            // A status outside the cases below leaves the label and button with whatever a
            // recycled row last showed.
            int orderStatus = task.getInt("order_status");
            final String phone = task.optString("tec_phone");
            switch (orderStatus) {
                // Three styles follow: 0, 5, 7 and 8 get a yellow label and the normal button with
                // white text; 10, 11 and 12 the pressed button with blue text; 13, 14 and 15 a red
                // label and red text on asset_already.
                case 0:
                    holder.statusText.setText("[等待接单]");
                    holder.statusText.setTextColor(activity.getResources().getColor(R.color.yellow0));
                    holder.actionButton.setBackgroundResource(R.drawable.asset_button_normal);
                    holder.actionButton.setText("取消");
                    holder.actionButton.setTextColor(activity.getResources().getColor(R.color.white));
                    break;
                case 5:
                    holder.statusText.setText("[未完成]");
                    holder.statusText.setTextColor(activity.getResources().getColor(R.color.yellow0));
                    holder.actionButton.setBackgroundResource(R.drawable.asset_button_normal);
                    holder.actionButton.setText("取消");
                    holder.actionButton.setTextColor(activity.getResources().getColor(R.color.white));
                    break;
                case 7:
                    holder.statusText.setText("[未完成]");
                    holder.statusText.setTextColor(activity.getResources().getColor(R.color.yellow0));
                    holder.actionButton.setBackgroundResource(R.drawable.asset_button_normal);
                    holder.actionButton.setText("施工中");
                    holder.actionButton.setTextColor(activity.getResources().getColor(R.color.white));
                    break;
                case 8:
                    holder.statusText.setText("[未完成]");
                    holder.statusText.setTextColor(activity.getResources().getColor(R.color.yellow0));
                    holder.actionButton.setBackgroundResource(R.drawable.asset_button_normal);
                    holder.actionButton.setText("确认完工");
                    holder.actionButton.setTextColor(activity.getResources().getColor(R.color.white));
                    break;
                case 10:
                    holder.statusText.setText("[已完成]");
                    holder.statusText.setTextColor(activity.getResources().getColor(R.color.yellow0));
                    holder.actionButton.setBackgroundResource(R.drawable.asset_button_press);
                    holder.actionButton.setText("评价");
                    holder.actionButton.setTextColor(activity.getResources().getColor(R.color.blue0));
                    break;
                case 11:
                    holder.statusText.setText("[已完成]");
                    holder.statusText.setTextColor(activity.getResources().getColor(R.color.yellow0));
                    holder.actionButton.setBackgroundResource(R.drawable.asset_button_press);
                    holder.actionButton.setText("已评价");
                    holder.actionButton.setTextColor(activity.getResources().getColor(R.color.blue0));
                    break;
                case 12:
                    holder.statusText.setText("[已完成]");
                    holder.statusText.setTextColor(activity.getResources().getColor(R.color.yellow0));
                    holder.actionButton.setBackgroundResource(R.drawable.asset_button_press);
                    holder.actionButton.setText("已回评");
                    holder.actionButton.setTextColor(activity.getResources().getColor(R.color.blue0));
                    break;
                case 13:
                    holder.statusText.setText("[已结束]");
                    holder.statusText.setTextColor(activity.getResources().getColor(R.color.red));
                    holder.actionButton.setBackgroundResource(R.drawable.asset_already);
                    holder.actionButton.setText("过期");
                    holder.actionButton.setTextColor(activity.getResources().getColor(R.color.red));
                    break;
                case 14:
                    holder.statusText.setText("[已结束]");
                    holder.statusText.setTextColor(activity.getResources().getColor(R.color.red));
                    holder.actionButton.setBackgroundResource(R.drawable.asset_already);
                    holder.actionButton.setText("已取消");
                    holder.actionButton.setTextColor(activity.getResources().getColor(R.color.red));
                    break;
                case 15:
                    holder.statusText.setText("[已结束]");
                    holder.statusText.setTextColor(activity.getResources().getColor(R.color.red));
                    holder.actionButton.setBackgroundResource(R.drawable.asset_already);
                    holder.actionButton.setText("已拒绝");
                    holder.actionButton.setTextColor(activity.getResources().getColor(R.color.red));
                    break;
            }
            // Set after setBackgroundResource, since setting a background drawable can replace the
            // view's padding with the drawable's own.
            holder.actionButton.setPadding(0, 5, 0, 5);
            // An order without sn gets an empty id, which the listeners then pass on as is.
            final String orderId = task.optString("sn");
            // New listeners are made on every successful bind, so a recycled row does not keep the
            // previous order's status or id.
            holder.container.setOnClickListener(new OrderItemClickListener(this, orderStatus, orderId));
            holder.actionButton.setOnClickListener(new OrderButtonClickListener(this, orderStatus, orderId));

            // Chat and call both use tec_phone: chat passes it as the chat user id and call dials
            // it.
            holder.chatLayout.setOnClickListener(new ChatClickListener(this, phone));
            holder.callLayout.setOnClickListener(new PhoneClickListener(this, phone));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return convertView;
    }

}
