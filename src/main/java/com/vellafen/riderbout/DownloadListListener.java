/*
 * Tracks a download-list fetch. Progress and step updates both write the current and maximum
 * counts into the activity's progress fields. On completion, a successful fetch saves the version
 * to private shared preferences, and native code is then told the result with the state's ordinal.
 */
package com.vellafen.riderbout;

import android.content.Context;
import android.content.SharedPreferences;

final class DownloadListListener implements ProgressListener {
  @Override
  public final void onProgress(int progress, int max) {
    this.activity.progress_max_ = max;
    this.activity.progress_ = progress;
  }

  @Override
  public final void onComplete(DownloadState state, String version, int downloadSize) {
    if (state == DownloadState.STATE_OK) {
      SharedPreferences.Editor editor =
        activity.getApplicationContext().getSharedPreferences("com.vellafen.riderbout", Context.MODE_PRIVATE)
            .edit();
      // Only a successful result stores the version, under the key given at construction; failures keep the
      // previous value.
      editor.putString(prefKey, version);
      // commit writes synchronously on the calling thread, and its boolean result is not checked.
      editor.commit();
    }
    // This runs for every state, so native code also learns of failures.
    Native.notifyDownloadResult(MainActivity.Commands.DOWNLOAD_LIST, state.ordinal(), version);
  }

  @Override
  public final void onStep(int progress, int max) {
    activity.progress_max_ = max;
    activity.progress_ = progress;
  }

  DownloadListListener(MainActivity activity, String prefKey) {
    this.activity = activity;
    attempts = 0;
    this.prefKey = prefKey;
  }

  final MainActivity activity;
  int attempts;
  String prefKey;
}
