/*
 * Stand-in for the WeChat SDK's response: its type and error code (0 = done, -2 = cancelled).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    public abstract int getType();
}
