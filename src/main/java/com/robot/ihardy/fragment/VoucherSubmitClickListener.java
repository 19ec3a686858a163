/*
 * Submits the exchange-code dialog: an empty code keeps the dialog open with a prompt toast;
 * otherwise the dialog closes and the code goes to redeemCoupon.
 */
package com.robot.ihardy.fragment;

import android.view.View;
import android.widget.EditText;

import com.robot.ihardy.ui.ToastUtil;

class VoucherSubmitClickListener implements View.OnClickListener {
    final VoucherFragment fragment;
    final EditText text;


    VoucherSubmitClickListener(VoucherFragment fragment, EditText text) {
        this.fragment = fragment;
        this.text = text;
    }


    @Override
    public void onClick(View view) {
        // The text is not trimmed, so spaces are sent as part of the code.
        if(text.getText() == null || text.getText().toString().equals("")) {
            ToastUtil.showToast(fragment.getActivity(), "请输入兑换码");
        } else {
            fragment.exchangeDialog.dismiss();
            String code = text.getText().toString();
            fragment.redeemCoupon(code);
        }
    }
}
