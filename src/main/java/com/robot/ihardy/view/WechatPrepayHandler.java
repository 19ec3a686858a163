/*
 * Turns the server's WeChat prepay reply into a WeChat payment for the recharge dialog. A message
 * tagged 2 carries JSON text whose "return" code picks one of four outcomes: success, an amount
 * error, a session error that sends the user to login, or a generic failure. Any other tag
 * dismisses the loading dialog with a generic toast. On success, the fields of "row" are copied
 * onto the dialog before fillPaymentInfo and then finishPayment are called.
 */
package com.robot.ihardy.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import com.tencent.mm.sdk.modelpay.PayReq;
import org.json.JSONException;
import org.json.JSONObject;

class WechatPrepayHandler extends Handler {
  final RechargeDialog dialog;
  WechatPrepayHandler(RechargeDialog dialog) {
    this.dialog = dialog;
  }
  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 2:
        String jsonData = (String) msg.obj;
        try {
          JSONObject json = new JSONObject(jsonData);
          // A missing key or malformed text makes these JSON calls throw, and the catch below only
          // prints the stack trace.
          String code = json.getString("return");
          if (code.equals("1")) {
            JSONObject data = json.getJSONObject("row");
            dialog.appId = data.getString("appid");
            dialog.nonceStr = data.getString("noncestr");
            dialog.packageValue = data.getString("package");
            dialog.partnerId = data.getString("partnerid");
            dialog.prepayId = data.getString("prepayid");
            dialog.timeStamp = data.getString("timestamp");
            dialog.sign = data.getString("sign");
            dialog.outNumber = data.getString("out_nu");
            // 准备填充信息
            dialog.paymentInfo = new PayReq();
            dialog.app.setUserId(dialog.outNumber);
            dialog.fillPaymentInfo();
            dialog.finishPayment();
          } else if (code.equals("-4")) {
            dialog.dismissLoading();
            ToastUtil.showToast(dialog.context, "输入金额出错");
          } else if (code.equals("999") ||
              code.equals("998") ||
              code.equals("-2") ||
              code.equals("-5")) {
            // These four codes close both dialogs and send the user to the login screen, and the
            // cast needs the dialog's context to be an Activity.
            dialog.dismissLoading();
            dialog.dismiss();
            ToastUtil.showErrorToast(dialog.context);
            LoginRedirector.redirectToLogin((Activity) dialog.context);
          } else {
            dialog.dismissLoading();
            ToastUtil.showDefaultToast(dialog.context);
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
        break;
      default:
        // Any tag other than 2 is treated as a failed request.
        dialog.loadingDialog.dismiss();
        ToastUtil.showDefaultToast(dialog.context);
        break;
    }
  }
}
