package com.vellafen.riderbout;

import android.content.SharedPreferences;

final class DownloadListListener implements ProgressListener {
  @Override
  public final void onProgress(int i, int j) {
    this.activity.progress_max_ = j;
    this.activity.progress_ = i;
  }

  @Override
  public final void onComplete(DownloadState downloadstate, String s, int i) {
    if (downloadstate == DownloadState.STATE_OK) {
      SharedPreferences.Editor editor =
        activity.getApplicationContext().getSharedPreferences("com.vellafen.riderbout", 0)
            .edit();
      // Only a successful result stores s, under the key given at construction; failures keep the
      // previous value.
      editor.putString(prefKey, s);
      // commit writes synchronously, so the value is saved before native code is notified.
      editor.commit();
    }
    // Native code is told of every outcome, success or failure.
    Native.notifyDownloadResult(MainActivity.Commands.DOWNLOAD_LIST, downloadstate.ordinal(), s);
  }

  @Override
  public final void onStep(int i, int j) {
    activity.progress_max_ = j;
    activity.progress_ = i;
  }

  DownloadListListener(MainActivity activity, String s) {
    this.activity = activity;
    attempts = 0;
    attempts = 0;
    prefKey = s;
  }

  final MainActivity activity;
  int attempts;
  String prefKey;
}
