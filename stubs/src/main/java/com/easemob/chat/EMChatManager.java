/*
 * Stand-in for the Easemob chat SDK's chat manager: signs in without a chat server (any non-empty
 * user and password succeed) and calls back on the main thread. Conversations are kept nowhere.
 */
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.easemob.EMCallBack;

public class EMChatManager {

    private static final EMChatManager instance = new EMChatManager();

    public static EMChatManager getInstance() {
        return instance;
    }

    public void login(final String user, final String password, final EMCallBack callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (user != null && user.length() > 0 && password != null && password.length() > 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(1, "user name or password is empty");
                }
            }
        });
    }

    public void loadAllConversations() {
    }

    /**
     * Always true here, while the SDK reports whether the update succeeded.
     */
    public boolean updateCurrentUserNick(String nick) {
        return true;
    }
}
