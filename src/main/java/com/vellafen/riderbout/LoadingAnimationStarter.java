/*
 * Starts the frame animation drawn as loadingView_'s background; that background must be an
 * AnimationDrawable or the cast throws.
 */
package com.vellafen.riderbout;

import android.graphics.drawable.AnimationDrawable;

/* アニメーションを走らせる */
final class LoadingAnimationStarter implements Runnable {
	LoadingAnimationStarter(MainActivity host){
		host_ = host;
	}

	@Override
	public final void run() {
		AnimationDrawable anime = (AnimationDrawable)host_.loadingView_.getBackground();
		anime.start();
	}
	
	final MainActivity host_;
}
