/*
 * Each run starts a new FileDownloadTask built from the activity's host, hash, update flag and
 * file path, and completion is reported through a DownloadCallback.
 */
package com.vellafen.riderbout;

final class DownloadStarter implements Runnable {
  DownloadStarter(MainActivity activity) {
    this.activity = activity;
  }

  public final void run() {
    (new FileDownloadTask(activity.getContext(), "BN-SA Android ver.37afe8bb301c", activity.dlhost_,
        activity.dlhash_, activity.b_hash_update_, new DownloadCallback(this), "download"))
        .execute(activity.dlfilepath_);
  }

  final MainActivity activity;
}
