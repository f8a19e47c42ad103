/*
 * Forwards each click, with its view, to onClickToMenu004 on the MainActivity given at
 * construction.
 */
package com.vellafen.riderbout;

import android.view.View;

final class OverlayMenu004ClickListener implements View.OnClickListener {
	OverlayMenu004ClickListener(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu004(v);
	}
	
	final MainActivity host_;
}
