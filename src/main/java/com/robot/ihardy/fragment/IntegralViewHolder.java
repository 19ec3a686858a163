/*
 * Caches one points row's three text views, kept as the row view's tag.
 */
package com.robot.ihardy.fragment;

import android.widget.TextView;

class IntegralViewHolder {
    final IntegralAdapter adapter;
    TextView dateText;
    TextView typeText;
    TextView pointsText;

    IntegralViewHolder(IntegralAdapter adapter) {
        this.adapter = adapter;
    }
}
