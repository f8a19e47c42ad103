package com.vellafen.riderbout;

final class DownloadCallback implements ProgressListener {
  DownloadCallback(DownloadStarter downloadstarter) {
    owner = downloadstarter;
  }

  @Override
  public final void onProgress(int i, int j) {
  }

  @Override
  public final void onComplete(DownloadState downloadstate, String s, int i) {
    // Native code receives the enum ordinal, so reordering DownloadState constants changes the
    // reported result.
    Native.notifyDownloadResult(MainActivity.Commands.DOWNLOAD, downloadstate.ordinal(), s);
  }

  @Override
  public final void onStep(int i, int j) {
  }

  final DownloadStarter owner;
}
