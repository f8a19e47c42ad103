package com.vellafen.riderbout;

import android.view.View;

/**
 * Passes every click straight to host_.onClickToMenu018 with the clicked view.
 */
final class Menu018ClickListener2 implements View.OnClickListener {
	Menu018ClickListener2(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu018(v);
	}
	
	final MainActivity host_;
}
