/*
 * Splits an Alipay result on semicolons and keeps only the text inside the resultStatus braces;
 * the status stays null for null input or when no such pair exists.
 */
package com.robot.ihardy.ui;

/**
 * Reads an Alipay result string such as "resultStatus={9000};memo={};result={...}".
 */
public class AlipayResult {

    private String resultStatus;

    public AlipayResult(String raw) {
        if (raw == null) {
            return;
        }
        for (String pair : raw.split(";")) {
            if (pair.startsWith("resultStatus={")) {
                // For "resultStatus={9000}" this takes the text from after the opening brace up to
                // the last "}", giving "9000".
                resultStatus = pair.substring("resultStatus={".length(), pair.lastIndexOf("}"));
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
