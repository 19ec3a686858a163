/*
 * Background loop for RegisterPassword that keeps the push client id filled in and posts it to the
 * server, repeating while the activity's enabled flag stays true. The flag is checked only at the
 * top of each pass, so clearing it during the sleep still lets one more upload go out.
 */
package com.robot.ihardy.activity;

import com.igexin.sdk.PushManager;
import com.robot.ihardy.net.TimedPayTask;

import java.util.HashMap;
import java.util.Map;

class ClientIdUploader implements Runnable {
	final RegisterPassword activity;

	ClientIdUploader(RegisterPassword activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Every 10 seconds: fetch the push client id if missing, then upload it
		while (activity.enabled) {
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Null, empty and the literal text "null" all count as no id, and only then is the
			// push SDK asked again.
			if (activity.clientId == null || activity.clientId.equals("") || activity.clientId.equals("null"))
				activity.clientId = PushManager.getInstance().getClientid(activity);
			// No usable id yet: this pass uploads nothing and the next try comes after another
			// sleep.
			if (activity.clientId == null || activity.clientId.equals("") || activity.clientId.equals("null"))
				continue;
			Map params = new HashMap();
			params.put("clientid", activity.clientId);
			// The upload runs on its own thread so the loop's timing is not held up; its reply
			// goes to the activity's loginHandler.
			new Thread(new TimedPayTask("https://backend.example//publics/Token/upClientid",
					params, activity.phoneNumber, activity.phoneSn, activity.accountId,
					activity.loginHandler)).start();
		}
	}
}
