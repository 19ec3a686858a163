/*
 * Requests a redraw of the RippleView when run, for posting to the UI thread.
 */
package com.robot.ihardy.view;

class RippleInvalidateRunnable implements Runnable {
  final RippleView rippleView;
  RippleInvalidateRunnable(RippleView rippleView) {
    this.rippleView = rippleView;
  }
  @Override
  public void run() {
    rippleView.invalidate();
  }
}
