/*
 * Builds its pickers in code and adds them to the given root, which must be a ViewGroup or the
 * cast fails. The time picker exists only when withTime is true. The hour and minute getters read
 * it in that case and return 0 otherwise.
 */
package com.robot.ihardy.time;

import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

/**
 * Date (and optionally time) choice put into the given picker layout. Months are passed in 0-based
 * and read back 1-based.
 */
public class DatePickerView {

	public int pickerView;
	private DatePicker datePicker;
	private TimePicker timePicker;

	public DatePickerView(View pickerRoot, boolean withTime) {
		datePicker = new DatePicker(pickerRoot.getContext());
		((ViewGroup) pickerRoot).addView(datePicker);
		if (withTime) {
			timePicker = new TimePicker(pickerRoot.getContext());
			timePicker.setIs24HourView(true);
			((ViewGroup) pickerRoot).addView(timePicker);
		}
	}

	/**
	 * month is 0-based, as DatePicker expects; for example, setDate(y, 0, 5) selects January, and
	 * getMonth then returns 1.
	 */
	public void setDate(int year, int month, int day) {
		datePicker.updateDate(year, month, day);
	}

	/**
	 * Requires an instance built with withTime true, because otherwise timePicker is null.
	 */
	public void setDateTime(int year, int month, int day, int hour, int minute) {
		setDate(year, month, day);
		timePicker.setHour(hour);
		timePicker.setMinute(minute);
	}

	public int getYear() {
		return datePicker.getYear();
	}

	public int getMonth() {
		return datePicker.getMonth() + 1;
	}

	public int getDay() {
		return datePicker.getDayOfMonth();
	}

	public int getHour() {
		return timePicker == null ? 0 : timePicker.getHour();
	}

	public int getMinute() {
		return timePicker == null ? 0 : timePicker.getMinute();
	}
}
