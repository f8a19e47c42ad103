package com.vellafen.riderbout;

import android.view.View;

/**
 * Passes every click straight to host_.onClickToFooter5 with the clicked view.
 */
final class Footer5ClickListener2 implements View.OnClickListener {
	Footer5ClickListener2(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToFooter5(v);
	}
	
	final MainActivity host_;
}
