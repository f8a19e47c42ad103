package com.vellafen.riderbout;

import android.view.View;

/**
 * Passes every click straight to host_.onClickToMenu013 with the clicked view.
 */
final class Menu013ClickListener2 implements View.OnClickListener {
	Menu013ClickListener2(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu013(v);
	}
	
	final MainActivity host_;
}
