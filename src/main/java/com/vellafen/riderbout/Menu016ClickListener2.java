package com.vellafen.riderbout;

import android.view.View;

/**
 * Passes every click straight to host_.onClickToMenu016 with the clicked view.
 */
final class Menu016ClickListener2 implements View.OnClickListener {
	Menu016ClickListener2(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu016(v);
	}
	
	final MainActivity host_;
}
