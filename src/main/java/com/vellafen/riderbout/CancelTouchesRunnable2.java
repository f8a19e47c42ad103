package com.vellafen.riderbout;

final class CancelTouchesRunnable2 implements Runnable {
  CancelTouchesRunnable2(MainView mainview) {
    this.mainview = mainview;
  }

  /**
   * Only the native side is cancelled; MainView's touch state is left as it is.
   */
  public final void run() {
    Native.cancelTouches();
  }

  final MainView mainview;
}
