/*
 * Runs the first step of a password change. A what of 2 carries a fresh token, which is saved on
 * the app and then used by a TimedPayTask thread. That thread posts the change to the server and
 * reports to changeHandler. A what of 999 closes the dialog and sends the user to login; other
 * codes show the default toast.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.net.TimedPayTask;
import com.robot.ihardy.ui.LoginRedirector;
import com.robot.ihardy.ui.ToastUtil;

class UpdatePasswordHandler extends Handler {
	final UpdatePassword activity;

	UpdatePasswordHandler(UpdatePassword activity) {
		this.activity = activity;
	}

	/**
	 * 处理获取Token的结果
	 */
	@Override
	public void handleMessage(Message msg) {
		//消息为获取到的token
		if (msg.what == 2) {
			activity.userAccount = (String) msg.obj;
			//把新的token保存
			activity.app.setToken(activity.userAccount);
			//发送密码修改信息
			new Thread(
					new TimedPayTask("https://online.carwash.example/users/User/changepass", activity.params, activity.deviceSn, activity.userToken, activity.userAccount, activity.changeHandler)
			).start();
		} else if (msg.what == 999) {
			//关闭加载动画
			activity.loadingDialog.dismiss();
			//提示账号操作异常
			ToastUtil.showErrorToast(activity);
			LoginRedirector.redirectToLogin(activity);
		} else {
			//关闭加载动画
			activity.loadingDialog.dismiss();
			//其他错误，提示没有数据或网络沾满
			ToastUtil.showDefaultToast(activity);
		}
	}
}
