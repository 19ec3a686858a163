/*
 * Stand-in for Umeng's update check callback (status 0 = an update, 1 = up to date).
 */
package com.umeng.update;

public interface UmengUpdateListener {

    void onUpdateReturned(int status, UpdateResponse response);
}
