/*
 * Receives WeChat pay results. onCreate hands the launching intent to the WeChat API, which calls
 * back onReq or onResp. onResp closes the app-wide loading dialog. For pay responses it then
 * finishes the screen and either posts a BalanceChangedEvent carrying the stored recharge amount
 * or shows a cancel or failure toast.
 */
package com.robot.ihardy.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.ui.ToastUtil;
import com.robot.ihardy.ui.BalanceChangedEvent;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import de.greenrobot.event.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;
	private MyApplication app;
	private Handler handler = new WXPayHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.handleIntent(getIntent(), this);
		setContentView(R.layout.dialog_recharge);
	}

	@Override
	public void onReq(BaseReq req) {

	}
	@Override
	public void onResp(BaseResp resp) {
		app = (MyApplication) this.getApplication();
		// The loading dialog is dismissed for every response, whether it is a payment or not.
		if (app.getLoadingDialog() != null && app.getLoadingDialog().isShowing()) {
			app.getLoadingDialog().dismiss();
		}
		// 仅处理支付类型的响应
		if (resp.getType() == 5) {
			// Error codes other than 0, -2 and -1 leave the screen open with no message.
			switch (resp.errCode) {
				// 支付成功
			case 0:
				finish();
				// The event lets subscribers update the balance, using the amount saved when
				// recharge was clicked.
				EventBus.getDefault().post(new BalanceChangedEvent(app.getRechargeAmount()));
				break;
			// 用户取消
			case -2:
				finish();
				ToastUtil.showToast(this, "您已取消支付!");
				break;
			// 支付失败
			case -1:
				finish();
				ToastUtil.showToast(this, "很抱歉,支付失败!");
				break;
			}
		}
	}

}
