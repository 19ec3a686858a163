/*
 * Toggles a service row's checkbox and keeps the dialog's serviceIds in step with it. It refuses
 * to uncheck the last remaining selected service.
 */
package com.robot.ihardy.ui;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class ServiceClickListener implements View.OnClickListener {

    final ServiceAdapter adapter;
    final ServiceViewHolder holder;
    final JSONObject service;

    ServiceClickListener(ServiceAdapter adapter, ServiceViewHolder holder, JSONObject service){
        this.adapter = adapter;
        this.holder = holder;
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        // An unchecked row becomes checked and its id is added to serviceIds.
        if (!holder.checkBox.isChecked()) {
            holder.checkBox.setChecked(true);
            try {
                this.adapter.parent.serviceIds.add(service.getString("id"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // When only one id remains, a toast asks for at least one service and the box stays
            // checked. This way a tap never empties the selection.
            if (this.adapter.parent.serviceIds.size() == 1) {
                ToastUtil.showToast(this.adapter.parent.context, "至少选择一项服务");
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
                try {
                    this.adapter.parent.serviceIds.remove(service.getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
