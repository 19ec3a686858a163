/*
 * List adapter that shows the dialog's services JSON array as rows with a name, a price and a
 * checkbox. The checkbox state mirrors the dialog's serviceIds collection. Row views are recycled
 * through a holder stored in the view tag. Each bind attaches a new click listener that carries
 * that row's JSON, so taps edit serviceIds for the right service.
 */
package com.robot.ihardy.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robot.ihardy.R;

import org.json.JSONException;
import org.json.JSONObject;

class ServiceAdapter extends BaseAdapter {

    final ServiceSelectDialog parent;


    ServiceAdapter(ServiceSelectDialog parent){
        this.parent = parent;
    }

    @Override
    public int getCount() {
        // The count is read from the services array each time the list asks, so a changed array
        // shows up once the list refreshes.
        return parent.services.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position. Rows read their data directly from services by index
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceViewHolder holder = null;

        // Only a new row is inflated and has its children looked up. A recycled row gets the
        // holder back from its tag.
        if (convertView == null) {

            holder = new ServiceViewHolder(this);

            LayoutInflater inflater = (LayoutInflater) this.parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.appoint_service_item, null);

            holder.container = (RelativeLayout)convertView.findViewById(R.id.service_container);
            holder.nameView = (TextView)convertView.findViewById(R.id.service_name);
            holder.priceView = (TextView)convertView.findViewById(R.id.service_price);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.image_check);
            convertView.setTag(holder);
        } else {
            holder = (ServiceViewHolder) convertView.getTag();
        }

        try {
            JSONObject jso = this.parent.services.getJSONObject(position);
            String srvName = jso.getString("servicename");
            String srvPrice = jso.getString("price");
            holder.nameView.setText(srvName);
            holder.priceView.setText("\uffe5"+ AppUtils.formatDecimal(srvPrice));
            // A row is checked when the dialog's serviceIds holds its "id", and this runs on every
            // bind, so recycled rows follow the selection too.
            if (this.parent.serviceIds.contains(jso.getString("id"))) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // A new listener replaces the old one on every bind, so a recycled container never
            // acts on a previous row's service.
            holder.container.setOnClickListener(new ServiceClickListener(this, holder, jso));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return convertView;
    }
}
