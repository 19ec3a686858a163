/*
 * Feeds the account list view from the fragment's records JSONArray, one row per record, and
 * reuses row views through AccountViewHolder tags. Each row shows the record's type, an amount
 * signed and coloured by its typecode, and its formatted time. The count and the rows are read
 * from fragment.records on every call, so records the list handler appends show after
 * notifyDataSetChanged.
 */
package com.robot.ihardy.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AccountAdapter extends BaseAdapter {
    final AccountFragment fragment;

    AccountAdapter(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Read live from the fragment, so replacing or appending to fragment.records changes the
        // count on the next layout pass.
        return fragment.records.length();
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
        AccountViewHolder holder;
        View v = convertView;
        if (v == null) {
            // Only a freshly inflated row needs its child views looked up; the holder stored as
            // the tag saves these lookups when a row is recycled.
            v = fragment.inflater.inflate(R.layout.account_item, null);
            holder = new AccountViewHolder(this);
            holder.dateText = (TextView) v.findViewById(R.id.date_text);
            holder.typeText = (TextView) v.findViewById(R.id.type_text);
            holder.pointsText = (TextView) v.findViewById(R.id.weui_cell_ft);
            v.setTag(holder);
        } else {
            holder = (AccountViewHolder) v.getTag();
        }

        try {
            // Every field is read before any setText, so a missing key throws before the row
            // changes and a recycled row keeps its old text.
            JSONObject record = fragment.records.getJSONObject(position);
            String type = record.getString("type");
            String typecode = record.getString("typecode");
            String pointsStr = AppUtils.formatDecimal(record.getString("money"));
            long time = record.getLong("time");
            holder.typeText.setText(type);
            // Typecode "2" gets a minus sign and the on_background colour; "1", "5" and "6" get a
            // plus sign and colorPrimary; any other code shows the amount with no sign. For
            // example, typecode "2" shows "-" followed by AppUtils.formatDecimal of money.
            if (typecode.equals("2")) {
                holder.pointsText.setTextColor(fragment.getResources().getColor(R.color.on_background));
                holder.pointsText.setText("-" + pointsStr);
            } else if (typecode.equals("5")) {
                holder.pointsText.setTextColor(fragment.getResources().getColor(R.color.colorPrimary));
                holder.pointsText.setText("+" + pointsStr);
            } else if (typecode.equals("1")) {
                holder.pointsText.setTextColor(fragment.getResources().getColor(R.color.colorPrimary));
                holder.pointsText.setText("+" + pointsStr);
            } else if (typecode.equals("6")) {
                holder.pointsText.setTextColor(fragment.getResources().getColor(R.color.colorPrimary));
                holder.pointsText.setText("+" + pointsStr);
            } else {
                holder.pointsText.setTextColor(fragment.getResources().getColor(R.color.on_background));
                holder.pointsText.setText(pointsStr);
            }
            holder.dateText.setText(AppUtils.formatDateTime(time));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return v;
    }
}
