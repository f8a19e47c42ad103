/*
 * Adds or clears FLAG_KEEP_SCREEN_ON on the host activity's window according to keep_on_, so the
 * display stays lit only while the flag is set.
 */
package com.vellafen.riderbout;

import android.view.WindowManager;

final class KeepScreenOnRunnable implements Runnable {
	KeepScreenOnRunnable(MainActivity host, boolean keep_on){
		host_ = host;
		keep_on_ = keep_on;
	}

	@Override
	public final void run() {
		if (keep_on_){
			host_.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
		else{
			host_.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	
	final MainActivity host_;
	final boolean keep_on_;
}
