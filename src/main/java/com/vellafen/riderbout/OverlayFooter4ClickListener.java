/*
 * Forwards each click, with its view, to onClickToFooter4 on the MainActivity given at
 * construction.
 */
package com.vellafen.riderbout;

import android.view.View;

final class OverlayFooter4ClickListener implements View.OnClickListener {
	OverlayFooter4ClickListener(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToFooter4(v);
	}
	
	final MainActivity host_;
}
