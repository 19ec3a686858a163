/*
 * Click handler for the bank option in the recharge dialog. It records the chosen method on the
 * dialog and redraws all three option icons so that only the bank one shows as checked.
 */
package com.robot.ihardy.view;

import android.view.View;
import android.widget.ImageView;

import com.robot.ihardy.R;

class BankOptionListener implements View.OnClickListener {
  final RechargeDialog dialog;
  final ImageView alipayIcon;
  final ImageView wechatIcon;
  final ImageView bankIcon;
  BankOptionListener(RechargeDialog dialog, ImageView alipayIcon, ImageView wechatIcon, ImageView bankIcon) {
    this.dialog = dialog;
    this.alipayIcon = alipayIcon;
    this.wechatIcon = wechatIcon;
    this.bankIcon = bankIcon;
  }
  @Override
  public void onClick(View v) {
    // The value 3 selects the bank path, which RechargeClickListener sends to JhpayActivity.
    dialog.payMethod = 3;
    alipayIcon.setBackgroundResource(R.drawable.rechargepoppayway_unchecked);
    wechatIcon.setBackgroundResource(R.drawable.rechargepoppayway_unchecked);
    bankIcon.setBackgroundResource(R.drawable.rechargepoppayway_checked);
  }
}
