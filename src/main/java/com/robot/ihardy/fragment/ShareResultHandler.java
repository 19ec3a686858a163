/*
 * Turns share outcome codes into feedback on the main thread: what 1 shows a cancellation toast, 2
 * shows a success toast followed by the fragment's refreshAfterShare, and 3 only writes a log
 * line. Other codes are ignored.
 */
package com.robot.ihardy.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class ShareResultHandler extends Handler {
    final SlidingFragment fragment;

    ShareResultHandler(SlidingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // A toast needs an activity, and getActivity is null once the fragment is
                // detached; in that case the refresh for code 2 is skipped as well.
                if (fragment.getActivity() != null) {
                    Toast.makeText(fragment.getActivity(), "取消分享", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (fragment.getActivity() != null) {
                    Toast.makeText(fragment.getActivity(), "分享成功", Toast.LENGTH_SHORT).show();
                    fragment.refreshAfterShare();
                }
                break;
            case 3:
                Log.v("---分享---", "---分享失败---");
                break;
        }
    }
}
