/*
 * Forwards each click, with its view, to onClickToBack on the MainActivity given at construction.
 */
package com.vellafen.riderbout;

import android.view.View;

final class OverlayBackClickListener implements View.OnClickListener {
	OverlayBackClickListener(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToBack(v);
	}
	
	final MainActivity host_;
}
