/*
 * Forwards each click, with its view, to onClickToMenu020 on the MainActivity given at
 * construction.
 */
package com.vellafen.riderbout;

import android.view.View;

final class OverlayMenu020ClickListener implements View.OnClickListener {
	OverlayMenu020ClickListener(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu020(v);
	}
	
	final MainActivity host_;
}
