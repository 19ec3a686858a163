/*
 * Stand-in for ShareSDK's WeChat message; no message ever arrives from WeChat here.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
}
