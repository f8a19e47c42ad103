/*
 * Forwards each click, with its view, to onClickToMenu008 on the MainActivity given at
 * construction.
 */
package com.vellafen.riderbout;

import android.view.View;

final class OverlayMenu008ClickListener implements View.OnClickListener {
	OverlayMenu008ClickListener(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu008(v);
	}
	
	final MainActivity host_;
}
