/*
 * Turns the reply to the nearest-technician search into map and layout changes on MainFragment. A
 * what of 2 carries the JSON body, and the "return" string inside it picks the branch. On "2" the
 * single returned row is kept as techInfo and wrapped in techArray. It is then copied into a
 * Technician and placed in a new one-item list. MainFragment's static helpers draw and show it
 * before locationFound is set. Any other what, or a result other than "2" or "3", brings back the
 * locate button.
 */
package com.robot.ihardy.fragment;

import android.os.Handler;
import android.os.Message;

import com.robot.ihardy.model.Technician;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the technician search around the park location: "2" marks and shows the nearest
 * technician, "3" (none nearby) shows the robot notice, anything else the locate button.
 */
class TechSearchHandler extends Handler {
    final MainFragment fragment;

    TechSearchHandler(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Stopped before the switch, so the button stops spinning whether the search found
        // someone, found nobody or failed.
        fragment.searchButton.clearAnimation();
        switch (msg.what) {
            case 2:
                try {
                    JSONObject json = new JSONObject((String) msg.obj);
                    String result = json.getString("return");
                    if (result.equals("2")) {
                        fragment.techInfo = json.getJSONObject("row");
                        // techArray holds only this one row, so code that walks the array sees the
                        // same single technician.
                        fragment.techArray = new JSONArray().put(fragment.techInfo);
                        Technician tech = new Technician();
                        tech.setLatitude(fragment.techInfo.getDouble("lat"));
                        tech.setLongitude(fragment.techInfo.getDouble("lng"));
                        tech.setAvatarUrl(fragment.techInfo.getString("header_forphone"));
                        tech.setName(fragment.techInfo.getString("real_name"));
                        tech.setStatus(fragment.techInfo.getString("busy"));
                        // The list is replaced rather than appended to, so each successful search
                        // leaves exactly one technician in it.
                        fragment.technicians = new ArrayList();
                        fragment.technicians.add(tech);
                        MainFragment.addTechMarker(fragment, tech);
                        MainFragment.showTechInfo(fragment, tech);
                        MainFragment.showResultLayout(fragment);
                        MainFragment.markTechsLoaded(fragment);
                        // Set last, only after the marker and layouts are up; the "3" and fallback
                        // branches leave it unchanged.
                        fragment.locationFound = true;
                    } else if (result.equals("3")) {
                        MainFragment.showNoticeLayout(fragment);
                    } else {
                        fragment.showLocateButton();
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing key stops at the first failing get, so none of
                    // the later steps run and no layout is switched.
                    e.printStackTrace();
                }
                break;
            default:
                fragment.showLocateButton();
                break;
        }
    }
}
