/*
 * Forwards clicks on the view it is attached to to the activity's onClickToMenu001 handler with
 * the clicked view.
 */
package com.vellafen.riderbout;

import android.view.View;

final class Menu001ClickListener implements android.view.View.OnClickListener {

    final BNSAWebActivity activity;

    Menu001ClickListener(BNSAWebActivity webactivity) {
        activity = webactivity;
    }
    @Override
    public final void onClick(View view) {
        activity.onClickToMenu001(view);
    }
}
