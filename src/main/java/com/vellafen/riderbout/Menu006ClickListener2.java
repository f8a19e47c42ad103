package com.vellafen.riderbout;

import android.view.View;

/**
 * Passes every click straight to host_.onClickToMenu006 with the clicked view.
 */
final class Menu006ClickListener2 implements View.OnClickListener {
	Menu006ClickListener2(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu006(v);
	}
	
	final MainActivity host_;
}
