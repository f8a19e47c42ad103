/*
 * Forwards each click, with its view, to onClickToFooter6 on the MainActivity given at
 * construction.
 */
package com.vellafen.riderbout;

import android.view.View;

final class OverlayFooter6ClickListener implements View.OnClickListener {
	OverlayFooter6ClickListener(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToFooter6(v);
	}
	
	final MainActivity host_;
}
