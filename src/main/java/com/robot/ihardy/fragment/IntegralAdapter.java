/*
 * Feeds the points history list from the JSONArray given to its constructor, one row per record,
 * and reuses rows through IntegralViewHolder tags. Each row shows the formatted create_at time,
 * the point change signed and coloured by its sign, and a fixed label chosen by the record's type
 * code.
 */
package com.robot.ihardy.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class IntegralAdapter extends BaseAdapter {
    final IntegralFragment fragment;
    /**
     * getCount and getView read this array, so pages appended to fragment.records show here only
     * when it is the same object.
     */
    private JSONArray records;

    public IntegralAdapter(IntegralFragment fragment, JSONArray records) {
        this.fragment = fragment;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.length();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IntegralViewHolder holder;
        View v = convertView;
        if (v == null) {
            // Uses the same row layout and view ids as the account list.
            v = fragment.inflater.inflate(R.layout.account_item, null);
            holder = new IntegralViewHolder(this);
            holder.dateText = (TextView) v.findViewById(R.id.date_text);
            holder.typeText = (TextView) v.findViewById(R.id.type_text);
            holder.pointsText = (TextView) v.findViewById(R.id.weui_cell_ft);
            v.setTag(holder);
        } else {
            holder = (IntegralViewHolder) v.getTag();
        }

        try {
            JSONObject record = records.getJSONObject(position);
            // create_at and point arrive as strings and are parsed here; every read happens before
            // any setText, so a missing key throws and leaves a recycled row unchanged.
            long createdAt = Long.parseLong(record.getString("create_at"));
            int point = Integer.parseInt(record.getString("point"));
            String type = record.getString("type");
            holder.dateText.setText(AppUtils.formatDateTime(createdAt));
            // Zero and positive values get a plus sign and colorPrimary, so 20 shows "+20" and 0
            // shows "+0"; negatives already carry their minus, so -5 shows "-5" in on_background.
            if (point >= 0) {
                holder.pointsText.setTextColor(fragment.getResources().getColor(R.color.colorPrimary));
                holder.pointsText.setText("+" + point);
            } else {
                holder.pointsText.setTextColor(fragment.getResources().getColor(R.color.on_background));
                holder.pointsText.setText("" + point);
            }

            // Each listed type code maps to its own label; a code with no branch, such as "11",
            // leaves typeText as it was.
            if (type.equals("0")) {
                holder.typeText.setText("共享注册送积分");
            } else if (type.equals("1")) {
                holder.typeText.setText("完成资料信息送积分");
            } else if (type.equals("2")) {
                holder.typeText.setText("完成车辆信息送积分");
            } else if (type.equals("3")) {
                holder.typeText.setText("完成保险资料送积分");
            } else if (type.equals("4")) {
                holder.typeText.setText("完善销售资料送积分");
            } else if (type.equals("5")) {
                holder.typeText.setText("冲账");
            } else if (type.equals("6")) {
                holder.typeText.setText("积分买服务");
            } else if (type.equals("7")) {
                holder.typeText.setText("微信好友分享送积分");
            } else if (type.equals("8")) {
                holder.typeText.setText("微信朋友圈分享送积分");
            } else if (type.equals("9")) {
                holder.typeText.setText("新浪微博分享送积分");
            } else if (type.equals("10")) {
                holder.typeText.setText("QQ空间分享送积分");
            } else if (type.equals("12")) {
                holder.typeText.setText("每日签到送积分");
            } else if (type.equals("13")) {
                holder.typeText.setText("连续签到两周送积分");
            } else if (type.equals("14")) {
                holder.typeText.setText("抽奖消耗");
            } else if (type.equals("15")) {
                holder.typeText.setText("抽奖获取");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return v;
    }
}
