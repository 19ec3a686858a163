/*
 * Shares the fragment's page link to a WeChat chat through ShareSDK when clicked. It dismisses the
 * dialog, shows a starting toast and sets share type "7". It then builds Wechat.ShareParams from
 * the shared title, text, image and user-tagged link, and shares through the Wechat platform with
 * a ShareActionListener.
 */
package com.robot.ihardy.fragment;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

class WechatShareListener implements OnClickListener {
    final SlidingFragment fragment;
    final Dialog dialog;

    WechatShareListener(SlidingFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissDialog(dialog);

        Toast.makeText(fragment.getActivity(), "开始分享...", Toast.LENGTH_SHORT).show();
        // SharePointsHandler reads "7" as the chat-friends label when the reward reply arrives, so
        // the type must be set before sharing.
        fragment.shareType = "7";
        // init WeChat share params
        Wechat.ShareParams weChatShareParams = new Wechat.ShareParams();
        weChatShareParams.setTitle(SlidingFragment.shareTitle);
        weChatShareParams.setText(fragment.shareText);
        weChatShareParams.setImageData(fragment.shareImage);
        weChatShareParams.setUrl(fragment.shareUrl + "/?user=" + fragment.userId);
        // The share is sent as a web page, so the user-tagged URL set above is what the recipient
        // opens.
        weChatShareParams.setShareType(Platform.SHARE_WEBPAGE);
        weChatShareParams.setVenueDescription(SlidingFragment.shareTitle);

        // init WeChat share platform
        Platform weChatShare = ShareSDK.getPlatform(fragment.getActivity(), Wechat.NAME);
        weChatShare.setPlatformActionListener(new ShareActionListener(fragment));

        // execute share action
        weChatShare.share(weChatShareParams);
    }
}
