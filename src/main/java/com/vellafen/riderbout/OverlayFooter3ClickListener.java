/*
 * Forwards each click, with its view, to onClickToFooter3 on the MainActivity given at
 * construction.
 */
package com.vellafen.riderbout;

import android.view.View;

final class OverlayFooter3ClickListener implements View.OnClickListener {
	OverlayFooter3ClickListener(MainActivity host){
		host_ = host;
	}
	
	@Override
	public final void onClick(View v){
		host_.onClickToFooter3(v);
	}
	
	final MainActivity host_;
}
