/*
 * Binds a JSON array of the user's cars to list rows, each showing a brand image, the brand and
 * series, and the plate text. Each row gets two click listeners, one on the inner content area and
 * one on the outer container, and both receive the car's JSON object.
 */
package com.robot.ihardy.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.robot.ihardy.R;

class MyCarAdapter extends BaseAdapter {
    final MyCarActivity activity;
    private JSONArray dataArray;

    public MyCarAdapter(MyCarActivity activity, JSONArray dataArray) {
        this.activity = activity;
        this.dataArray = dataArray;
    }

    @Override
    public int getCount() {
        return this.dataArray.length();
    }

    /**
     * Returns the car's JSON object, or null when the entry at that position cannot be read as an
     * object.
     */
    @Override
    public Object getItem(int position) {
        try {
            return this.dataArray.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint({"InflateParams"})
    public View getView(int position, View convertView, ViewGroup parent) {
        CarViewHolder viewHolder;
        if (convertView == null) {
            // Views are looked up only on first inflation; recycled rows get their holder back
            // from the tag.
            convertView = this.activity.getLayoutInflater().inflate(R.layout.item_my_car, null);
            viewHolder = new CarViewHolder(this);
            viewHolder.container = (LinearLayout) convertView.findViewById(R.id.ll_my_car_item);
            viewHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_my_car_content);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_my_car_brand);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_my_car_title);
            viewHolder.subtitle = (TextView) convertView.findViewById(R.id.tv_my_car_subtitle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CarViewHolder) convertView.getTag();
        }
        try {
            JSONObject car = this.dataArray.getJSONObject(position);
            this.activity.imageLoader.displayImage(car.getString("carbrandpic"), viewHolder.icon, this.activity.imageOptions);
            // Brand and series are joined by a full-width space.
            viewHolder.title.setText(car.getString("carbrand") + "　" + car.getString("carserial"));
            // The plate is built as province, a space, then the province letter and car number
            // with no space between them.
            viewHolder.subtitle.setText(car.getString("province") + " " + car.getString("provinceletter") + car.getString("carsn"));
            // New listeners are created on each bind so a recycled row's clicks act on the car now
            // shown in it.
            viewHolder.contentLayout.setOnClickListener(new MyCarItemClickListener(this, car));
            viewHolder.container.setOnClickListener(new CarActionClickListener(this, car));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
