/*
 * Forwards clicks on the view it is attached to to the activity's onClickToMenu019 handler with
 * the clicked view.
 */
package com.vellafen.riderbout;

import android.view.View;

final class Menu019ClickListener implements android.view.View.OnClickListener {

    final BNSAWebActivity activity;

    Menu019ClickListener(BNSAWebActivity webactivity) {
        activity = webactivity;
    }
    @Override
    public final void onClick(View view) {
        activity.onClickToMenu019(view);
    }
}
