package com.vellafen.riderbout;

final class EndTouchesRunnable6 implements Runnable {
  EndTouchesRunnable6(MainView mainview, int i, int j, int k) {
    this.mainview = mainview;
    index = i;
    touchX = j;
    touchY = k;
  }

  /**
   * The index and coordinates were captured when queued, not when this runs.
   */
  public final void run() {
    Native.endTouches(index, touchX, touchY);
  }

  final MainView mainview;
  final int index;
  final int touchX;
  final int touchY;
}
