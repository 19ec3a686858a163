/*
 * Handles the reply to a redeem-code request. It closes the loading dialog, parses the JSON body
 * and switches on its "return" code. Code 2 adds the first "row" entry to the fragment's available
 * list, and other codes show a matching toast, go to login, or show the default toast.
 */
package com.robot.ihardy.fragment;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VoucherExchangeHandler extends Handler {
    final VoucherFragment fragment;


    VoucherExchangeHandler(VoucherFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void handleMessage(Message msg) {
        // This runs before the switch, so the loading dialog closes for every message here,
        // whether the request succeeded or not.
        fragment.loadingDialog.dismiss();
        switch(msg.what) {
            case 2 :
                String response = (String)msg.obj;
                try {
                    JSONObject json = new JSONObject(response);
                    String result = json.getString("return");
                    // The "return" string is read as an integer, so "2" and "-5" select the cases
                    // below; only the success case reads "row".
                    switch(Integer.parseInt(result)) {
                        case 2 :
                            ToastUtil.showToast(fragment.getActivity(), "兑换成功");
                            JSONArray entry = json.getJSONArray("row");
                            // Only the first entry is used; addExchangedVoucher puts it at the
                            // head of the available list.
                            JSONObject voucher = entry.getJSONObject(0);
                            fragment.addExchangedVoucher(voucher);
                            break;
                        case 13 :
                            ToastUtil.showToast(fragment.getActivity(), "兑换失败");
                            break;
                        case 11 :
                            ToastUtil.showToast(fragment.getActivity(), "兑换码无效或已被使用");
                            break;
                        case 14 :
                            ToastUtil.showToast(fragment.getActivity(), "请输入有效的兑换码");
                            break;
                        case 12 :
                            ToastUtil.showToast(fragment.getActivity(), "活动已过期");
                            break;
                        case 16 :
                            ToastUtil.showToast(fragment.getActivity(), "30分钟之内只能兑换一次");
                            break;
                        // Codes -5, -2, 998 and 999 all take the same path: an error toast and
                        // then a redirect to login.
                        case -5 :
                            ToastUtil.showErrorToast(fragment.getActivity());
                            LoginRedirector.redirectToLogin(fragment.getActivity());
                            break;
                        case -2 :
                            ToastUtil.showErrorToast(fragment.getActivity());
                            LoginRedirector.redirectToLogin(fragment.getActivity());
                            break;
                        case 998 :
                            ToastUtil.showErrorToast(fragment.getActivity());
                            LoginRedirector.redirectToLogin(fragment.getActivity());
                            break;
                        case 999 :
                            ToastUtil.showErrorToast(fragment.getActivity());
                            LoginRedirector.redirectToLogin(fragment.getActivity());
                            break;
                        default :
                            ToastUtil.showDefaultToast(fragment.getActivity());
                            break;
                    }
                } catch(JSONException je) {
                    je.printStackTrace();
                }
                break;
            // Any message code other than 2 skips parsing and shows only the default toast.
            default :
                ToastUtil.showDefaultToast(fragment.getActivity());
                break;
        }
    }
}
