package com.vellafen.riderbout;

import android.view.View;

/**
 * Passes every click straight to host_.onClickToMenu008 with the clicked view.
 */
final class Menu008ClickListener2 implements View.OnClickListener {
	Menu008ClickListener2(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu008(v);
	}
	
	final MainActivity host_;
}
