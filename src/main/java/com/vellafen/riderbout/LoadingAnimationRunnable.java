/*
 * Runnable that starts the frame animation set as the background of the activity's loadingView;
 * the cast throws ClassCastException if that background is not an AnimationDrawable.
 */
package com.vellafen.riderbout;

import android.graphics.drawable.AnimationDrawable;

final class LoadingAnimationRunnable implements Runnable {

    final BNSAWebActivity activity;

    LoadingAnimationRunnable(BNSAWebActivity webactivity) {
        activity = webactivity;
    }
    @Override
    public final void run() {
        AnimationDrawable animationdrawable = (AnimationDrawable)activity.loadingView.getBackground();
        animationdrawable.start();
    }
}
