/*
 * Stand-in for Umeng's update description: whether there is a newer version, and the version offered.
 */
package com.umeng.update;

public class UpdateResponse {

    public boolean hasUpdate;
    public String version;
}
