/*
 * Binds a JSON array of services to list rows showing name, price and a check box. Each row's
 * check state comes from the activity's selectedServiceIds, and each bind gives the row a
 * ServiceToggleListener that edits that same list, so adapter and listener share the selection
 * through the activity.
 */
package com.robot.ihardy.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ServiceListAdapter extends BaseAdapter {
	final AppointActivity activity;

	private JSONArray services;
	public ServiceListAdapter(AppointActivity activity,JSONArray services){
		this.activity = activity;
		this.services = services;
	}
	@Override
	public int getCount() {
		return services.length();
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
		ServiceViewHolder holder;
		// Recycled rows reuse the holder stored as the view tag, so findViewById runs only when a
		// row is first inflated.
		if (convertView == null) {
			holder = new ServiceViewHolder(this);

			convertView = activity.getLayoutInflater().inflate(R.layout.list_item_services, null);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.layout_service);
			holder.nameText = (TextView) convertView.findViewById(R.id.text_service_name);
			holder.priceText = (TextView) convertView.findViewById(R.id.text_service_price);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_service);
			convertView.setTag(holder);
		} else {
			holder = (ServiceViewHolder) convertView.getTag();
		}
		try {
			JSONObject service = services.getJSONObject(position);
			String serviceName = service.getString("servicename");
			String servicePrice = service.getString("price");
			
			holder.nameText.setText(serviceName);
			holder.priceText.setText("￥" + AppUtils.formatDecimal(servicePrice));
			// 获得id
			String sId = service.getString("id");
			// Counts how often this id appears in the selection; any count above zero checks the
			// box.
			int selected = 0;
			for(int i=0;i<activity.selectedServiceIds.size();i++){
				if(sId.equals(activity.selectedServiceIds.get(i))){
					selected++;
				}
			}
			// 确定status
			if(selected > 0){
				holder.checkBox.setChecked(true);
			}else{
				holder.checkBox.setChecked(false);
			}
			
			// A new listener is set on every bind so a recycled container toggles the id of the
			// row it now shows.
			holder.container.setOnClickListener(new ServiceToggleListener(this,holder,sId));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}

}
