/*
 * Handles the voucher-list reply. On message 2 it parses the JSON, and if "return" is "2" it
 * splits the "row" entries by "flag" into the fragment's two arrays and refreshes the lists.
 * Session-error codes go to login, and any other code or message goes to showRequestError.
 */
package com.robot.ihardy.fragment;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VoucherListHandler extends Handler {
    final VoucherFragment fragment;


    VoucherListHandler(VoucherFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 2 :
                String response = (String)msg.obj;
                try {
                    JSONObject json = new JSONObject(response);
                    String result = json.getString("return");
                    if(result.equals("2")) {
                        JSONArray entry = json.getJSONArray("row");
                        // Both arrays are replaced on every successful reply; an empty "row"
                        // leaves two empty arrays, and refreshListViews then shows both empty
                        // hints.
                        fragment.availableVouchers = new JSONArray();
                        fragment.usedVouchers = new JSONArray();
                        if(entry.length() > 0) {
                            int index = 0;
                            int voucherIndex = 0;
                            while(index < entry.length()) {
                                JSONObject voucher = entry.getJSONObject(index);
                                String flagStatus = voucher.getString("flag");
                                if(flagStatus.equals("2")) {
                                    fragment.availableVouchers.put(voucherIndex, voucher);
                                    voucherIndex++;
                                } else {
                                    // index - voucherIndex counts the used entries seen so far,
                                    // which keeps each array dense. Flags 2, 1, 2, 3 give
                                    // available indexes 0, 1 and used indexes 0, 1.
                                    fragment.usedVouchers.put(index - voucherIndex, voucher);
                                }
                                index++;
                            }
                        }
                        fragment.refreshListViews();
                    } else if(result.equals("999") || result.equals("998") || result.equals("-2") || result.equals("-5")) {
                        ToastUtil.showErrorToast(fragment.getActivity());
                        LoginRedirector.redirectToLogin(fragment.getActivity());
                    } else {
                        fragment.showRequestError();
                    }
                } catch(JSONException je) {
                    je.printStackTrace();
                }
                break;
            default :
                fragment.showRequestError();
                break;
        }
    }
}
