/*
 * Forwards clicks on the view it is attached to to the activity's onClickToMenu020 handler with
 * the clicked view.
 */
package com.vellafen.riderbout;

import android.view.View;

final class Menu020ClickListener implements android.view.View.OnClickListener {

    final BNSAWebActivity activity;

    Menu020ClickListener(BNSAWebActivity webactivity) {
        activity = webactivity;
    }
    @Override
    public final void onClick(View view) {
        activity.onClickToMenu020(view);
    }
}
