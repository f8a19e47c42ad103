/*
 * Forwards each click, with its view, to onClickToMenu015 on the MainActivity given at
 * construction.
 */
package com.vellafen.riderbout;

import android.view.View;

final class OverlayMenu015ClickListener implements View.OnClickListener {
	OverlayMenu015ClickListener(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu015(v);
	}
	
	final MainActivity host_;
}
