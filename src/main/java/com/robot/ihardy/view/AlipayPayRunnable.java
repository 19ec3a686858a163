/*
 * Runs an Alipay payment for the recharge dialog. It builds a PayTask on the dialog's activity and
 * closes the recharge and loading dialogs. When an Alipay account is present, it pays with the
 * dialog's signed order string and passes the raw result to alipayResultHandler.
 */
package com.robot.ihardy.view;

import android.app.Activity;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

class AlipayPayRunnable implements Runnable {
  final RechargeDialog dialog;
  AlipayPayRunnable(RechargeDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public void run() {
    // 构造PayTask 对象
    PayTask alipay = new PayTask((Activity) dialog.context);
    // 检查是否存在支付宝账户
    boolean exists = alipay.checkAccountIfExist();
    // Both dialogs close before the account check branches, so they close whether or not the
    // payment goes ahead.
    dialog.dismiss();
    dialog.loadingDialog.dismiss();
    // 没有账户
    if (!exists) {
      Log.v("---washapp---", "--支付宝返回值--");
    } else { // 有账户
      String result = alipay.pay(dialog.signed);
      Message msg = dialog.alipayResultHandler.obtainMessage();
      // The value 2 tags the message as a pay result, and the result string travels in obj for the
      // handler to read on its own thread.
      msg.what = 2;
      msg.obj = result;
      dialog.alipayResultHandler.sendMessage(msg);
    }
  }
}
