/*
 * Serializable holder for one listing result: the objects, a next marker, a key limit and size
 * totals, each set and read through plain accessors.
 */
package com.obvivia.client.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ObjectListing implements Serializable {
    private String nextMarker;
    private long sizeBytes;
    private long sizeLimit;
    private int maxKeys;
    /**
     * Raw list, so the element type is not enforced and callers must cast what they read back.
     */
    private ArrayList objects;

    public ObjectListing(){
        // Starting with an empty list means getObjects returns a list rather than null until
        // setObjects replaces it.
        setObjects(new ArrayList());
    }

    public String getNextMarker() {
        return nextMarker;
    }

    public void setMaxKeys(int maxKeys) {
        this.maxKeys = maxKeys;
    }

    public void setSizeBytes(long sizeBytes) {
        this.sizeBytes = sizeBytes;
    }

    public void setNextMarker(String nextMarker) {
        this.nextMarker = nextMarker;
    }

    public void setObjects(ArrayList objects) {
        this.objects = objects;
    }

    public int getMaxKeys() {
        return maxKeys;
    }

    public void setSizeLimit(long sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }

    public long getSizeLimit() {
        return sizeLimit;
    }

    public ArrayList getObjects() {
        return objects;
    }
}
