/*
 * Completes an asynchronous voice prepare begun by playVoiceFromStorage, acting on the
 * SoundManager fields set while it loaded. A deferred release or stop is carried out. Otherwise
 * the clip starts at the voice volume, or silent in silent mode.
 */
package com.vellafen.riderbout;

import android.media.MediaPlayer;

final class VoiceStorageListener implements MediaPlayer.OnPreparedListener {

    final SoundManager manager;

    VoiceStorageListener(final SoundManager sm) {

        this.manager = sm;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {

        if(this.manager.voiceReleasePending) {

            player.release();

            this.manager.pendingVoice = null;

        } else if(this.manager.voiceStopPending) {

            this.manager.stopVoice(true);

            this.manager.voiceStopPending = false;

        } else {

            // With another name queued, the prepared clip is never started; the replay below
            // resets the player.
            if(this.manager.pendingVoice == null) {

                if(!this.manager.silentMode || this.manager.audibleOverride) {

                    player.setVolume(this.manager.voiceVolume, this.manager.voiceVolume);

                } else {

                    player.setVolume(0f, 0f);
                }

                this.manager.voiceLoading = false;

                player.start();

                if (this.manager.paused) {

                    // voicePausedByApp lets resumeAll restart the clip.
                    player.pause();
                    this.manager.voicePausedByApp = true;
                }
            }
        }

        // voiceLoading must be false before the queued clip is replayed, or playVoiceFromStorage
        // would queue it again.
        if(this.manager.pendingVoice != null) {

            String pendingFileName = this.manager.pendingVoice;
            this.manager.pendingVoice = null;

            this.manager.voiceLoading = false;

            // The name is loaded from basePath even if playVoiceFromBundle queued it, since both
            // play methods share pendingVoice.
            this.manager.playVoiceFromStorage(pendingFileName);

        } else {

            this.manager.voiceLoading = false;
        }
    }
}
