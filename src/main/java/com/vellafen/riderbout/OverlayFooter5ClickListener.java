/*
 * Forwards each click, with its view, to onClickToFooter5 on the MainActivity given at
 * construction.
 */
package com.vellafen.riderbout;

import android.view.View;

final class OverlayFooter5ClickListener implements View.OnClickListener {
	OverlayFooter5ClickListener(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToFooter5(v);
	}
	
	final MainActivity host_;
}
