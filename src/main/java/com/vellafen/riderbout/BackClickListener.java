/*
 * Forwards clicks on the view it is attached to to the activity's onClickToBack handler, passing
 * the clicked view along.
 */
package com.vellafen.riderbout;

import android.view.View;

final class BackClickListener implements android.view.View.OnClickListener {

    final BNSAWebActivity activity;

    BackClickListener(BNSAWebActivity webactivity) {
        activity = webactivity;
    }
    @Override
    public final void onClick(View view) {
        activity.onClickToBack(view);
    }
}
