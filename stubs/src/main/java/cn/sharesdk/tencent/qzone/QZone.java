/*
 * Stand-in for ShareSDK's QZone platform: its name.
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public abstract class QZone extends Platform {

    public static final String NAME = "QZone";
}
