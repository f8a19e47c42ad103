/*
 * Forwards each click, with its view, to onClickToMenu007 on the MainActivity given at
 * construction.
 */
package com.vellafen.riderbout;

import android.view.View;

final class OverlayMenu007ClickListener implements View.OnClickListener {
	OverlayMenu007ClickListener(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu007(v);
	}
	
	final MainActivity host_;
}
