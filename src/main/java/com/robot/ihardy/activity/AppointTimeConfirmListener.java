/*
 * When the time dialog is confirmed, copies the picker's year, month, day, hour and minute into
 * the appointment screen and writes them to the time text as a year-month-day hour:minute string.
 */
package com.robot.ihardy.activity;

import android.content.DialogInterface;

class AppointTimeConfirmListener implements DialogInterface.OnClickListener {
	final AppointActivity activity;

	AppointTimeConfirmListener(AppointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.pickYear = activity.timePicker.getYear();
		activity.pickMonth = activity.timePicker.getMonth();
		activity.pickDay = activity.timePicker.getDay();
		activity.pickHour = activity.timePicker.getHour();
		activity.pickMinute = activity.timePicker.getMinute();
		String pickMinuteStr = "";
		String pickMonthStr = "";
		String pickDayStr = "";
		String pickHourStr = "";
		// Each part below 10 gets a leading zero, so minute 5 becomes "05" while 12 stays "12";
		// the year is used unpadded.
		if (activity.pickMinute < 10) {
			pickMinuteStr = "0" + activity.pickMinute;
		} else {
			pickMinuteStr = "" + activity.pickMinute;
		}
		if (activity.pickMonth < 10) {
			pickMonthStr = "0" + activity.pickMonth;
		} else {
			pickMonthStr = activity.pickMonth + "";
		}
		if (activity.pickDay < 10) {
			pickDayStr = "0" + activity.pickDay;
		} else {
			pickDayStr = "" + activity.pickDay;
		}
		if (activity.pickHour < 10) {
			pickHourStr = "0" + activity.pickHour;
		} else {
			pickHourStr = "" + activity.pickHour;
		}
		// The text is only displayed; the numeric pick fields set above are what the screen keeps.
		String serviceTime = activity.pickYear + "-" + pickMonthStr + "-" + pickDayStr + " " + pickHourStr + ":"
				+ pickMinuteStr;
		activity.timeText.setText(serviceTime);
	}
}
