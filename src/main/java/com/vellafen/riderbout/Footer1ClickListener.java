/*
 * Forwards each click on its view to the web activity's onClickToFooter1, passing the clicked
 * view.
 */
package com.vellafen.riderbout;

import android.view.View;

final class Footer1ClickListener implements View.OnClickListener {

	final BNSAWebActivity activity;
	
	Footer1ClickListener(BNSAWebActivity app) {
		this.activity = app;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.onClickToFooter1(v);
	}

}
