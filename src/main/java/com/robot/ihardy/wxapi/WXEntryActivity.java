/*
 * WeChat callback screen from the share SDK. It shows a success toast when WeChat delivers a
 * message, then lets the base class handle it.
 */
package com.robot.ihardy.wxapi;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity
{

  @Override
  public void onShowMessageFromWXReq(WXMediaMessage message)
  {
    Toast.makeText(this, "分享成功。。", Toast.LENGTH_SHORT).show();
    super.onShowMessageFromWXReq(message);
  }

}
