package com.robot.ihardy.activity;

import android.content.Intent;

import com.robot.ihardy.R;
import com.robot.ihardy.ui.ToastUtil;

class RegisterSuccessRunnable implements Runnable {
	final RegisterLoginCallback registerResult;

	RegisterSuccessRunnable(RegisterLoginCallback registerResult) {
		this.registerResult = registerResult;
	}

	@Override
	public void run() {
		registerResult.password.loadingDialog.dismiss();
		ToastUtil.showToast(registerResult.password, "恭喜您,注册成功。请先登陆");
		Intent intent = new Intent(registerResult.password, LoginActivity.class);
		registerResult.password.startActivity(intent);
		registerResult.password.overridePendingTransition(R.anim.in_scale_show, R.anim.out_scale_hide);
	}
}
