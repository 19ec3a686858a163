/*
 * Binds a JSON array of consumption records to list rows. Each row shows the technician's name and
 * avatar, the formatted price, the creation time and the service name, and clicking it opens that
 * record's order details.
 */
package com.robot.ihardy.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MealconsumeAdapter extends BaseAdapter {
    final MealconsumeActivity activity;
    private JSONArray dataArray;

    public MealconsumeAdapter(MealconsumeActivity activity, JSONArray dataArray) {
        this.activity = activity;
        this.dataArray = dataArray;
    }

    @Override
    public int getCount() {
        // Reads from the same array the activity hands in. The response handler appends later
        // pages to that array and then calls notifyDataSetChanged.
        return this.dataArray.length();
    }

    @Override
    public Object getItem(int location) {
        return null;
    }

    @Override
    public long getItemId(int location) {
        return location;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MealconsumeViewHolder viewHolder;
        // Looks up the child views only when a row is first inflated; recycled rows get their
        // holder back from the tag.
        if (convertView == null) {
            viewHolder = new MealconsumeViewHolder(this);
            convertView = this.activity.getLayoutInflater().inflate(R.layout.item_meal_consume, null);
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_consume_item);
            viewHolder.headImage = (ImageView) convertView.findViewById(R.id.iv_consume_avatar);
            viewHolder.tecNameText = (TextView) convertView.findViewById(R.id.tv_consume_tec_name);
            viewHolder.createTimeText = (TextView) convertView.findViewById(R.id.tv_consume_time);
            viewHolder.serviceNameText = (TextView) convertView.findViewById(R.id.tv_consume_service);
            viewHolder.priceText = (TextView) convertView.findViewById(R.id.tv_consume_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MealconsumeViewHolder) convertView.getTag();
        }
        try {
            // Any missing key throws JSONException, so binding stops there and the exception is
            // only printed.
            JSONObject obj = this.dataArray.getJSONObject(position);
            viewHolder.tecNameText.setText(obj.getString("tec_name"));
            viewHolder.priceText.setText(AppUtils.formatDecimal(obj.getString("price")) + "元");
            // create must hold a numeric string. It is parsed as a long before formatting, and
            // Long.parseLong throws NumberFormatException, which the JSONException catch below
            // does not handle.
            viewHolder.createTimeText.setText(AppUtils.formatDateTime(Long.valueOf(Long.parseLong(obj.getString("create")))));
            viewHolder.serviceNameText.setText(obj.getString("servicename"));
            // The avatar is loaded through the activity's image loader with its shared display
            // options, so every row uses the same settings.
            this.activity.imageLoader.displayImage(obj.getString("tec_head"), viewHolder.headImage, this.activity.imageOptions);
            // The record's sn is what the item listener passes on as the order id.
            viewHolder.itemLayout.setOnClickListener(new MealconsumeItemClickListener(this, obj.getString("sn")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
