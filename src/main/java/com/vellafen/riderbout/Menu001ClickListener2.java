package com.vellafen.riderbout;

import android.view.View;

/**
 * Passes every click straight to host_.onClickToMenu001 with the clicked view.
 */
final class Menu001ClickListener2 implements View.OnClickListener {
	Menu001ClickListener2(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu001(v);
	}
	
	final MainActivity host_;
}
