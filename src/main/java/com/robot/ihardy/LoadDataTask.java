/*
 * An AsyncTask whose background step returns an empty array and whose main-thread finish calls
 * onRefreshComplete on the list it was given.
 */
package com.robot.ihardy;

import android.os.AsyncTask;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The fragments' counterpart of RefreshTask: loads nothing and ends the pull.
 */
class LoadDataTask extends AsyncTask<Void, Void, String[]> {

    final BaseFragment fragment;
    private PullToRefreshListView listView;

    LoadDataTask(BaseFragment fragment, PullToRefreshListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override
    protected String[] doInBackground(Void... params) {
        return new String[0];
    }

    @Override
    protected void onPostExecute(String[] values) {
        // This runs on the main thread, so the list view can be touched here.
        listView.onRefreshComplete();
        super.onPostExecute(values);
    }
}
