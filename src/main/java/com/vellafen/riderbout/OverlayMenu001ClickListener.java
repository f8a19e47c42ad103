/*
 * Forwards each click, with its view, to onClickToMenu001 on the MainActivity given at
 * construction.
 */
package com.vellafen.riderbout;

import android.view.View;

final class OverlayMenu001ClickListener implements View.OnClickListener {
	OverlayMenu001ClickListener(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu001(v);
	}
	
	final MainActivity host_;
}
