/*
 * Forwards each click, with the clicked view, to the activity's onClickToMenu007 handler.
 */
package com.vellafen.riderbout;

import android.view.View;

final class Menu007ClickListener implements View.OnClickListener {

	final BNSAWebActivity activity;
	
	Menu007ClickListener(BNSAWebActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.onClickToMenu007(v);
	}

}
