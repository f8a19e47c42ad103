/*
 * Reports the end of voice playback to the native side. When a player finishes, it sends each
 * current voice held on the shared SoundPlayer, whether stored as an enum ordinal or as a path,
 * through Native and then clears it so the same clip is not reported twice.
 */
package com.vellafen.riderbout;

import android.media.MediaPlayer;

final class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
    final SoundPlayer controller;
    
    VoiceCompletionListener(final SoundPlayer controller) {
        this.controller = controller;
    }
    
    @Override
    public final void onCompletion(final MediaPlayer mediaPlayer) {
        if (this.controller.currentVoice != null) {
            Native.notifySoundResult(MainActivity.Commands.VOICE, this.controller.currentVoice.ordinal());
            this.controller.currentVoice = null;
        }
        if (this.controller.currentVoicePath != null) {
            Native.notifyPathSoundResult(MainActivity.Commands.VOICE, this.controller.currentVoicePath);
            this.controller.currentVoicePath = null;
        }
    }
}
