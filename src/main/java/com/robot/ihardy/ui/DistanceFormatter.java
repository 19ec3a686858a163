package com.robot.ihardy.ui;

import android.widget.TextView;

/**
 * Shows a distance in km the way the technician details screen does.
 */
public class DistanceFormatter {

    public void showDistance(TextView view, String km) {
        // Shown as given, unrounded, on a second line after the label.
        view.setText("距离\n" + km + "km");
    }
}
