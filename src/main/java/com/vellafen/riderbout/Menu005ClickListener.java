/*
 * Forwards each click, with the clicked view, to the activity's onClickToMenu005 handler.
 */
package com.vellafen.riderbout;

import android.view.View;

final class Menu005ClickListener implements View.OnClickListener {

	final BNSAWebActivity activity;
	
	Menu005ClickListener(BNSAWebActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.onClickToMenu005(v);
	}

}
