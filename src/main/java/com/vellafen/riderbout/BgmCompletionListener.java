/*
 * Reports the end of BGM playback to the native side. When a player finishes, it sends each
 * current BGM held on the shared SoundPlayer, whether stored as an enum ordinal or as a path,
 * through Native and then clears it so the same track is not reported twice.
 */
package com.vellafen.riderbout;

import android.media.MediaPlayer;

final class BgmCompletionListener implements MediaPlayer.OnCompletionListener {
    final SoundPlayer controller;
    
    BgmCompletionListener(final SoundPlayer controller) {
        this.controller = controller;
    }
    
    @Override
    public final void onCompletion(final MediaPlayer mediaPlayer) {
        if (this.controller.currentBgm != null) {
            Native.notifySoundResult(MainActivity.Commands.BGM, this.controller.currentBgm.ordinal());
            this.controller.currentBgm = null;
        }
        if (this.controller.currentBgmPath != null) {
            Native.notifyPathSoundResult(MainActivity.Commands.BGM, this.controller.currentBgmPath);
            this.controller.currentBgmPath = null;
        }
    }
}
