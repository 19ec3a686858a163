/*
 * Turns the Alipay result string carried by a what-2 message into user feedback. AlipayResult
 * parses the string. Status 9000 posts the recharge event through the owning dialog, 8000 shows a
 * "payment being confirmed" toast, and 6001 shows nothing. Any other status, or any other message
 * type, shows a payment-failed toast.
 */
package com.robot.ihardy.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.robot.ihardy.ui.AlipayResult;
import com.robot.ihardy.ui.ToastUtil;

class AlipayResultHandler extends Handler {

    final RechargeDialog owner;

    AlipayResultHandler(RechargeDialog owner){
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                // msg.obj must be a String here, or the cast throws ClassCastException.
                AlipayResult alipayResult = new AlipayResult((String) msg.obj);
                String resultStatus = alipayResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    owner.postRechargeEvent();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtil.showToast(owner.context,
                            "支付确认中");
                } else if (!TextUtils.equals(resultStatus, "6001")) {
                    ToastUtil.showToast(owner.context,
                            "支付失败");
                }
                break;
            default:
                ToastUtil.showToast(owner.context,
                        "支付失败");
        }
    }
}
