/*
 * On an order tap, builds the purchase parameters from the activity's fields and opens the payment
 * popup. When no token is held, it fetches one first.
 */
package com.robot.ihardy.activity;

import android.view.View;

import com.robot.ihardy.net.TokenFetchTask;
import com.robot.ihardy.ui.PayPopupWindow;

import java.util.HashMap;

class CodemealOrderClickListener implements View.OnClickListener {
	
	final CodemealActivity context;

	CodemealOrderClickListener(final CodemealActivity context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		// A new map on each tap, so the popup sees only this order's values.
		context.params = new HashMap<String, String>();
		context.params.put("user_flag", context.techPhone);
		context.params.put("info_id", context.mealId);
		context.params.put("city", context.city);
		context.params.put("price", "" + context.price);
		if(context.token == null || context.token.equals("")) {
			// Mode 2 records that the popup is still owed once the token fetch answers.
			context.requestMode = 2;
			new Thread(new TokenFetchTask(context.deviceId, context.deviceName,
					context.fallbackHandler)).start();
		} else {
			@SuppressWarnings("unused")
			PayPopupWindow payWin = new PayPopupWindow(context, context.detailLayout,
					context.price, context.extraPrice, context.params, 1, context.deviceId,
					context.deviceName, context.token, context.buyHandler);
		}
	}

}
