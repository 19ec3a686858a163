/*
 * Follows the same flow as the QZone option but targets Weibo and sets shareType to "9". It sends
 * the title, the share text with the registration link appended, and the logo image from the app's
 * image directory.
 */
package com.robot.ihardy.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.robot.ihardy.ui.StoragePaths;

class ShareWeiboClickListener implements View.OnClickListener {
    final SlidingFragment fragment;
    final Dialog dialog;


    ShareWeiboClickListener(SlidingFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View view) {
        fragment.dismissDialog(dialog);
        Toast.makeText(fragment.getActivity(), "开始分享...", Toast.LENGTH_SHORT).show();
        fragment.prepareShare(fragment.getActivity(), fragment.shareData);
        fragment.shareType = "9";
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(SlidingFragment.shareTitle);
        sp.setText(fragment.shareText + "http://www.invite.example/reg/?user=" + fragment.userId);
        sp.setImagePath(StoragePaths.IMAGE_DIR + "share_logo.png");
        // This platform is looked up with the activity context, and the listener is attached
        // before share() so the outcome reaches the fragment's shareHandler.
        Platform weibo = ShareSDK.getPlatform(fragment.getActivity(), SinaWeibo.NAME);
        weibo.setPlatformActionListener(new ShareActionListener(fragment));
        weibo.share(sp);
    }

}
