/*
 * Applies the activity's mnw_visible_value_ to relativelayout1 by calling either createMnw or
 * removeMnw.
 */
package com.vellafen.riderbout;

import android.widget.RelativeLayout;

final class MnwVisibilityUpdater implements Runnable {
  MnwVisibilityUpdater(MainActivity activity) {
    this.activity = activity;
  }

  public final void run() {
    RelativeLayout relativelayout = (RelativeLayout) activity.findViewById(R.id.relativelayout1);
    // The flag is read when the runnable runs, not when it is built, and nothing happens if the
    // layout is not found.
    if (relativelayout != null)
      if (activity.mnw_visible_value_)
        activity.createMnw(relativelayout);
      else
        activity.removeMnw(relativelayout);
  }

  final MainActivity activity;
}
