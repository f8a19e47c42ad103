/*
 * Forwards each click, with the clicked view, to the activity's onClickToMenu004 handler.
 */
package com.vellafen.riderbout;

import android.view.View;

final class Menu004ClickListener implements View.OnClickListener {

	final BNSAWebActivity activity;
	
	Menu004ClickListener(BNSAWebActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.onClickToMenu004(v);
	}

}
