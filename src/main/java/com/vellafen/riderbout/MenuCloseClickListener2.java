package com.vellafen.riderbout;

import android.view.View;

/**
 * Passes every click straight to host_.onClickToMenuClose with the clicked view.
 */
final class MenuCloseClickListener2 implements View.OnClickListener {
	MenuCloseClickListener2(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenuClose(v);
	}
	
	final MainActivity host_;
}
