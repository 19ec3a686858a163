/*
 * Stand-in for Umeng's update description; the stand-in never finds an update to describe.
 */
package com.umeng.update;

public class UpdateResponse {
}
