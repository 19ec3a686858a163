/*
 * Stand-in for ShareSDK's WeChat moments platform: its name.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public abstract class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";
}
