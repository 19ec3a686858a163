/*
 * Stand-in for the AMap location SDK's provider names (the SDK is not served by any registry).
 */
package com.amap.api.location;

public class LocationProviderProxy {

    public static final String AMapNetwork = "lbs";
}
