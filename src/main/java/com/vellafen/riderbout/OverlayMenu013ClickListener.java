/*
 * Forwards each click, with its view, to onClickToMenu013 on the MainActivity given at
 * construction.
 */
package com.vellafen.riderbout;

import android.view.View;

final class OverlayMenu013ClickListener implements View.OnClickListener {
	OverlayMenu013ClickListener(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu013(v);
	}
	
	final MainActivity host_;
}
