/*
 * Holds one service row's container, name, price and checkbox views, so a recycled row can skip
 * findViewById.
 */
package com.robot.ihardy.ui;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ServiceViewHolder {
    final ServiceAdapter adapter;

    RelativeLayout container;
    TextView nameView;
    TextView priceView;
    CheckBox checkBox;

    ServiceViewHolder (ServiceAdapter adapter){
        this.adapter = adapter;
    }
}
