/*
 * Supplies the car type rows for the add-car list. Each row shows one entry of items as text. A
 * click on the row's container hands that entry to AddCarItemClickListener, which posts it to the
 * activity's colorHandler.
 */
package com.robot.ihardy.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import com.robot.ihardy.R;

//添加车辆车型数据控制器
class AddCarAdapter extends BaseAdapter {
	final AddCarActivity activity;
	//车型名字
	ArrayList items;

	public AddCarAdapter(AddCarActivity activity, ArrayList items) {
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddCarViewHolder holder;
		// Rows are recycled. A fresh row is inflated, and its holder stored as the tag, only when
		// no old view is passed in; otherwise the cached holder saves repeated view lookups.
		if(convertView == null) {
			//生成车型项
			convertView = activity.getLayoutInflater().inflate(R.layout.car_type_item, null);

			holder = new AddCarViewHolder(this);
			//车型显示控件
			holder.nameView = (TextView)convertView.findViewById(R.id.car_type_item_name);
			//车型项容器
			holder.container = (RelativeLayout)convertView.findViewById(R.id.car_type_item_root);
			convertView.setTag(holder);
		} else {
			holder = (AddCarViewHolder)convertView.getTag();
		}
		
		//设置车型项内容
		holder.nameView.setText((CharSequence)items.get(position));

		//车型项点击事件
		holder.container.setOnClickListener(new AddCarItemClickListener(this, position));
		return convertView;
	}
}
