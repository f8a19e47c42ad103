package com.vellafen.riderbout;

import android.view.View;

/**
 * Passes every click straight to host_.onClickToMenu015 with the clicked view.
 */
final class Menu015ClickListener2 implements View.OnClickListener {
	Menu015ClickListener2(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu015(v);
	}
	
	final MainActivity host_;
}
