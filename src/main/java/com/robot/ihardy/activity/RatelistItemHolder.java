/*
 * Caches one rating row's child views, so getView looks them up only when the row is first
 * inflated; the adapter fills the fields after construction.
 */
package com.robot.ihardy.activity;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

class RatelistItemHolder {

	final RatelistAdapter adapter;
	RatelistItemHolder(RatelistAdapter adapter) {
		this.adapter = adapter;
	}

	TextView nameText;
	TextView timeText;
	RatingBar ratingBar;
	ImageView avatarView;
	TextView commentText;
}
