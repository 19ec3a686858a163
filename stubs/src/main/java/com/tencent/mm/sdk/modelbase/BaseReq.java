/*
 * Stand-in for the WeChat SDK's request (the SDK is not served by any registry).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public abstract int getType();
}
