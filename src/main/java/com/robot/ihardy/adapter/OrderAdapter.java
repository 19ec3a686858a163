/*
 * Shows one OrderInfo per row. Every tap on the row, its action button, the call button or the
 * chat button goes through this adapter's single onClick, with the order stored as each view's
 * tag. The status code picks a bracketed status label and a button label from paired tables. It
 * also sets colours by range: below 10 is open, 10 to 12 is done, 13 and above is ended. onClick
 * then dials, opens chat, shows a toast for ended orders, or starts the details, rating or
 * my-rating screen with the order id.
 */
package com.robot.ihardy.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.robot.ihardy.R;
import com.robot.ihardy.activity.AppraiseActivity;
import com.robot.ihardy.activity.MyAppraiseActivity;
import com.robot.ihardy.activity.OrderDetailsActivity;
import com.robot.ihardy.model.OrderInfo;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.ToastUtil;

import java.util.List;

/**
 * Orders of the order tabs. Status: 0/5/7/8 open, 10/11/12 done (to rate, rated, answered),
 * 13 expired, 14 cancelled, 15 refused. A row opens the order's details (ended orders toast why);
 * its button rates, shows the rating or opens the details; call and chat reach the technician.
 */
public class OrderAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<OrderInfo> orders;

    public OrderAdapter(Context context, List<OrderInfo> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_list_item, null);
        }
        OrderInfo order = orders.get(position);
        ((TextView) convertView.findViewById(R.id.time_text)).setText(order.getCreateTime());
        ((TextView) convertView.findViewById(R.id.car_info_text)).setText(order.getCarSn());
        ((TextView) convertView.findViewById(R.id.service_name_text)).setText(order.getServiceName());
        ((TextView) convertView.findViewById(R.id.price_text)).setText("￥" + AppUtils.formatDecimal(order.getPayMoney()));
        // The technician's name falls back to a placeholder when it is null, empty or the literal
        // text "null".
        String name = order.getTecRealName();
        ((TextView) convertView.findViewById(R.id.technician_text)).setText(
                name == null || name.equals("") || name.equals("null") ? "无名技师" : name);
        ImageLoader.getInstance().displayImage(order.getCarBrandPic(), (ImageView) convertView.findViewById(R.id.car_icon));
        // labels has two entries per status, the status text then the button text, in the same
        // order as codes, so codes[i] maps to labels[2i] and labels[2i+1]. For status 10, i is 4,
        // which gives "[已完成]" and "评价".
        String[] labels = {"[等待接单]", "取消", "[未完成]", "取消", "[未完成]", "施工中", "[未完成]", "确认完工",
                "[已完成]", "评价", "[已完成]", "已评价", "[已完成]", "已回评", "[已结束]", "过期",
                "[已结束]", "已取消", "[已结束]", "已拒绝"};
        int[] codes = {0, 5, 7, 8, 10, 11, 12, 13, 14, 15};
        int status = order.getStatus();
        TextView statusText = (TextView) convertView.findViewById(R.id.status_text);
        Button actionButton = (Button) convertView.findViewById(R.id.action_button);
        // When no code matches, neither text is set, so both views keep what they held before.
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == status) {
                statusText.setText(labels[i * 2]);
                actionButton.setText(labels[i * 2 + 1]);
            }
        }
        // Colour comes from ranges, not the table: 13, 14 and 15 are red, and every lower status
        // is yellow.
        statusText.setTextColor(context.getResources().getColor(status >= 13 ? R.color.red : R.color.yellow0));
        // Ended orders (13 and up) use asset_already, done orders (10–12) the pressed style, and
        // open ones the normal style; the text colour below follows the same three ranges.
        actionButton.setBackgroundResource(status >= 13 ? R.drawable.asset_already
                : status >= 10 ? R.drawable.asset_button_press : R.drawable.asset_button_normal);
        actionButton.setTextColor(context.getResources().getColor(status >= 13 ? R.color.red
                : status >= 10 ? R.color.blue0 : R.color.white));
        // Set after the background, since setting a background resource can replace the view's
        // padding with the drawable's.
        actionButton.setPadding(0, 5, 0, 5);
        // All four targets share this adapter as their listener, and the tag carries the row's
        // order, so onClick needs no position.
        View[] targets = {convertView.findViewById(R.id.order_container), actionButton,
                convertView.findViewById(R.id.btn_call), convertView.findViewById(R.id.btn_chat)};
        for (View target : targets) {
            target.setTag(order);
            target.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The intent defaults to the details screen; branches that return handle call, chat and
        // ended rows, and the rating branches replace the intent.
        OrderInfo order = (OrderInfo) v.getTag();
        int status = order.getStatus();
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        // Call and chat are checked first, so they work for every status, including ended ones.
        if (v.getId() == R.id.btn_call) {
            AppUtils.dial(context, order.getPhone());
            return;
        } else if (v.getId() == R.id.btn_chat) {
            context.startActivity(new Intent(context, ChatActivity.class).putExtra("userId", order.getPhone()));
            return;
        } else if (v.getId() == R.id.order_container && status == 13) {
            ToastUtil.showToast(context, "此订单已过期失效");
            return;
        } else if (v.getId() == R.id.order_container && status == 14) {
            ToastUtil.showToast(context, "此订单您已取消");
            return;
        } else if (v.getId() == R.id.order_container && status == 15) {
            ToastUtil.showToast(context, "此订单已被技师拒绝");
            return;
        } else if (v.getId() == R.id.action_button && status == 10) {
            intent = new Intent(context, AppraiseActivity.class);
        } else if (v.getId() == R.id.action_button && (status == 11 || status == 12)) {
            intent = new Intent(context, MyAppraiseActivity.class).putExtra("order_status", status);
        } else if (v.getId() == R.id.action_button && status >= 13) {
            return;
        }
        // Every screen started here receives order_id.
        context.startActivity(intent.putExtra("order_id", order.getOrderId()));
    }
}
