/*
 * Forwards each click, with its view, to onClickToMenu019 on the MainActivity given at
 * construction.
 */
package com.vellafen.riderbout;

import android.view.View;

final class OverlayMenu019ClickListener implements View.OnClickListener {
	OverlayMenu019ClickListener(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToMenu019(v);
	}
	
	final MainActivity host_;
}
