package com.vellafen.riderbout;

import android.view.View;

/**
 * Passes every click straight to host_.onClickToMenu009 with the clicked view.
 */
final class Menu009ClickListener2 implements View.OnClickListener {
	Menu009ClickListener2(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu009(v);
	}
	
	final MainActivity host_;
}
