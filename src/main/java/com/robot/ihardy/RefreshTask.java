/*
 * Runs a background load for a pull-to-refresh list, then ends the list's refreshing state on the
 * UI thread. loadData returns an empty array here, so overriding it supplies the real work.
 */
package com.robot.ihardy;

import android.os.AsyncTask;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

class RefreshTask extends AsyncTask<Void, Void, String[]> {

    final BaseActivity activity;
    private PullToRefreshListView listView;

    public RefreshTask(BaseActivity activity, PullToRefreshListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    protected String[] doInBackground(Void... params) {
        return loadData(params);
    }

    protected String[] loadData(Void... params) {
        return new String[0];
    }

    @Override
    protected void onPostExecute(String[] values) {
        finishRefresh(values);
    }

    /**
     * onRefreshComplete touches the list view, so it must run on the UI thread, which
     * onPostExecute provides.
     */
    protected void finishRefresh(String[] values) {
        listView.onRefreshComplete();
        super.onPostExecute(values);
    }

}
