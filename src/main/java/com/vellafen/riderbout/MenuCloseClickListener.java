/*
 * Forwards clicks on the view it is attached to to the activity's onClickToMenuClose handler with
 * the clicked view.
 */
package com.vellafen.riderbout;

import android.view.View;

final class MenuCloseClickListener implements android.view.View.OnClickListener {

    final BNSAWebActivity activity;

    MenuCloseClickListener(BNSAWebActivity webactivity) {
        activity = webactivity;
    }
    @Override
    public final void onClick(View view) {
    	activity.onClickToMenuClose(view);
    }
}
