package com.vellafen.riderbout;

import android.view.View;

/**
 * Passes every click straight to host_.onClickToFooter3 with the clicked view.
 */
final class Footer3ClickListener2 implements View.OnClickListener {
	Footer3ClickListener2(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToFooter3(v);
	}
	
	final MainActivity host_;
}
