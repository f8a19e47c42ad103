/*
 * Completes an asynchronous background-track prepare begun by playBgmFromStorage, acting on the
 * SoundManager fields set while it loaded. A deferred release or stop is carried out. Otherwise
 * the track starts at the stored volume, or silent in silent mode, unless another name was queued.
 */
package com.vellafen.riderbout;

import android.media.MediaPlayer;

final class BgmStorageListener implements MediaPlayer.OnPreparedListener {

    final SoundManager manager;

    BgmStorageListener(final SoundManager sm) {

        this.manager = sm;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {

        if(this.manager.bgmReleasePending) {

            player.release();

            this.manager.pendingBgm = null;

        } else if(this.manager.bgmStopPending) {

            this.manager.stopBgm(true);

            this.manager.bgmStopPending = false;

        } else {

            // A queued name wins over the prepared track, which is not started.
            if(this.manager.pendingBgm == null) {

                if(!this.manager.silentMode || this.manager.audibleOverride) {

                    player.setVolume(this.manager.bgmVolume, this.manager.bgmVolume);

                } else {

                    player.setVolume(0f, 0f);
                }

                this.manager.bgmLoading = false;

                player.start();

                // bgmPausedByApp lets resumeAll restart the track.
                if (this.manager.paused) {

                    player.pause();
                    this.manager.bgmPausedByApp = true;
                }
            }
        }

        // bgmLoading must be false before the queued track is replayed, or playBgmFromStorage
        // would queue it again.
        if(this.manager.pendingBgm != null) {

            this.manager.bgmLoading = false;

            String pendingFileName = this.manager.pendingBgm;
            this.manager.pendingBgm = null;

            // The name is loaded from basePath even when playBgmFromBundle queued it, since both
            // play methods share pendingBgm.
            this.manager.playBgmFromStorage(pendingFileName, this.manager.pendingBgmLooping);

        } else {

            this.manager.bgmLoading = false;
        }
    }
}
