/*
 * Caches the child views of one order row, filled once when OrderListAdapter inflates the row and
 * fetched back from the row's tag on reuse, so rebinding needs no view lookups.
 */
package com.robot.ihardy.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holder for order list item views.
 */
class OrderViewHolder {
    TextView timeText;
    TextView statusText;
    ImageView carIcon;
    TextView technicianText;
    TextView carInfoText;
    TextView serviceNameText;
    TextView priceText;
    Button actionButton;
    LinearLayout container;
    LinearLayout callLayout;
    LinearLayout chatLayout;

    final OrderListAdapter adapter;

    OrderViewHolder(OrderListAdapter adapter){
        this.adapter = adapter;
    }
}
