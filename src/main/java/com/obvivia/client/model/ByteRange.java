/*
 * Byte span rendered as a range value, e.g. new ByteRange(0, 99) prints bytes=0-99.
 */
package com.obvivia.client.model;

public class ByteRange {
    private int rangeStart;
    private int rangeEnd;

    public ByteRange(int rangeStart, int rangeEnd) {
        this.rangeStart = rangeStart;
        this.rangeEnd = rangeEnd;
    }

    @Override
    public String toString() {
        return "bytes=" + rangeStart + "-" + rangeEnd;
    }
}
