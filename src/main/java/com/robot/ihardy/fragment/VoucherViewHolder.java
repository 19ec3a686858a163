/*
 * Caches one voucher row's amount, title, start and end text views and its status icon, kept as
 * the row tag.
 */
package com.robot.ihardy.fragment;

import android.widget.ImageView;
import android.widget.TextView;

class VoucherViewHolder {
    final VoucherAdapter adapter;
    ImageView statusIcon;
    TextView amountText;
    TextView titleText;
    TextView startText;
    TextView endText;

    VoucherViewHolder(VoucherAdapter adapter) {
        this.adapter = adapter;
    }
}
