/*
 * Feeds the voucher list from the JSONArray given to its constructor and reuses rows through
 * VoucherViewHolder tags. Each row shows the voucher's name, formatted amount and start date, an
 * end date chosen from its fixed end and its validity period, and a status icon picked by flag.
 */
package com.robot.ihardy.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VoucherAdapter extends BaseAdapter {
    final VoucherFragment fragment;
    private JSONArray vouchers;

    public VoucherAdapter(VoucherFragment fragment, JSONArray vouchers) {
        this.fragment = fragment;
        this.vouchers = vouchers;
    }

    @Override
    public int getCount() {
        return vouchers.length();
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
        VoucherViewHolder holder = null;
        View v = convertView;
        if (v == null) {
            holder = new VoucherViewHolder(this);
            v = fragment.inflater.inflate(R.layout.voucher_item, null);
            holder.amountText = (TextView) v.findViewById(R.id.amount_text);
            holder.titleText = (TextView) v.findViewById(R.id.weui_cell_bd);
            holder.startText = (TextView) v.findViewById(R.id.start_text);
            holder.endText = (TextView) v.findViewById(R.id.end_text);
            holder.statusIcon = (ImageView) v.findViewById(R.id.status_icon);
            v.setTag(holder);
        } else {
            holder = (VoucherViewHolder) v.getTag();
        }

        try {
            JSONObject voucher = vouchers.getJSONObject(position);
            String title = voucher.getString("name");
            String amount = voucher.getString("money");
            // Every field is read before any view is set, so a missing key throws before the row
            // changes and a recycled row keeps its old values.
            long start = voucher.getLong("start");
            long end = voucher.getLong("end");
            long createAtStamp = voucher.getLong("createtime");
            long period = voucher.getLong("period");
            String flag = voucher.getString("flag");

            // period is multiplied by 86400 (24*60*60) and added to createtime; for example
            // createtime 1000 with period 2 gives 173800.
            long endStamp = createAtStamp + (period * 24 * 60 * 60);

            holder.titleText.setText(title);
            holder.amountText.setText(AppUtils.formatDecimal(amount));
            holder.startText.setText(AppUtils.formatDate(start));
            // An end of 0 uses the computed stamp; otherwise the earlier of the two is shown, so
            // computed 173800 against end 100000 shows 100000.
            if (end == 0) {
                holder.endText.setText(AppUtils.formatDate(endStamp));
            } else {
                if (endStamp < end) {
                    holder.endText.setText(AppUtils.formatDate(endStamp));
                } else {
                    holder.endText.setText(AppUtils.formatDate(end));
                }
            }

            // Flag "2" clears the icon with resource 0, "0" shows the used drawable, and any other
            // flag shows the overdue drawable.
            if (flag.equals("2")) {
                holder.statusIcon.setBackgroundResource(0);
            } else if (flag.equals("0")) {
                holder.statusIcon.setBackgroundResource(R.drawable.used);
            } else {
                holder.statusIcon.setBackgroundResource(R.drawable.overdue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return v;
    }
}
