/*
 * Receives input tips and, on code 0 with at least one tip, puts in a new non-history
 * SearchTipAdapter that holds only the tip names. Any other code, or an empty list, shows a toast
 * and leaves the current list unchanged.
 */
package com.robot.ihardy.activity;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.robot.ihardy.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Input tips of the address search; code 0 with tips fills the list with their names.
 */
class SearchTipsListener implements Inputtips.InputtipsListener {

	final PoiActivity activity;

	SearchTipsListener(PoiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetInputtips(List<Tip> tips, int code) {
		// Because of &&, tips is only read once code is 0.
		if (code == 0 && tips.size() > 0) {
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < tips.size(); i++) {
				names.add(tips.get(i).getName());
			}
			activity.suggestAdapter = new SearchTipAdapter(activity, names, false);
			activity.resultList.setAdapter(activity.suggestAdapter);
		} else {
			ToastUtil.showToast(activity, "未搜索到地址");
		}
	}
}
