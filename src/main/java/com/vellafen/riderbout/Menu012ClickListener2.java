package com.vellafen.riderbout;

import android.view.View;

/**
 * Passes every click straight to host_.onClickToMenu012 with the clicked view.
 */
final class Menu012ClickListener2 implements View.OnClickListener {
	Menu012ClickListener2(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu012(v);
	}
	
	final MainActivity host_;
}
