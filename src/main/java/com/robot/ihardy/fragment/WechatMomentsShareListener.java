/*
 * Shares the fragment's page link to WeChat Moments through ShareSDK when clicked. It closes the
 * share dialog, shows a starting toast and records share type "8". It then fills the share
 * parameters from fragment fields and hands them to the Moments platform, with a
 * ShareActionListener for the outcome.
 */
package com.robot.ihardy.fragment;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

class WechatMomentsShareListener implements OnClickListener {
    final SlidingFragment fragment;
    final Dialog dialog;

    WechatMomentsShareListener(SlidingFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissDialog(dialog);

        Toast.makeText(fragment.getActivity(), "开始分享...", Toast.LENGTH_SHORT).show();
        // SharePointsHandler maps "8" to the Moments label, so it is set before the share starts.
        fragment.shareType = "8";
        // init WeChat Moments share params
        Wechat.ShareParams weChatMomentsShareParams = new Wechat.ShareParams();
        weChatMomentsShareParams.setTitle(SlidingFragment.shareTitle);
        weChatMomentsShareParams.setText(fragment.shareText);
        weChatMomentsShareParams.setImageData(fragment.shareImage);
        // The link carries the user id as a query parameter, appended after a slash to shareUrl.
        weChatMomentsShareParams.setUrl(fragment.shareUrl + "/?user=" + fragment.userId);
        weChatMomentsShareParams.setShareType(Platform.SHARE_WEBPAGE);
        // Moments also takes Wechat.ShareParams; only the platform fetched below differs from the
        // chat share in WechatShareListener.
        weChatMomentsShareParams.setVenueDescription(SlidingFragment.shareTitle);

        // init WeChat Moments share platform
        Platform weChatMomentsShare = ShareSDK.getPlatform(fragment.getActivity(), WechatMoments.NAME);
        weChatMomentsShare.setPlatformActionListener(new ShareActionListener(fragment));

        // execute share action
        weChatMomentsShare.share(weChatMomentsShareParams);
    }
}
