/*
 * On tap, closes the share dialog, shows a starting toast, has the fragment prepare its share data
 * and sets shareType to "10". It then builds share parameters from the fragment's title and text
 * plus a registration link that carries userId, and shares them to QZone with a
 * ShareActionListener that reports back to the fragment.
 */
package com.robot.ihardy.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

class ShareQZoneClickListener implements View.OnClickListener {
    final SlidingFragment fragment;
    final Dialog dialog;


    ShareQZoneClickListener(SlidingFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View view) {
        fragment.dismissDialog(dialog);
        Toast.makeText(fragment.getActivity(), "开始分享...", Toast.LENGTH_SHORT).show();
        fragment.prepareShare(fragment.getActivity(), fragment.shareData);
        fragment.shareType = "10";
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(SlidingFragment.shareTitle);
        sp.setTitleUrl("http://www.invite.example/reg/?user=" + fragment.userId); // 标题的超链接
        sp.setSite(SlidingFragment.shareTitle);
        sp.setSiteUrl("http://www.invite.example/reg/?user=" + fragment.userId);
        sp.setText(fragment.shareText);
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        // The listener is attached before share() so that cancel, success and error all reach
        // shareHandler.
        qzone.setPlatformActionListener(new ShareActionListener(fragment));
        qzone.share(sp);
    }

}
