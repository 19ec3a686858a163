package com.robot.ihardy.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.g.a.b.g.b_2;
import com.robot.ihardy.MyApplication;
import com.robot.ihardy.R;
import com.robot.ihardy.ui.ToastUtil;
import com.robot.ihardy.ui.ValueHolder;
import com.ypy.eventbus.c_2;

public class WXPayEntryActivity extends Activity implements b_2 {

	private com.g.a.b.g.a_2 wxApi;
	private MyApplication app;
	private Handler handler = new WXPayHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = com.g.a.b.g.c_2.a(this, "YOUR_WECHAT_APP_ID");
		wxApi.a(getIntent(), this);
		setContentView(R.layout.dialog_recharge);
	}

	@Override
	public void a(com.g.a.b.d.a_2 req) {

	}
	@Override
	public void a(com.g.a.b.d.b_2 resp) {
		app = (MyApplication) this.getApplication();
		if (app.getLoadingDialog() != null && app.getLoadingDialog().isShowing()) {
			app.getLoadingDialog().dismiss();
		}
		// 仅处理支付类型的响应
		if (resp.a() == 5) {
			switch (resp.a) {
				// 支付成功
			case 0:
				finish();
				c_2.a().c(new ValueHolder(app.getToken()));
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
