package com.vellafen.riderbout;

import android.view.View;

/**
 * Passes every click straight to host_.onClickToMenu005 with the clicked view.
 */
final class Menu005ClickListener2 implements View.OnClickListener {
	Menu005ClickListener2(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu005(v);
	}
	
	final MainActivity host_;
}
