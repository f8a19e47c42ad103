/*
 * Forwards each click, with its view, to onClickToMenu005 on the MainActivity given at
 * construction.
 */
package com.vellafen.riderbout;

import android.view.View;

final class OverlayMenu005ClickListener implements View.OnClickListener {
	OverlayMenu005ClickListener(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu005(v);
	}
	
	final MainActivity host_;
}
