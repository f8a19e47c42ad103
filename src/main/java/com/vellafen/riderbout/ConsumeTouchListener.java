/*
 * Touch listener that returns true for every event, so each touch on the view it is set on counts
 * as handled and the view's own touch handling is skipped.
 */
package com.vellafen.riderbout;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements android.view.View.OnTouchListener {

	final BNSAWebActivity activity;
	
	ConsumeTouchListener(BNSAWebActivity webactivity) {
		activity = webactivity;
	}
	@Override
	public final boolean onTouch(View view, MotionEvent motionevent) {
		return true;
	}
}
