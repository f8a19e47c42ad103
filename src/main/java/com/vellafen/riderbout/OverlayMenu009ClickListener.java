/*
 * Forwards each click, with its view, to onClickToMenu009 on the MainActivity given at
 * construction.
 */
package com.vellafen.riderbout;

import android.view.View;

final class OverlayMenu009ClickListener implements View.OnClickListener {
	OverlayMenu009ClickListener(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu009(v);
	}
	
	final MainActivity host_;
}
