/*
 * Handles the recharge button. It reads and checks the amount, loads the phone, device serial and
 * token onto the dialog, and starts the path chosen by payMethod: 1 for Alipay, 2 for WeChat, 3
 * for bank. An empty or invalid amount only shows a toast and leaves the dialog open, and a
 * payMethod outside 1 to 3 does nothing once the amount passes.
 */
package com.robot.ihardy.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.robot.ihardy.activity.JhpayActivity;
import com.robot.ihardy.ui.AppUtils;
import com.robot.ihardy.ui.ParamsHolder;
import com.robot.ihardy.ui.PatternMatcher;
import com.robot.ihardy.ui.ToastUtil;

import java.util.HashMap;
import java.util.Map;

class RechargeClickListener implements View.OnClickListener {
  final RechargeDialog dialog;
  RechargeClickListener(RechargeDialog dialog) {
    this.dialog = dialog;
  }
  @Override
  public void onClick(View v) {
    // 输入金额
    dialog.amount = dialog.amountInput.getText().toString();
    // The amount is stored on the app before any check, so it stays there even when the input is
    // rejected. WXPayEntryActivity later reads it for the balance event.
    dialog.app.setRechargeAmount(dialog.amount);
    if (dialog.amount != null && !dialog.amount.equals("")) {
      // The pattern matches only zeros followed by dots, so "0", "00" and "0." are rejected here
      // but "0.0" and "0.00" are not. That is why the next check tests those two by name.
      if (new PatternMatcher().matchesPattern("0*\\.*", dialog.amount)) {
        ToastUtil.showToast(dialog.context, "输入金额出错");
      } else {
        if (!dialog.amount.equals("0.0") && !dialog.amount.equals("0.00")) {
          // Session values are read only after the amount passes, and each payment path below uses
          // them.
          dialog.userId = AppUtils.getLoggedInPhone(dialog.context);
          dialog.deviceSn = AppUtils.getDeviceSn(dialog.context);
          dialog.token = dialog.app.getToken();
          // 支付宝
          if (dialog.payMethod == 1) {
            // 调用支付宝支付方式
            dialog.startAlipayPay();
            // 微信
          } else if (dialog.payMethod == 2) {
            // 已安装微信客户端
            if (dialog.wxApi.isWXAppInstalled()) {
              // 调用微信支付方式
              dialog.startWechatPay();
            } else {
              ToastUtil.showToast(dialog.context, "您还未安装微信,不能支持微信支付");
            }
            // 银行
          } else if (dialog.payMethod == 3) {
            // Only this path closes the dialog here, and the bank payment carries on in
            // JhpayActivity with the parameters below.
            dialog.dismiss();
            // 调用银行支付方式
            Map<String, String> params = new HashMap<String, String>();
            // 初始化请求参数
            params.put("pay_type", "ccbrecharge");
            params.put("money", dialog.amount);
            params.put("phone", dialog.userId);
            params.put("sn", dialog.deviceSn);
            params.put("token", dialog.token);
            Intent intent = new Intent(dialog.context, JhpayActivity.class);
            // The map travels inside a ParamsHolder under the key "params", so JhpayActivity has
            // to read that same key from its extras.
            ParamsHolder holder = new ParamsHolder();
            holder.setParams(params);
            Bundle bundle = new Bundle();
            bundle.putSerializable("params", holder);
            intent.putExtras(bundle);
            dialog.context.startActivity(intent);
          }
        } else {
          ToastUtil.showToast(dialog.context, "输入金额出错");
        }
      }
    } else {
      ToastUtil.showToast(dialog.context, "请输入充值金额");
    }
  }
}
