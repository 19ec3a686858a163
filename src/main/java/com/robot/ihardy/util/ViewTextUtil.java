package com.robot.ihardy.util;

import android.widget.TextView;

/**
 * Holds no state, so any instance behaves the same.
 */
public class ViewTextUtil {

    /**
     * Shows the tag; null or "null" show nothing.
     */
    public void setTagText(TextView view, String tag) {
        view.setText(tag == null || tag.equals("null") ? "" : tag);
    }
}
