/*
 * Tests whether a whole string matches a regular expression.
 */
package com.robot.ihardy.ui;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternMatcher {

    public boolean matchesPattern(String pattern, String value) {
        // Null or empty input returns false before any compiling is done. matches() needs the
        // entire value to match, not just part of it.
        if (value == null || value.equals("")) {
            return false;
        }

        // Compile  regular expression
        Pattern p = Pattern.compile(pattern);

        // Match regex against input
        Matcher m = p.matcher(value);

        return m.matches();
    }
}
