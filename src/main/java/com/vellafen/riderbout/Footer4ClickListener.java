/*
 * Forwards clicks on the view it is attached to to the activity's onClickToFooter4 handler with
 * the clicked view.
 */
package com.vellafen.riderbout;

import android.view.View;

final class Footer4ClickListener implements android.view.View.OnClickListener {

    final BNSAWebActivity activity;

    Footer4ClickListener(BNSAWebActivity webactivity) {
        activity = webactivity;
    }
    @Override
    public final void onClick(View view) {
        activity.onClickToFooter4(view);
    }
}
