/*
 * Caches one account row's three text views, kept as the row view's tag.
 */
package com.robot.ihardy.fragment;

import android.widget.TextView;

class AccountViewHolder {
    final AccountAdapter adapter;
    TextView dateText;
    TextView typeText;
    TextView pointsText;

    AccountViewHolder(AccountAdapter adapter) {
        this.adapter = adapter;
    }
}
