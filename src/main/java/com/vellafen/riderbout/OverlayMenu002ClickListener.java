/*
 * Forwards each click, with its view, to onClickToMenu002 on the MainActivity given at
 * construction.
 */
package com.vellafen.riderbout;

import android.view.View;

final class OverlayMenu002ClickListener implements View.OnClickListener {
	OverlayMenu002ClickListener(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu002(v);
	}
	
	final MainActivity host_;
}
