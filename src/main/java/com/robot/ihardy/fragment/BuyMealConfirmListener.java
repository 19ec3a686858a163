/*
 * On a click, closes the question dialog, marks the fragment's order as in progress and hands the
 * price difference, the fragment's balance, order parameters and credentials to OrderPayment,
 * whose result goes to the fragment's orderHandler.
 */
package com.robot.ihardy.fragment;

import android.app.Dialog;
import android.view.View;

import com.robot.ihardy.util.OrderPayment;

/**
 * Confirms buying a package for the other seat count and starts its payment.
 */
class BuyMealConfirmListener implements View.OnClickListener {
    final MealFragment fragment;
    final Dialog dialog;
    /**
     * Fixed when the dialog is built and passed as the amount to pay.
     */
    final double moneyGap;

    BuyMealConfirmListener(MealFragment fragment, Dialog dialog, double moneyGap) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.moneyGap = moneyGap;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        fragment.markOrderInProgress();
        new OrderPayment(fragment.getActivity(), moneyGap, fragment.balance, fragment.orderParams, 1,
                fragment.userToken, fragment.userAccount, fragment.accessToken, fragment.orderHandler);
    }
}
