package com.vellafen.riderbout;

import android.view.View;

/**
 * Passes every click straight to host_.onClickToMenu004 with the clicked view.
 */
final class Menu004ClickListener2 implements View.OnClickListener {
	Menu004ClickListener2(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu004(v);
	}
	
	final MainActivity host_;
}
