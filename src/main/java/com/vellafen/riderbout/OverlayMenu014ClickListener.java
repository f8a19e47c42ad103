/*
 * Forwards each click, with its view, to onClickToMenu014 on the MainActivity given at
 * construction.
 */
package com.vellafen.riderbout;

import android.view.View;

final class OverlayMenu014ClickListener implements View.OnClickListener {
	OverlayMenu014ClickListener(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu014(v);
	}
	
	final MainActivity host_;
}
