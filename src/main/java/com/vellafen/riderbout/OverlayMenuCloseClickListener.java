/*
 * Forwards each click, with its view, to onClickToMenuClose on the MainActivity given at
 * construction.
 */
package com.vellafen.riderbout;

import android.view.View;

final class OverlayMenuCloseClickListener implements View.OnClickListener {
	OverlayMenuCloseClickListener(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenuClose(v);
	}
	
	final MainActivity host_;
}
