/*
 * Builds its view in code: a horizontal LinearLayout (the default orientation) holding three
 * NumberPickers and a confirm button, shown at the bottom of the anchor's window. The pickers hold
 * only indexes. onClick turns them back into texts and sends them to the handler before
 * dismissing.
 */
package com.robot.ihardy.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

/**
 * Picker for the completion time: today or tomorrow, the hour, and the minute in steps of 10.
 * The choice goes to the handler as what 1 with obj String[]{day, hour, minute}.
 */
public class PoiPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Index 0 is today and 1 is tomorrow; the day picker's value indexes this array.
     */
    private static final String[] DAYS = {"今天", "明天"};

    private Handler handler;
    private LinearLayout content;
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    public PoiPopup(Context context, Handler handler, View anchor) {
        this.handler = handler;
        content = new LinearLayout(context);
        content.setBackgroundColor(Color.WHITE);
        // Labels 0 to 23 have no leading zeros, so an index equals its hour.
        String[] hours = new String[24];
        for (int i = 0; i < hours.length; i++) {
            hours[i] = String.valueOf(i);
        }
        dayPicker = addPicker(context, DAYS);
        hourPicker = addPicker(context, hours);
        minutePicker = addPicker(context, new String[]{"00", "10", "20", "30", "40", "50"});
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(this);
        content.addView(confirm);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Pickers are added in call order, so they sit left to right as day, hour, minute. The range 0
     * to length-1 matches the displayed values one to one.
     */
    private NumberPicker addPicker(Context context, String[] values) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        content.addView(picker);
        return picker;
    }

    @Override
    public void onClick(View v) {
        // The minute is the index times 10, so index 3 gives "30" and index 0 gives "0", not "00".
        // The hour at index 9 gives "9".
        String[] time = {DAYS[dayPicker.getValue()], String.valueOf(hourPicker.getValue()),
                String.valueOf(minutePicker.getValue() * 10)};
        // The array is the message obj; it is sent before the popup closes.
        handler.obtainMessage(1, time).sendToTarget();
        dismiss();
    }
}
