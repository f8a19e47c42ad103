/*
 * Cancels native touch tracking when run, leaving the view's own touch state alone.
 */
package com.vellafen.riderbout;

final class CancelTouchesRunnable implements Runnable {
  CancelTouchesRunnable(MainView mainview) {
    this.mainview = mainview;
  }

  public final void run() {
    Native.cancelTouches();
  }

  final MainView mainview;
}
