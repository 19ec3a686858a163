/*
 * Binds a JSON array of ratings to list rows. A row is inflated once, and its child views are
 * cached in a RatelistItemHolder stored as the view tag. getView then fills the name, formatted
 * creation time, star rating and comment from the JSON object at that position, and asks the
 * activity's image loader for the avatar. The row count is read from the held array each time it
 * is asked for.
 */
package com.robot.ihardy.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RatelistAdapter extends BaseAdapter {

	final RatelistActivity activity;
	/**
	 * Held by reference and read on every getCount and getView call.
	 */
	private JSONArray items;

	// 构造器
	public RatelistAdapter(RatelistActivity activity,
			JSONArray items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {

		return items.length();
	}

	@Override
	public Object getItem(int position) {

		// No item object is exposed; rows read the array by position.
		return null;
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RatelistItemHolder holder;
		// A null convertView means no recycled row: inflate it and cache the lookups; otherwise
		// reuse the holder from the tag.
		if (convertView == null) {

			convertView = activity.getLayoutInflater().inflate(R.layout.fragment_lv_item,
					null);

			holder = new RatelistItemHolder(this);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.evaluate_user_name);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.evaluate_time);

			holder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.evaluate_ratingbar);

			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.evaluate_avatar);

			holder.commentText = (TextView) convertView
					.findViewById(R.id.evaluate_text);

			convertView.setTag(holder);

		} else {
			holder = (RatelistItemHolder) convertView.getTag();

		}

		try {
			JSONObject itemInfo = items.getJSONObject(position);
			// Each get call throws if its key is missing; the exception ends binding at that field
			// and is only logged.
			int itemId = itemInfo.getInt("id");
			holder.nameText.setText(itemInfo.getString("user_name"));

			// create_at arrives as a numeric string and is parsed to a long before AppUtils
			// formats it.
			holder.timeText.setText(AppUtils.formatDateTime(Long
					.parseLong(itemInfo.getString("create_at"))));

			String imgUrl = itemInfo.getString("header_forphone");

			// The avatar loads asynchronously; the listener writes into this row's holder when it
			// is done.
			activity.imageLoader.loadImage(imgUrl, new AvatarImageLoadListener(this, holder));

			// 获取服务评价
			float ev = Float.parseFloat(itemInfo.getString("rate"));

			holder.ratingBar.setRating(ev);

			String comment = itemInfo.getString("comment");

			// An empty comment, or the text "null" that getString gives for a JSON null, gets the
			// placeholder text.
			if (!comment.equals("") && !comment.equals("null")) {
				holder.commentText.setText(comment);
			} else {
				holder.commentText.setText("此客户很赖,什么也没留下");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}

}
