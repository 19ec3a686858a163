/*
 * Stand-in for ShareSDK's entry point: one Platform per name; nothing to initialise.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {

    private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

    /**
     * Does nothing here, unlike the real ShareSDK, which sets itself up on this call.
     */
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform() {
            };
            platforms.put(name, platform);
        }
        return platform;
    }
}
