/*
 * Turns the service list reply into ServiceActivity's paged views. On what 2 with return "2" it
 * shows the container, records the page count, creates new page and indicator holders sized to the
 * list, and calls addServiceItem for each entry. Every other outcome, including a parse error,
 * goes to onRequestFailed.
 */
package com.robot.ihardy.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.robot.ihardy.adapter.MypagerAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ServiceDataHandler extends Handler {
    final ServiceActivity activity;

    ServiceDataHandler(ServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                String result = (String) msg.obj;

                try {
                    JSONObject json = new JSONObject(result);
                    String returnCode = json.getString("return");
                    if (returnCode.equals("2")) {
                        activity.container.setVisibility(View.VISIBLE);
                        JSONArray services = json.getJSONArray("row");
                        int count = services.length();
                        activity.pageCount = count;
                        // An empty "row" array leaves the earlier pageViews, indicators and
                        // adapter in place, but still shows the container and closes the loading
                        // dialog.
                        if (count > 0) {
                            activity.pageViews = new ArrayList<View>();
                            activity.indicators = new ImageView[services.length()];

                            for (int i = 0; i < count; i++) {
                                JSONObject serviceItem = services.getJSONObject(i);
                                activity.addServiceItem(serviceItem, i);
                                // The adapter is rebuilt on every pass, so the one left set is the
                                // last, built after all items were added. With 3 services,
                                // addServiceItem runs for 0, 1 and 2, and the third adapter stays.
                                activity.pagerAdapter = new MypagerAdapter(activity.pageViews);
                                activity.pager.setAdapter(activity.pagerAdapter);
                                // The activity itself is the page-change listener.
                                activity.pager.setOnPageChangeListener(activity);
                            }
                        }

                        // Only the success path dismisses the dialog here; the failure paths leave
                        // that to onRequestFailed.
                        activity.loadingDialog.dismiss();
                    } else {
                        activity.onRequestFailed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.onRequestFailed();
                }


                break;
            default:
                activity.onRequestFailed();
                break;
        }
    }
}
