/*
 * Closes the voucher fragment's exchange-code dialog when cancel is tapped, without sending any
 * code.
 */
package com.robot.ihardy.fragment;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    final VoucherFragment fragment;


    DialogCancelClickListener(VoucherFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View view) {
        fragment.exchangeDialog.dismiss();
    }
}
