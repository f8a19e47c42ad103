/*
 * Forwards clicks on the view it is attached to to the activity's onClickToMenu009 handler with
 * the clicked view.
 */
package com.vellafen.riderbout;

import android.view.View;

final class Menu009ClickListener implements android.view.View.OnClickListener {

    final BNSAWebActivity activity;

    Menu009ClickListener(BNSAWebActivity webactivity) {
        activity = webactivity;
    }
    @Override
    public final void onClick(View view) {
        activity.onClickToMenu009(view);
    }
}
