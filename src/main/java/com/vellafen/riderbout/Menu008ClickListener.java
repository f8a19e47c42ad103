/*
 * Forwards each click, with the clicked view, to the activity's onClickToMenu008 handler.
 */
package com.vellafen.riderbout;

import android.view.View;

final class Menu008ClickListener implements View.OnClickListener {

	final BNSAWebActivity activity;
	
	Menu008ClickListener(BNSAWebActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.onClickToMenu008(v);
	}

}
