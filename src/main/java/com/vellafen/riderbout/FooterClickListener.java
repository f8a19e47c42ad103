package com.vellafen.riderbout;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {

	final BNSAWebActivity activity;
	
	FooterClickListener(BNSAWebActivity app) {
		this.activity = app;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.onClickToFooter1(v);
	}

}
