/*
 * Builds a bottom popup listing the entries of METHODS, each row tagged with its index, and
 * handles a tap in onClick. Cancel and bank card close the popup at once. Wallet, Alipay and
 * WeChat start a TimedPayTask thread whose reply comes back to replyHandler. payMethod is set
 * before the request and read when the reply arrives, and loadingDialog is shared between the
 * click and the reply, so one payment should be in flight at a time.
 */
package com.robot.ihardy.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.activity.JhpayActivity;
import com.robot.ihardy.net.TimedPayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Payment choice for a package (type 1) or a booking (type 2): the wallet balance, Alipay, WeChat
 * or a bank card. A wallet payment sends what 2 to the caller's handler, with the new balance as
 * obj; an online payment ends in a paid event on the EventBus.
 */
public class PayPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * The order matters: each entry's index is the choice that onClick and payMethod test, from 0
     * for the wallet to 4 for cancel.
     */
    private static final String[] METHODS = {"余额支付", "支付宝支付", "微信支付", "银行卡支付", "取消"};

    private Activity activity;
    private double amount;
    private Map params;
    private int type;
    private String account;
    private String deviceSn;
    private String sessionKey;
    private Handler resultHandler;
    private int payMethod;
    private MessageDialog loadingDialog;

    /**
     * what 2: a server reply (raw body); what 4: the Alipay result string; any other: failure.
     */
    private Handler replyHandler = new Handler() {
        // The Handler is built without a Looper, so messages run on the thread that created this
        // window, which is what lets this method touch views and dialogs.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4) {
                String status = new AlipayResult((String) msg.obj).getResultStatus();
                // 9000 dismisses the popup and posts paidEvent, 8000 shows only a pending toast,
                // and 6001 shows nothing; any other status, including null when none was found,
                // shows the failure toast.
                if ("9000".equals(status)) {
                    dismiss();
                    EventBus.getDefault().post(paidEvent());
                } else if ("8000".equals(status)) {
                    ToastUtil.showToast(activity, "支付确认中");
                } else if (!"6001".equals(status)) {
                    ToastUtil.showToast(activity, "支付失败");
                }
                return;
            }
            if (msg.what != 2) {
                // Any what other than 2 or 4 counts as a failed request, and the popup stays open
                // for another try.
                loadingDialog.dismiss();
                ToastUtil.showDefaultToast(activity);
                return;
            }
            try {
                JSONObject json = new JSONObject((String) msg.obj);
                String code = json.getString("return");
                // The wallet path succeeds on "2" and the online paths on "1"; because each code
                // is tested together with payMethod, a "1" on the wallet path falls through to the
                // later branches.
                if (payMethod == 0 && code.equals("2")) {
                    loadingDialog.dismiss();
                    dismiss();
                    // The caller's handler receives what 2 with the remainder, or "" when the
                    // reply has none.
                    resultHandler.obtainMessage(2, json.optString("remainder")).sendToTarget();
                } else if (payMethod == 1 && code.equals("1")) {
                    final String signed = json.getJSONObject("row").getString("signed");
                    loadingDialog.dismiss();
                    // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread
                    // and its result returns to this handler as what 4.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            replyHandler.obtainMessage(4, new PayTask(activity).pay(signed)).sendToTarget();
                        }
                    }).start();
                } else if (payMethod == 2 && code.equals("1")) {
                    // WXPayEntryActivity closes the loading dialog when WeChat answers.
                    sendWechatRequest(json.getJSONObject("row"));
                } else if (code.equals("999") || code.equals("998") || code.equals("-2") || code.equals("-5")) {
                    // These four codes close both the dialog and the popup, show the error toast
                    // and send the user to the login screen.
                    loadingDialog.dismiss();
                    dismiss();
                    ToastUtil.showErrorToast(activity);
                    LoginRedirector.redirectToLogin(activity);
                } else {
                    loadingDialog.dismiss();
                    ToastUtil.showToast(activity, json.optString("msg", "支付失败"));
                }
            } catch (JSONException e) {
                loadingDialog.dismiss();
                ToastUtil.showDefaultToast(activity);
            }
        }
    };

    public PayPopupWindow(Activity activity, View anchor, double amount, double balance, Map params, int type,
                          String account, String deviceSn, String sessionKey, Handler resultHandler) {
        super(activity);
        this.activity = activity;
        this.amount = amount;
        this.params = params;
        this.type = type;
        this.account = account;
        this.deviceSn = deviceSn;
        this.sessionKey = sessionKey;
        this.resultHandler = resultHandler;

        LinearLayout view = new LinearLayout(activity);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(activity);
        // formatDecimal gives two decimals, so an amount of 30.0 shows as "30.00".
        title.setText("支付金额: ￥" + AppUtils.formatDecimal(String.valueOf(amount))
                + "    余额: ￥" + AppUtils.formatDecimal(String.valueOf(balance)));
        title.setPadding(30, 30, 30, 30);
        view.addView(title);
        for (int i = 0; i < METHODS.length; i++) {
            TextView item = new TextView(activity);
            item.setText(METHODS[i]);
            item.setPadding(30, 30, 30, 30);
            item.setTag(i);
            item.setOnClickListener(this);
            view.addView(item);
        }
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus, outside touch and a background let a tap outside or the back key close the popup;
        // older Android versions need the background for that to work.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        // The popup shows itself at the bottom of the anchor's window as soon as it is built.
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The event posted when an online payment succeeds; its subscribers treat it as paid.
     */
    protected Object paidEvent() {
        // Carries this payment's amount as text, so 30.0 becomes "30.0"; because the method is
        // protected, a subclass can post a different event.
        return new BalanceChangedEvent(String.valueOf(amount));
    }

    @Override
    public void onClick(View v) {
        int choice = (Integer) v.getTag();
        // pay_type names what is paid and how: "ali"/"wx"/"ccb" + "meal" (type 1) or "date" (type 2)
        String payType = type == 1 ? "meal" : "date";
        // A copy of params, so keys added below never reach the caller's map and each click starts
        // from the original fields.
        Map request = new HashMap(params);
        if (choice == 4) {
            dismiss();
        } else if (choice == 3) {
            dismiss();
            // With type 1 this is "ccbmeal", and any other type gives "ccbdate"; the credentials
            // go into the map because only the holder travels in the intent.
            request.put("pay_type", "ccb" + payType);
            request.put("phone", account);
            request.put("sn", deviceSn);
            request.put("token", sessionKey);
            ParamsHolder holder = new ParamsHolder();
            holder.setParams(request);
            Intent intent = new Intent(activity, JhpayActivity.class);
            intent.putExtra("params", holder);
            activity.startActivity(intent);
        } else if (choice == 2 && !WXAPIFactory.createWXAPI(activity, null).isWXAppInstalled()) {
            // Without WeChat installed only a toast appears, and payMethod and the popup are left
            // as they were.
            ToastUtil.showToast(activity, "您还未安装微信,不能支持微信支付");
        } else {
            payMethod = choice;
            String url;
            if (choice == 0) {
                url = type == 1 ? "https://service.example/publics/Pay/paycheck"
                        : "https://api.example/users/Washcar/date";
            } else {
                url = "https://online.carwash.example/users/Washcar/OnlinePayDate";
                // Alipay and WeChat share one URL and differ only in pay_type, so type 2 with
                // choice 1 sends "alidate".
                request.put("pay_type", (choice == 1 ? "ali" : "wx") + payType);
                request.put("app_type", "Android_carwash_001");
            }
            // A new dialog is made for each request and also stored on the application, so code
            // outside this window can close it.
            loadingDialog = new MessageDialog(activity);
            ((MyApplication) activity.getApplication()).setLoadingDialog(loadingDialog);
            loadingDialog.show();
            new Thread(new TimedPayTask(url, request, account, deviceSn, sessionKey, replyHandler)).start();
        }
    }

    private void sendWechatRequest(JSONObject row) throws JSONException {
        PayReq req = new PayReq();
        req.appId = row.getString("appid");
        req.partnerId = row.getString("partnerid");
        req.prepayId = row.getString("prepayid");
        req.nonceStr = row.getString("noncestr");
        req.timeStamp = row.getString("timestamp");
        req.packageValue = row.getString("package");
        req.sign = row.getString("sign");
        IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        // On each payment, registerApp is called with the reply's appid before sendReq.
        api.registerApp(req.appId);
        api.sendReq(req);
    }
}
