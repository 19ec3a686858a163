/*
 * Copies each rating bar change onto the activity and picks the texts of both labels from three
 * bands of the rating.
 */
package com.robot.ihardy.activity;

import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;

class AppraiseRatingListener implements OnRatingBarChangeListener {

	final AppraiseActivity activity;
	
	AppraiseRatingListener(AppraiseActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		activity.rating = rating;

		// The bands are above 0 up to 2, above 2 up to 4, and above 4; for example, 3.5 gets the
		// middle pair. A rating of 0 matches no band, so activity.rating becomes 0 while the
		// labels keep their previous text.
		if (rating > 0 && rating <= 2) {
			activity.ratingText.setText("太差!");
			activity.countText.setText("服务太差");
		} else if (rating > 2 && rating <= 4) {
			activity.ratingText.setText("一般!");
			activity.countText.setText("服务一般");
		} else if (rating > 4) {
			activity.ratingText.setText("太赞了!");
			activity.countText.setText("一定要去,觉得超值");
		}
	}
}
