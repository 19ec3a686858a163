package com.robot.ihardy.activity;

import com.amap.api.services.help.Tip;
import com.robot.ihardy.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Input tips callback; code 0 means success and fills the list with tip names.
 */
class InputTipsListener
	implements com.amap.api.services.help.Inputtips.InputtipsListener
{

	final MapActivity activity;

	InputTipsListener(MapActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onGetInputtips(List list, int i)
	{
		int j;
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
			activity.loadingDialog.dismiss();
		if (i == 0)
		{
			if (list.size() > 0)
			{
				List list1 = new ArrayList();
				j = 0;
				while (j < list.size())
				{
					list1.add(((Tip) list.get(j)).getName());
					j++;
				}
				activity.addressCallback = new SuggestionAdapter(activity, list1, 2);
				activity.tipsListView.setAdapter(activity.addressCallback);
				activity.addressCallback.notifyDataSetChanged();
			} else
			if (activity.searchingTips)
				ToastUtil.showToast(activity, "\u672A\u641C\u7D22\u5230\u5730\u5740");
		} else
		if (activity.searchingTips)
			ToastUtil.showToast(activity, "\u672A\u641C\u7D22\u5230\u5730\u5740");
	}
}
