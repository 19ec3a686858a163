package com.robot.ihardy.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Checks that a text is a date in the given pattern.
 */
public class DateValidator {

	/**
	 * True when the text parses with the pattern and formats back to the same text.
	 */
	public static boolean isValidDate(String text, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try {
			// The round trip rejects text that parses but differs, such as a month written without
			// its leading zero.
			return format.format(format.parse(text)).equals(text);
		} catch (ParseException e) {
			return false;
		}
	}
}
