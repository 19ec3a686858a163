/*
 * Holds the child views of one meal row, looked up once at inflation and stored in the row's tag
 * so MealListAdapter can rebind recycled rows without searching again.
 */
package com.robot.ihardy.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class MealViewHolder {
    final MealListAdapter adapter;
    Button actionButton;
    LinearLayout itemLayout;
    TextView nameText;
    TextView originalPriceText;
    TextView priceText;
    LinearLayout serviceLayout;
    Button serviceButton;
    TextView serviceNameText;
    TextView serviceValueText;
    RelativeLayout statusBackground;
    RelativeLayout tailsContainer;
    /**
     * MealOrderClickListener reads this field when clicked, so it must point at the input of the
     * row the holder belongs to.
     */
    EditText inputEdit;

    MealViewHolder(MealListAdapter adapter) {
        this.adapter = adapter;
    }
}
