/*
 * Forwards clicks on the view it is attached to to the activity's onClickToMenu018 handler with
 * the clicked view.
 */
package com.vellafen.riderbout;

import android.view.View;

final class Menu018ClickListener implements android.view.View.OnClickListener {

    final BNSAWebActivity activity;

    Menu018ClickListener(BNSAWebActivity webactivity) {
        activity = webactivity;
    }
    @Override
    public final void onClick(View view) {
        activity.onClickToMenu018(view);
    }
}
