/*
 * Holds one car row's icon, title, subtitle, container and content layout views, plus the
 * MyCarAdapter it was built for.
 */
package com.robot.ihardy.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holder for car list item views.
 */
final class CarViewHolder {
    final MyCarAdapter parent;
    CarViewHolder(MyCarAdapter parent){
        this.parent = parent;
    }
    ImageView icon;
    TextView title;
    TextView subtitle;
    LinearLayout container;
    RelativeLayout contentLayout;
}
