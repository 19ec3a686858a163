/*
 * Lets IntegralRefreshListener end a pull when the last page is shown: the empty loadData runs in
 * the background, then onPostExecute on the main thread calls finishRefresh, which calls
 * onRefreshComplete on the list.
 */
package com.robot.ihardy.fragment;

import android.os.AsyncTask;

// Does no background work; only ends the pending refresh on the list.
class IntegralLoadTask extends AsyncTask<Void, Void, String[]> {
    final IntegralFragment fragment;

    IntegralLoadTask(IntegralFragment fragment) {
        this.fragment = fragment;
    }

    protected String[] loadData(Void... params) {
        return new String[0];
    }

    protected void finishRefresh(String[] result) {
        fragment.listView.onRefreshComplete();
        super.onPostExecute(result);
    }

    @Override
    protected String[] doInBackground(Void... params) {
        return loadData(params);
    }

    @Override
    protected void onPostExecute(String[] result) {
        finishRefresh(result);
    }
}
