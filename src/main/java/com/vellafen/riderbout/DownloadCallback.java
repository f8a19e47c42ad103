/*
 * Reports the end of a file download to native code and ignores progress and step updates.
 */
package com.vellafen.riderbout;

final class DownloadCallback implements ProgressListener {
  DownloadCallback(DownloadStarter downloadstarter) {
    owner = downloadstarter;
  }

  @Override
  public final void onProgress(int progress, int max) {
  }

  @Override
  public final void onComplete(DownloadState state, String fileName, int downloadSize) {
    // Native code gets the state's ordinal, so reordering DownloadState changes what it means
    // there; downloadSize is not passed on.
    Native.notifyDownloadResult(MainActivity.Commands.DOWNLOAD, state.ordinal(), fileName);
  }

  @Override
  public final void onStep(int progress, int max) {
  }

  final DownloadStarter owner;
}
