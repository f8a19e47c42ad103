package com.vellafen.riderbout;

import android.view.View;

/**
 * Passes every click straight to host_.onClickToMenu014 with the clicked view.
 */
final class Menu014ClickListener2 implements View.OnClickListener {
	Menu014ClickListener2(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu014(v);
	}
	
	final MainActivity host_;
}
