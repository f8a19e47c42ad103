/*
 * Click handler that passes each click and its view on to the activity's onClickToFooter1 method.
 */
package com.vellafen.riderbout;

import android.view.View;

final class OverlayFooter1ClickListener implements View.OnClickListener {
  OverlayFooter1ClickListener(MainActivity activity) {
    this.activity = activity;
  }

  public final void onClick(View view) {
    activity.onClickToFooter1(view);
  }

  final MainActivity activity;
}
