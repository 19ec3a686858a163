/*
 * Stand-in for the AMap search SDK's walking route result; the app never asks for one.
 */
package com.amap.api.services.route;

public class WalkRouteResult {
}
