/*
 * Clears the view's touch state first, then cancels native touch tracking, so both sides start
 * fresh.
 */
package com.vellafen.riderbout;

final class ResetTouchesRunnable implements Runnable {
  ResetTouchesRunnable(MainView mainview) {
    this.mainview = mainview;
  }

  public final void run() {
    mainview.resetTouches();
    Native.cancelTouches();
  }

  final MainView mainview;
}
