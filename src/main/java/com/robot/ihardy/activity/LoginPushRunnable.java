/*
 * Polls the push SDK for a client id every 10 seconds while clientIdMissing is true. Each valid id
 * starts an upload, whose reply goes to clientIdHandler.
 */
package com.robot.ihardy.activity;

import com.igexin.sdk.PushManager;
import com.robot.ihardy.net.TimedPayTask;

import java.util.HashMap;
import java.util.Map;

/**
 * used to register client id
 */
class LoginPushRunnable implements Runnable {
	
	final LoginActivity activity;

	LoginPushRunnable(final LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while(activity.clientIdMissing) {
			try {
				// Sleeps before the first read, so the first check comes 10 s after start.
				Thread.sleep(10000l);
			} catch (InterruptedException e) { e.printStackTrace(); }
			activity.clientId = PushManager.getInstance().getClientid(activity);
			if(activity.clientId == null || activity.clientId.equals("") ||
					activity.clientId.equals("null")) {
				// Null, empty or "null" ids wait for the next round.
				continue;
			} else {
				//反馈到服务器上
				Map<String, String> params = new HashMap<String, String>();
				params.put("clientid", activity.clientId);
				// The loop does not wait for this reply, so uploads keep starting every 10 s until
				// the handler clears the flag.
				new Thread(new TimedPayTask("https://api.example//publics/Token/upClientid", params,
						activity.phone, activity.sn, activity.token, activity.clientIdHandler)).start();
			}
		}
	}

}
