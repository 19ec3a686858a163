/*
 * Holds the child views of one consumption row, looked up once and kept in the row's tag so
 * MealconsumeAdapter can rebind them.
 */
package com.robot.ihardy.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class MealconsumeViewHolder {
    final MealconsumeAdapter adapter;
    TextView createTimeText;
    ImageView headImage;
    LinearLayout itemLayout;
    TextView priceText;
    TextView serviceNameText;
    TextView tecNameText;

    MealconsumeViewHolder(MealconsumeAdapter adapter) {
        this.adapter = adapter;
    }
}
