/*
 * When the map screen's search box gains focus, swaps the search panel and list icon for the map
 * panel and map icon, and makes the map overlay clickable. It opens the location records through
 * LoginDao. If any records exist, they fill the tips list in adapter mode 1 with each record's
 * token as the label; otherwise a no-result text is shown.
 */
package com.robot.ihardy.activity;

import android.view.View;

import com.robot.ihardy.database.LoginDao;
import com.robot.ihardy.model.OrderInfo;

import java.util.ArrayList;
import java.util.List;

class SearchFocusListener
	implements android.view.View.OnFocusChangeListener
{

	final MapActivity activity;

	SearchFocusListener(MapActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus)
	{
		// Losing focus does nothing, so the panels keep their current state.
		if (hasFocus)
		{
			activity.searchPanel.setVisibility(View.GONE);
			activity.mapPanel.setVisibility(View.VISIBLE);
			activity.listIcon.setVisibility(View.GONE);
			activity.mapIcon.setVisibility(View.VISIBLE);
			activity.mapOverlay.setClickable(true);
			activity.mapOverlay.setOnClickListener(activity);
			activity.locationDao = new LoginDao(activity);
			activity.locationDao.openDatabase();
			if (activity.locationDao.countLocations() > 0)
			{
				activity.tipsListView.setVisibility(View.VISIBLE);
				activity.tipItems = activity.locationDao.getAllLocations();
				List list = new ArrayList();
				for (int i = 0; i < activity.tipItems.size(); i++)
					list.add(((OrderInfo) activity.tipItems.get(i)).getToken());

				activity.suggestionAdapter = new SuggestionAdapter(activity, list, 1);
				activity.tipsListView.setAdapter(activity.suggestionAdapter);
				activity.suggestionAdapter.notifyDataSetChanged();
			} else
			{
				activity.noResultText.setVisibility(View.VISIBLE);
			}
		}
	}
}
