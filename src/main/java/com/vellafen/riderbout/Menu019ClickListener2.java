package com.vellafen.riderbout;

import android.view.View;

/**
 * Passes every click straight to host_.onClickToMenu019 with the clicked view.
 */
final class Menu019ClickListener2 implements View.OnClickListener {
	Menu019ClickListener2(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu019(v);
	}
	
	final MainActivity host_;
}
