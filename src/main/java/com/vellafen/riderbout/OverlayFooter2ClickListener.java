/*
 * Click handler that passes each click and its view on to the activity's onClickToFooter2 method.
 */
package com.vellafen.riderbout;

import android.view.View;

final class OverlayFooter2ClickListener implements View.OnClickListener {
  OverlayFooter2ClickListener(MainActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    activity.onClickToFooter2(view);
  }

  final MainActivity activity;
}
