/*
 * Stand-in for Getui's push manager: no push server. Once initialised, it gives the install a
 * client id that stays the same across starts (kept in preferences); before that it has none.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final PushManager instance = new PushManager();
    private volatile boolean initialized;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        initialized = true;
    }

    public String getClientid(Context context) {
        if (!initialized) {
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences("push", Context.MODE_PRIVATE);
        String clientId = preferences.getString("client_id", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("client_id", clientId).commit();
        }
        return clientId;
    }
}
