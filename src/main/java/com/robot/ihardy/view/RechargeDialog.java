/*
 * Recharge dialog that takes an amount, lets the user pick a payment option and starts an Alipay
 * or WeChat top-up. A payment opens a loading dialog and runs TimedPayTask on a new thread with
 * the amount, pay type, userId, deviceSn and token. With no token, TokenFetchTask runs first and
 * TokenResultHandler later sends the same request. Replies return through the Handler fields, and
 * payMethod (1 Alipay, 2 WeChat) decides which request a fetched token resumes and which loading
 * dialog dismissLoading closes.
 */
package com.robot.ihardy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.net.TokenFetchTask;
import com.robot.ihardy.ui.MessageDialog;
import com.robot.ihardy.ui.BalanceChangedEvent;

import java.util.HashMap;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import de.greenrobot.event.EventBus;

public class RechargeDialog extends Dialog {
    /**
     * The WeChat API object is created with a null app id; finishPayment registers the app id
     * taken from the order before sending the request.
     */
    public RechargeDialog(Context context, int theme, String source){
        super(context, theme);
        this.context = context;
        this.label = source;
        this.wxApi = WXAPIFactory.createWXAPI(context, null);
    }

    IWXAPI wxApi;

    EditText amountInput;
    Context context;

    /**
     * WeChat pay request sent by finishPayment; fillPaymentInfo copies the order strings below
     * into it.
     */
    PayReq paymentInfo;
    String userId;
    String deviceSn;
    String token;
    HashMap wxParams;
    HashMap alipayParams;

    /**
     * 1 selects the Alipay path and 2 the WeChat path, both in TokenResultHandler and in
     * dismissLoading.
     */
    int payMethod;
    StringBuffer logBuffer = new StringBuffer();
    MyApplication app;

    String appId;
    String partnerId;
    String prepayId;
    String nonceStr;
    String timeStamp;
    String sign;
    String amount;
    String packageValue;
    /**
     * Signed Alipay order string, stored by SignResultHandler when the server returns "1".
     */
    String signed;
    String outNumber;
    MessageDialog loadingDialog;

    /**
     * Each handler is built with no looper argument while the dialog is constructed, so its
     * callbacks run on the looper of the thread that creates the dialog.
     */
    Handler alipayRequestHandler = new SignResultHandler(this);

    Handler alipayResultHandler = new AlipayResultHandler(this);

    Handler wxRequestHandler = new WechatPrepayHandler(this);

    private Handler tokenHandler = new TokenResultHandler(this);

    private String label;

    private void initViews() {
        app = (MyApplication) context.getApplicationContext();
        // Alipay is selected until payMethod is changed.
        payMethod = 1;
        View rootView = getLayoutInflater().inflate(R.layout.recharge_layout, null);
        this.setContentView(rootView);
        amountInput = (EditText) rootView.findViewById(R.id.recharge_amount_input);
        watchAmountInput();

        RelativeLayout alipayPayField = (RelativeLayout) rootView.findViewById(R.id.recharge_alipay_pay);
        RelativeLayout wechatPayField = (RelativeLayout) rootView.findViewById(R.id.recharge_wechat_pay);
        RelativeLayout bankPayField = (RelativeLayout) rootView.findViewById(R.id.recharge_bank_pay);
        ImageView alipayOption = (ImageView) rootView.findViewById(R.id.icon_alipay);
        ImageView wechatOption = (ImageView) rootView.findViewById(R.id.icon_wechat);
        ImageView bankOption = (ImageView) rootView.findViewById(R.id.icon_bank);
        alipayPayField.setOnClickListener(new AlipayOptionListener(this, alipayOption, wechatOption, bankOption));
        wechatPayField.setOnClickListener(new WechatOptionListener(this, wechatOption, alipayOption, bankOption));
        bankPayField.setOnClickListener(new BankOptionListener(this, alipayOption, wechatOption, bankOption));

        TextView rechargeBtn = (TextView) rootView.findViewById(R.id.recharge_pay_btn);
        TextView dismissBtn = (TextView) rootView.findViewById(R.id.recharge_dismiss_btn);
        rechargeBtn.setOnClickListener(new RechargeClickListener(this));
        dismissBtn.setOnClickListener(new DismissClickListener(this));
    }

    final void startWechatPay(){
        loadingDialog = new MessageDialog(context);
        // Also stored on the application, so dismissLoading can reach it through app when
        // payMethod is 2.
        app.setLoadingDialog(loadingDialog);
        app.getLoadingDialog().show();
        wxParams = new HashMap();
        wxParams.put("money", amount);
        wxParams.put("pay_type", "wxrecharge");
        wxParams.put("app_type", "Android_carwash_001");
        // without a token one has to be fetched first
        if (token != null && !token.equals("")) {
            // The reply to this request arrives on wxRequestHandler.
            new Thread(
                    new TimedPayTask
                            ("https://online.carwash.example/users/Washcar/OnlinePayDate", wxParams, userId, deviceSn, token, wxRequestHandler))
                    .start();
        } else {
            new Thread(new TokenFetchTask(userId, deviceSn, tokenHandler)).start();
        }
    }

    /**
     * Copies the order fields into paymentInfo; must run before finishPayment reads paymentInfo.appId.
     */
    final void fillPaymentInfo(){
        paymentInfo.appId = appId;
        paymentInfo.partnerId = partnerId;
        paymentInfo.prepayId = prepayId;
        paymentInfo.packageValue = packageValue;
        paymentInfo.nonceStr = nonceStr;
        paymentInfo.timeStamp = timeStamp;
        paymentInfo.sign = sign;
    }

    /**
     * Closes this dialog, then registers the order's app id and hands paymentInfo to the WeChat
     * API.
     */
    final void finishPayment(){
        this.dismiss();
        wxApi.registerApp(paymentInfo.appId);
        wxApi.sendReq(paymentInfo);
    }

    final void startAlipayPay(){
        loadingDialog = new MessageDialog(context);
        // This loading dialog is kept only on this dialog, not on the application, which matches
        // the payMethod 1 branch of dismissLoading.
        loadingDialog.show();
        alipayParams = new HashMap();
        alipayParams.put("app_type", "Android_carwash_001");
        alipayParams.put("pay_type", "alirecharge");
        alipayParams.put("money", amount);
        // With a null or empty token, TokenFetchTask runs first and TokenResultHandler then sends
        // alipayParams.
        if (token != null && !token.equals("")) {
            new Thread(
                    new TimedPayTask
                            ("https://online.carwash.example/users/Washcar/OnlinePayDate", alipayParams, userId, deviceSn, token, alipayRequestHandler))
                    .start();
        } else {
            new Thread(new TokenFetchTask(userId, deviceSn, tokenHandler)).start();
        }
    }

    private void watchAmountInput() {
        amountInput.addTextChangedListener(new AmountWatcher(this));
    }

    /**
     * Posts the entered amount as a BalanceChangedEvent once Alipay reports success.
     */
    final void postRechargeEvent() {
        EventBus.getDefault().post(new BalanceChangedEvent(amount));
    }


    /**
     * Closes whichever loading dialog the active path opened; a payMethod other than 1 or 2, or a
     * dialog that is already hidden, leaves everything as it is.
     */
    final void dismissLoading() {
        if (payMethod == 1 && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        } else if (payMethod == 2 && app.getLoadingDialog() != null && app.getLoadingDialog().isShowing()) {
            app.getLoadingDialog().dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are built here, so amountInput and app stay null until the dialog is first
        // created.
        initViews();
    }
}
