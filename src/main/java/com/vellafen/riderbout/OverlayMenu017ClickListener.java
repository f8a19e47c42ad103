/*
 * Forwards each click, with its view, to onClickToMenu017 on the MainActivity given at
 * construction.
 */
package com.vellafen.riderbout;

import android.view.View;

final class OverlayMenu017ClickListener implements View.OnClickListener {
	OverlayMenu017ClickListener(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu017(v);
	}
	
	final MainActivity host_;
}
