/*
 * Forwards each click, with the clicked view, to the activity's onClickToMenu003 handler.
 */
package com.vellafen.riderbout;

import android.view.View;

final class Menu003ClickListener implements View.OnClickListener {

	final BNSAWebActivity activity;
	
	Menu003ClickListener(BNSAWebActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.onClickToMenu003(v);
	}

}
