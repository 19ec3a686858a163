package com.robot.ihardy.activity;

/**
 * Interface to payment result
 */

public interface PayResult {	
	/**
	 * Show the payment result
	 */
	void show(String obj);
}
