/*
 * Gesture callbacks for RippleView. Single taps are claimed by returning true, and a long press
 * starts a ripple at the press point and marks the view as long-pressed.
 */
package com.robot.ihardy.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class RippleGestureListener extends GestureDetector.SimpleOnGestureListener {
  final RippleView rippleView;
  RippleGestureListener(RippleView rippleView) {
    this.rippleView = rippleView;
  }
  @Override
  public boolean onSingleTapConfirmed(MotionEvent e) {
    return true;
  }
  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    return true;
  }
  @Override
  public void onLongPress(MotionEvent e) {
    super.onLongPress(e);
    rippleView.startRipple(e);
    rippleView.setLongPressed(true);
  }
}
