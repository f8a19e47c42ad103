/*
 * Copies a touch index and its coordinates when built, then forwards them to Native.endTouches
 * when run.
 */
package com.vellafen.riderbout;

final class EndTouchesRunnable implements Runnable {
  EndTouchesRunnable(MainView mainview, int i, int j, int k) {
    this.mainview = mainview;
    index = i;
    touchX = j;
    touchY = k;
  }

  public final void run() {
    Native.endTouches(index, touchX, touchY);
  }

  final MainView mainview;
  final int index;
  final int touchX;
  final int touchY;
}
