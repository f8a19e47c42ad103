/*
 * Forwards each click, with its view, to onClickToMenu010 on the MainActivity given at
 * construction.
 */
package com.vellafen.riderbout;

import android.view.View;

final class OverlayMenu010ClickListener implements View.OnClickListener {
	OverlayMenu010ClickListener(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu010(v);
	}
	
	final MainActivity host_;
}
