/*
 * Click handler for the WeChat option in the recharge dialog. It records the chosen method on the
 * dialog and redraws all three option icons so that only the WeChat one shows as checked.
 */
package com.robot.ihardy.view;

import android.view.View;
import android.widget.ImageView;

import com.robot.ihardy.R;

class WechatOptionListener implements View.OnClickListener {
  final RechargeDialog dialog;
  final ImageView wechatIcon;
  final ImageView alipayIcon;
  final ImageView bankIcon;
  /**
   * This constructor takes the WeChat icon first, while the Alipay and bank listeners take the
   * Alipay icon first.
   */
  WechatOptionListener(RechargeDialog dialog, ImageView wechatIcon, ImageView alipayIcon, ImageView bankIcon) {
    this.dialog = dialog;
    this.wechatIcon = wechatIcon;
    this.alipayIcon = alipayIcon;
    this.bankIcon = bankIcon;
  }
  @Override
  public void onClick(View v) {
    dialog.payMethod = 2;
    wechatIcon.setBackgroundResource(R.drawable.rechargepoppayway_checked);
    alipayIcon.setBackgroundResource(R.drawable.rechargepoppayway_unchecked);
    bankIcon.setBackgroundResource(R.drawable.rechargepoppayway_unchecked);
  }
}
