package com.vellafen.riderbout;

import android.view.View;

/**
 * Passes every click straight to host_.onClickToMenu010 with the clicked view.
 */
final class Menu010ClickListener2 implements View.OnClickListener {
	Menu010ClickListener2(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu010(v);
	}
	
	final MainActivity host_;
}
