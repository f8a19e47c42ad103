/*
 * Forwards clicks on the view it is attached to to the activity's onClickToFooter6 handler with
 * the clicked view.
 */
package com.vellafen.riderbout;

import android.view.View;

final class Footer6ClickListener implements android.view.View.OnClickListener {

    final BNSAWebActivity activity;

    Footer6ClickListener(BNSAWebActivity webactivity) {
        activity = webactivity;
    }
    @Override
    public final void onClick(View view) {
        activity.onClickToFooter6(view);
    }
}
