/*
 * Forwards each click, with its view, to onClickToMenu018 on the MainActivity given at
 * construction.
 */
package com.vellafen.riderbout;

import android.view.View;

final class OverlayMenu018ClickListener implements View.OnClickListener {
	OverlayMenu018ClickListener(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu018(v);
	}
	
	final MainActivity host_;
}
