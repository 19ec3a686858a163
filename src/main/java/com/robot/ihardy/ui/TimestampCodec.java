/*
 * Puts a header of a 13-digit millisecond timestamp and a time-to-live in seconds, "timestamp-ttl
 * ", in front of text. It can later detect the header, strip it, or check it for expiry. Detection
 * goes by shape only: byte 13 must be '-', and the first space must come after index 14. Text
 * without the header passes through stripHeader unchanged and never counts as expired.
 */
package com.robot.ihardy.ui;

class TimestampCodec {

    private static int indexOfByte(byte[] source, char target) {
        int i;

        for (i = 0; i < source.length; i++) {
            if (source[i] == target) {
                break;
            }
        }

        // Returns the index of the first match, or -1 when the loop ran to the end without finding
        // one.
        return (i == source.length) ? -1 : i;
    }

    private static String formatHeader(int ttl) {
        String timestamp = "" + System.currentTimeMillis();

        /*
         * Pad with 0's
         */
        while (timestamp.length() < 13) {
            timestamp = "0" + timestamp;
        }

        return timestamp + "-" + ttl + " ";
    }

    private static boolean hasHeader(byte[] data) {
        boolean result = true;

        /*
         * Perform some preliminary test to see if data has timestamp and ttl
         */
        if ((data == null) || (data.length <= 15)) {
            result = false;
        } else {
            // For example, "0000000001000-60 x" has '-' at index 13 and its first space at 16, so
            // it passes. A space at index 14 would leave the ttl empty, so that is rejected.
            if ((data[13] != '-') || (indexOfByte(data, ' ') <= 14)) {
                result = false;
            }
        }

        return result;
    }

    private static String[] splitHeader(byte[] data) {
        String[] result = null;

        if (hasHeader(data)) {
            result = new String[2];
            result[0] = new String(copyRange(data, 0, 13));
            // copyRange's end is exclusive, so bytes 0 to 12 form the timestamp and bytes from 14
            // up to the first space form the ttl.
            result[1] = new String(copyRange(data, 14, indexOfByte(data, ' ')));
        }

        return result;
    }

    private static boolean isExpired(byte[] data) {
        boolean result = false;
        String[] tokens = splitHeader(data);
        if ((tokens == null) || (tokens.length != 2)) {
            return result;
        }

        String timestamp = tokens[0];
        while (timestamp.startsWith("0")) {
            timestamp = timestamp.substring(1, timestamp.length());
        }
        long time = Long.valueOf(timestamp);
        long ttl = Long.valueOf(tokens[1]);
        // The ttl is in seconds. For example, time 1000 with ttl 60 expires once now passes 61000
        // ms.
        if (System.currentTimeMillis() > (time + ttl * 1000)) {
            result = true;
        }

        return result;
    }

    static boolean isExpired(String data) {
        return isExpired(data.getBytes());
    }

    static String prependHeader(int ttl, String data) {
        return formatHeader(ttl) + data;
    }

    static String stripHeader(String data) {
        String result = data;

        if (data != null) {
            byte[] bytes = data.getBytes();
            if (hasHeader(bytes)) {
                // Drops everything up to and including the first space.
                result = data.substring(data.indexOf(' ') + 1, data.length());
            }
        }

        return result;
    }

    private static byte[] copyRange(byte[] source, int start, int end) {
        // Throws when end is before start. The copy takes at most what the source has left after
        // start.
        if (end - start < 0) {
            throw new IllegalArgumentException(start + " > " + end);
        }
        byte[] result = new byte[end - start];
        System.arraycopy(source, start, result, 0, Math.min(source.length
                - start, result.length));

        return result;
    }
}
