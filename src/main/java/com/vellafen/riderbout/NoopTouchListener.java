/*
 * Touch listener that consumes every touch on the view it is attached to without acting on it.
 */
package com.vellafen.riderbout;

import android.view.MotionEvent;
import android.view.View;

final class NoopTouchListener implements View.OnTouchListener {
	NoopTouchListener(MainActivity host){
		host_ = host;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true; // true：イベント処理済みとしてリターン. 特になにもせず飲み込むだけ.
	}

	final MainActivity host_;
}
