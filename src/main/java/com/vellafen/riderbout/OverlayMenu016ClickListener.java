/*
 * Forwards each click, with its view, to onClickToMenu016 on the MainActivity given at
 * construction.
 */
package com.vellafen.riderbout;

import android.view.View;

final class OverlayMenu016ClickListener implements View.OnClickListener {
	OverlayMenu016ClickListener(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu016(v);
	}
	
	final MainActivity host_;
}
