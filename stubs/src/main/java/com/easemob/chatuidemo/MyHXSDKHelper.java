/*
 * Stand-in for the Easemob chat demo's SDK helper: keeps the chat account (id and password) in
 * preferences and signs it out. No chat server is contacted.
 */
package com.easemob.chatuidemo;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;

public class MyHXSDKHelper {

    private static MyHXSDKHelper instance;
    private SharedPreferences preferences;
    private String hxId;
    private String password;

    public MyHXSDKHelper() {
        instance = this;
    }

    public static MyHXSDKHelper getInstance() {
        return instance;
    }

    public void onInit(Context context) {
        preferences = context.getSharedPreferences("hx_sdk", Context.MODE_PRIVATE);
        hxId = preferences.getString("hx_id", null);
        password = preferences.getString("hx_password", null);
    }

    public String getHXId() {
        return hxId;
    }

    public void setHXId(String hxId) {
        this.hxId = hxId;
        preferences.edit().putString("hx_id", hxId).commit();
    }

    public void setPassword(String password) {
        this.password = password;
        preferences.edit().putString("hx_password", password).commit();
    }

    public boolean isLogined() {
        return hxId != null && password != null;
    }

    /**
     * Only the saved password is cleared before success is reported at once; the demo's helper
     * also signs out of the chat SDK first.
     */
    public void logout(EMCallBack callback) {
        password = null;
        preferences.edit().remove("hx_password").commit();
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
