/*
 * Handles the server's reply to a cancel request. It dismisses the loading dialog first in every
 * case, then, only when what is 2, parses resp.obj as JSON and maps its "return" code to a toast
 * and, where the order's state changed, a call to updateOrderStatus on pendingOrderId.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class MyorderCancelResultHandler extends Handler{
    MyorderCancelResultHandler(MyorderActivity activity){
        this.activity = activity;
    }

    final MyorderActivity activity;

    @Override
    public void handleMessage(Message resp) {
        activity.loadingDialog.dismiss();
        switch (resp.what) {
            case 2:
                String responseString = (String) resp.obj;
                try {
                    JSONObject jsonObj = new JSONObject(responseString);
                    String resultString = jsonObj.getString("return");
                    // "6" means the cancel went through, so the row is set to 14, which
                    // OrderListAdapter shows as cancelled.
                    if (resultString.equals("6")) {
                        ToastUtil.showToast(activity, "取消成功");
                        activity.updateOrderStatus(activity.pendingOrderId, 14);
                    } else if (resultString.equals("100")) {
                        int msgCode = jsonObj.getInt("msg");
                        if (msgCode == 13) {
                            ToastUtil.showToast(activity, "订单已过期");
                        } else if (msgCode == 15) {
                            ToastUtil.showToast(activity, "订单已被技师拒绝");
                        } else {
                            ToastUtil.showToast(activity, "订单已被技师接单,不能取消");
                        }
                        activity.updateOrderStatus(activity.pendingOrderId, msgCode);
                    } else if (resultString.equals("999") || resultString.equals("998")
                            || resultString.equals("-2") || resultString.equals("-5")) {
                        ToastUtil.showErrorToast(activity);
                        LoginRedirector.redirectToLogin(activity);
                    } else {
                        ToastUtil.showDefaultToast(activity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                ToastUtil.showDefaultToast(activity);
                break;
        }
    }
}
