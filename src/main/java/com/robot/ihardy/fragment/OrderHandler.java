package com.robot.ihardy.fragment;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.view.PromptDialog;

/**
 * A package paid from the wallet: what 2 carries the new balance; the purchase prompt is shown.
 */
class OrderHandler extends Handler {
    final MealFragment fragment;

    OrderHandler(MealFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            // The balance is stored before the prompt opens, so it is current while the dialog
            // shows.
            fragment.balance = Double.parseDouble((String) msg.obj);
            // Title and message were set by MealBuyListener before the purchase.
            new PromptDialog(fragment.getActivity(), fragment.promptTitle, fragment.promptMessage);
        }
    }
}
