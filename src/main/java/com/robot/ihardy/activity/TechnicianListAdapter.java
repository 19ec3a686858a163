/*
 * Binds technician JSON rows to the list cells: avatar, name, busy status, queue length and
 * distance. It attaches three click listeners per row, for details, booking and the map. Cells are
 * recycled through a TechnicianViewHolder stored as the view tag.
 */
package com.robot.ihardy.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.DistanceFormatter;

//技师列表数据控制器
class TechnicianListAdapter extends BaseAdapter {
	final TechnicianActivity activity;
	//列表项选项数据
	private ArrayList items;

	public TechnicianListAdapter(TechnicianActivity activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TechnicianViewHolder holder;
		if(convertView == null) {
			//生成列表项
			convertView = activity.getLayoutInflater().inflate(R.layout.technician_cell, null);

			holder = new TechnicianViewHolder(this);
			holder.layout = (LinearLayout)convertView.findViewById(R.id.technician_cell_container);
			holder.avatar = (ImageView)convertView.findViewById(R.id.technician_cell_avatar);
			holder.name = (TextView)convertView.findViewById(R.id.technician_cell_name);
			holder.status = (TextView)convertView.findViewById(R.id.technician_cell_status);
			holder.distanceLabel = (TextView)convertView.findViewById(R.id.technician_cell_distance);
			holder.queueLabel = (TextView)convertView.findViewById(R.id.technician_cell_queue);
			holder.appointButton = (Button)convertView.findViewById(R.id.technician_cell_appoint);
			convertView.setTag(holder);
		} else {
			holder = (TechnicianViewHolder)convertView.getTag();
		}
		//设置列表项内容
		JSONObject item = (JSONObject)items.get(position);
		// Every field is read with getString, which throws if the key is absent; the catch then
		// skips the rest of the binding for this row.
		try {
			activity.imageLoader.displayImage(item.getString("header_forphone"), holder.avatar, activity.displayOptions);
			//技师id
			String techId = item.getString("id");
			//真实姓名
			String realName = item.getString("real_name");
			//是否喜欢
			String favor = item.getString("favor");
			//工作状态
			item.getString("work_status");
			//电话
			item.getString("phone");
			//显示技师名字
			if(realName != null && !realName.equals("") && !realName.equals("null")) {
				holder.name.setText(realName);
			} else {
				holder.name.setText("无名技师");
			}
			//显示进行中洗车订单数
			String waitCount = item.getString("washing");
			//显示技师状态
			String busy = item.getString("busy");
			// busy "1" shows 忙碌 in orange; any other value, including "0", shows 空闲 in green.
			if(busy.equals("1")) {
				holder.status.setText("[忙碌]");
				holder.status.setTextColor(activity.getResources().getColor(R.color.hardy_orange));
			} else {
				holder.status.setText("[空闲]");
				holder.status.setTextColor(activity.getResources().getColor(R.color.hardy_green));
			}
			//显示技师等待数量
			holder.queueLabel.setText("前面有" + waitCount + "辆车等待洗车");
			//距离
			String distance = item.getString("distance");
			//对距离的数值进行处理
			distance = AppUtils.formatDecimal(distance);
			//显示距离
			new DistanceFormatter().showDistance(holder.distanceLabel, distance);

			
			//设置列表项点击事件
			holder.layout.setOnClickListener(new TechnicianDetailClickListener(this, techId, item, distance));
			//设置预约按钮点击事件
			holder.appointButton.setOnClickListener(new AppointClickListener(this, item));
			//设置地图按钮点击事件
			holder.distanceLabel.setOnClickListener(new MapClickListener(this, favor, item));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
