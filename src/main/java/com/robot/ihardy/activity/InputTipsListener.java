/*
 * Receives AMap input tips for the map screen and closes any showing loading dialog. It fills the
 * tips list with each tip's name through a SuggestionAdapter in mode 2. When the result code is
 * not 0 or the list is empty, a toast appears, but only while the screen's searchingTips flag is
 * set.
 */
package com.robot.ihardy.activity;

import com.amap.api.services.help.Tip;
import com.robot.ihardy.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

class InputTipsListener
	implements com.amap.api.services.help.Inputtips.InputtipsListener
{

	final MapActivity activity;

	InputTipsListener(MapActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onGetInputtips(List list, int code)
	{
		int j;
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
			activity.loadingDialog.dismiss();
		if (code == 0)
		{
			if (list.size() > 0)
			{
				List tipNames = new ArrayList();
				j = 0;
				while (j < list.size())
				{
					tipNames.add(((Tip) list.get(j)).getName());
					j++;
				}
				activity.suggestionAdapter = new SuggestionAdapter(activity, tipNames, 2);
				activity.tipsListView.setAdapter(activity.suggestionAdapter);
				activity.suggestionAdapter.notifyDataSetChanged();
			} else
			if (activity.searchingTips)
				ToastUtil.showToast(activity, "\u672A\u641C\u7D22\u5230\u5730\u5740");
		} else
		if (activity.searchingTips)
			ToastUtil.showToast(activity, "\u672A\u641C\u7D22\u5230\u5730\u5740");
	}
}
