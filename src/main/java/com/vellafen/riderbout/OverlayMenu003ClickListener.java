/*
 * Forwards each click, with its view, to onClickToMenu003 on the MainActivity given at
 * construction.
 */
package com.vellafen.riderbout;

import android.view.View;

final class OverlayMenu003ClickListener implements View.OnClickListener {
	OverlayMenu003ClickListener(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu003(v);
	}
	
	final MainActivity host_;
}
