/*
 * Toggles one service's check box and its id in the activity's selection, refusing to clear the
 * last selected service.
 */
package com.robot.ihardy.activity;

import android.view.View;

import com.robot.ihardy.ui.ToastUtil;

class ServiceToggleListener implements View.OnClickListener{
	final ServiceListAdapter adapter;
	final ServiceViewHolder holder;
	final String serviceId;
	ServiceToggleListener(ServiceListAdapter adapter,ServiceViewHolder holder,String serviceId){
		this.adapter = adapter;
		this.holder = holder;
		this.serviceId = serviceId;
	}
	
	

	@Override
	public void onClick(View v) {
		if (holder.checkBox.isChecked() == false) {
			holder.checkBox.setChecked(true);
			adapter.activity.selectedServiceIds.add(serviceId);
		} else {
			
			// The test is on the whole selection's size: with ids a and b selected, unchecking b
			// leaves a, but then unchecking a shows a toast and keeps it checked.
			if (adapter.activity.selectedServiceIds.size() > 1) {
				holder.checkBox.setChecked(false);
				adapter.activity.selectedServiceIds.remove(serviceId);
			} else {
				ToastUtil.showToast(adapter.activity, "至少选中一项服务");
				holder.checkBox.setChecked(true);
			}
		}		
	}

}
