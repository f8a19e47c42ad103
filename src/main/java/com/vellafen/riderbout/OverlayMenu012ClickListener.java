/*
 * Forwards each click, with its view, to onClickToMenu012 on the MainActivity given at
 * construction.
 */
package com.vellafen.riderbout;

import android.view.View;

final class OverlayMenu012ClickListener implements View.OnClickListener {
	OverlayMenu012ClickListener(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu012(v);
	}
	
	final MainActivity host_;
}
