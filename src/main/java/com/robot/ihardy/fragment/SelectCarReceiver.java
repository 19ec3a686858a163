/*
 * Copies the car fields from the broadcast into MainFragment, then shows the plate text and loads
 * the brand image.
 */
package com.robot.ihardy.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Takes a selected-car broadcast and shows that car's plate and brand; a broadcast without extras
 * is ignored.
 */
class SelectCarReceiver extends BroadcastReceiver {
    final MainFragment fragment;

    SelectCarReceiver(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Bundle.getString returns null for a missing key, so each absent extra leaves its
            // field null.
            fragment.plateType = bundle.getString("car_seat");
            fragment.carBrand = bundle.getString("car_brand");
            fragment.carSerial = bundle.getString("car_serial");
            fragment.province = bundle.getString("car_province");
            fragment.provinceLetter = bundle.getString("car_letter");
            fragment.carSn = bundle.getString("car_sn");
            fragment.carBrandPicUrl = bundle.getString("car_img");
            // The plate is province, letter, a space, then the serial number, for example "粤B
            // 12345".
            fragment.plateText.setText(fragment.province + fragment.provinceLetter + " " + fragment.carSn);
            // The brand image is loaded asynchronously from carBrandPicUrl, using the fragment's
            // carOptions.
            fragment.imageLoader.displayImage(fragment.carBrandPicUrl, fragment.carBrandImage, fragment.carOptions);
        }
    }
}
