/*
 * Closes the recharge dialog when the view it is attached to is clicked.
 */
package com.robot.ihardy.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
  final RechargeDialog dialog;
  DismissClickListener(RechargeDialog dialog) {
    this.dialog = dialog;
  }
  @Override
  public void onClick(View v) {
    // 关闭
    dialog.dismiss();
  }
}
