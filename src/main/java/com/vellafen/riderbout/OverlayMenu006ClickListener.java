/*
 * Forwards each click, with its view, to onClickToMenu006 on the MainActivity given at
 * construction.
 */
package com.vellafen.riderbout;

import android.view.View;

final class OverlayMenu006ClickListener implements View.OnClickListener {
	OverlayMenu006ClickListener(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu006(v);
	}
	
	final MainActivity host_;
}
