/*
 * Callback for a two-state control that reports its new boolean state.
 */
package com.robot.ihardy.view;

public interface OnToggleListener {
  void onStateChanged(boolean state);
}
