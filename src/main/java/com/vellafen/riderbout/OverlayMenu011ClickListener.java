/*
 * Forwards each click, with its view, to onClickToMenu011 on the MainActivity given at
 * construction.
 */
package com.vellafen.riderbout;

import android.view.View;

final class OverlayMenu011ClickListener implements View.OnClickListener {
	OverlayMenu011ClickListener(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu011(v);
	}
	
	final MainActivity host_;
}
