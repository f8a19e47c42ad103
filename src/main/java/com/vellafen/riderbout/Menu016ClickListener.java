/*
 * Forwards clicks on the view it is attached to to the activity's onClickToMenu016 handler with
 * the clicked view.
 */
package com.vellafen.riderbout;

import android.view.View;

final class Menu016ClickListener implements android.view.View.OnClickListener {

    final BNSAWebActivity activity;

    Menu016ClickListener(BNSAWebActivity webactivity) {
        activity = webactivity;
    }
    @Override
    public final void onClick(View view) {
        activity.onClickToMenu016(view);
    }
}
