/*
 * Holds the views of one meal row, found once at inflation and kept as the row's tag so
 * MealListAdapter can reuse them.
 */
package com.robot.ihardy.fragment;

import android.widget.RelativeLayout;
import android.widget.TextView;

class MealViewHolder {
    final MealListAdapter adapter;

    TextView nameView;
    TextView priceView;
    TextView originalPriceView;
    RelativeLayout tailContainer;
    TextView expiryView;
    TextView recommendView;

    MealViewHolder(MealListAdapter adapter) {
        this.adapter = adapter;
    }
}
