/*
 * Stand-in for the AMap search SDK's place detail; the app never asks for one.
 */
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
