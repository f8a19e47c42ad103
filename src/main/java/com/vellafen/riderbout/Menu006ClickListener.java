/*
 * Forwards each click, with the clicked view, to the activity's onClickToMenu006 handler.
 */
package com.vellafen.riderbout;

import android.view.View;

final class Menu006ClickListener implements View.OnClickListener {

	final BNSAWebActivity activity;
	
	Menu006ClickListener(BNSAWebActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.onClickToMenu006(v);
	}

}
