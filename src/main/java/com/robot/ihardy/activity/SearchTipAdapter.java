/*
 * Lists strings for the address search, one per row. A tap on a row shows a loading dialog and
 * builds a PoiSearch query for the row's text in activity.city with an empty type. It then starts
 * an asynchronous search whose listener is the activity. The query and search object are stored on
 * the activity, replacing any earlier ones.
 */
package com.robot.ihardy.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.poisearch.PoiSearch;
import com.robot.ihardy.R;
import com.robot.ihardy.ui.MessageDialog;

import java.util.List;

/**
 * Rows of the address search: saved addresses (history) or input tips. A tap searches the POI of
 * the row's text; PoiActivity.onPoiSearched takes the result.
 */
class SearchTipAdapter extends BaseAdapter {

	final PoiActivity activity;
	List<String> rows;
	boolean history;

	SearchTipAdapter(PoiActivity activity, List<String> rows, boolean history) {
		this.activity = activity;
		this.rows = rows;
		this.history = history;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only fresh rows are inflated; the text and the click listener are set again on every
			// call, so a recycled row never keeps an earlier row's text.
			convertView = activity.getLayoutInflater().inflate(R.layout.list_item_suggestion, null);
		}
		// Declared final so the click listener captures the text of this position, not of whatever
		// row the view shows later.
		final String text = rows.get(position);
		((TextView) convertView.findViewById(R.id.search_suggestion)).setText(text);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap assigns a new MessageDialog to activity.loadingDialog, so whatever
				// closes the dialog later acts on the most recent one.
				activity.loadingDialog = new MessageDialog(activity);
				activity.loadingDialog.show();
				activity.searchQuery = new PoiSearch.Query(text, "", activity.city);
				activity.poiSearch = new PoiSearch(activity, activity.searchQuery);
				activity.poiSearch.setOnPoiSearchListener(activity);
				activity.poiSearch.searchPOIAsyn();
			}
		});
		return convertView;
	}

}
