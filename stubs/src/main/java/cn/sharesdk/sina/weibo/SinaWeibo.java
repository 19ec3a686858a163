/*
 * Stand-in for ShareSDK's Sina Weibo platform: its name.
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public abstract class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";
}
