package com.robot.ihardy.activity;

/**
 * Shows the locating text when the reverse geocode of the map centre has not answered after a
 * short wait.
 */
class ReverseGeocodeTask implements Runnable {

	final MapActivity activity;

	ReverseGeocodeTask(MapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// The 500 ms sleep blocks the calling thread. An interrupt only ends the wait early.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (!activity.addressFromGeocode) {
			// The text is changed through messageHandler, on that handler's thread.
			activity.messageHandler.sendEmptyMessage(1);
		}
	}
}
