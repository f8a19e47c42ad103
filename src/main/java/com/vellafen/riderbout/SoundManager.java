/*
 * Plays one background track and one voice clip at a time, each on its own MediaPlayer, plus short
 * effects on a SoundPool whose slots are the effect file names given to the constructor. Tracks
 * and clips load from the external files directory (Bundle methods) or from basePath (Storage
 * methods). In async mode the listener classes finish each prepare, reading and writing the
 * package-private loading, pending, stop and release fields. While loading, a new play request is
 * queued, keeping only the latest, and an unsynced stop or a release is deferred. pauseAll and
 * resumeAll restart only what the app itself paused.
 */
package com.vellafen.riderbout;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public final class SoundManager
{
    private static WeakReference<SoundManager> instanceRef;

    private static Handler handler = null;

    /**
     * Each player is reset before every new source and is set to null only by release.
     */
    private
    MediaPlayer bgmPlayer = null, voicePlayer = null;

    /**
     * Created with one stream per effect file, so at most seCount effects sound at once.
     */
    private
    SoundPool sePool = null;

    /**
     * Name of the current or loading track, without a path; null after a stop. It is compared
     * ignoring case to decide whether a play request is a repeat.
     */
    private
    String bgmName = null;
    private String voiceName = null;

    private
    String basePath = null;
    private
    Context context = null;

    /**
     * Parallel arrays indexed like seNames: soundIds holds -1 until loadSound issues a load,
     * seStreamIds holds 0 when no stream is recorded, and seLooping records whether the last
     * stream started for that slot loops.
     */
    private
    int[] soundIds = null;
    private String[] seNames = null;
    private int[] seStreamIds = null;
    private boolean[] seLooping = null;

    /**
     * paused is set by pauseAll and cleared by resumeAll. The pausedByApp flags mark players that
     * pauseAll, or a start while paused, stopped, so resumeAll restarts only those.
     */
    boolean paused = false, bgmPausedByApp = false, voicePausedByApp = false;
    private boolean bgmFadePending = false;

    private boolean useFileDescriptor = false;
    /**
     * Package-private so the listeners can apply it when a prepare finishes.
     */
    float bgmVolume = 1f;
    private float seVolume = 1f;

    float voiceVolume = 1f;

    private int seCount;

    private boolean allMuted = false, bgmMuted = false, seMuted = false, voiceMuted = false;
    private boolean voiceRestartOnPlay = false;
    private boolean bgmAsync = false;
    private boolean voiceAsync = false;

    /**
     * True from an async play request until its listener runs. While true, play requests for other
     * names go to pendingBgm and pendingBgmLooping, and stopBgm(false) and release only set
     * bgmStopPending or bgmReleasePending for the listener to act on.
     */
    boolean bgmLoading = false;
    String pendingBgm = null;
    boolean pendingBgmLooping = false;
    boolean bgmStopPending = false;
    boolean bgmReleasePending = false;

    /**
     * Voice counterparts of the background-track loading fields; voice has no looping flag.
     */
    boolean voiceLoading = false;
    String pendingVoice = null;
    boolean voiceStopPending = false;
    boolean voiceReleasePending = false;

    /**
     * Audio counts as audible when silentMode is false or audibleOverride is true. Otherwise
     * effects are skipped, players finished by a listener start at zero volume, and the volume
     * setters only store the value.
     */
    boolean silentMode = false;
    boolean audibleOverride = false;

    SoundManager() {
    }

    /**
     * With seFiles given, each slot starts unloaded (-1) with no stream (0), and samples load
     * lazily through loadSe or the first playSe. With seFiles null the arrays get one slot whose
     * name is null, which no name lookup matches.
     */
    SoundManager(final Context context, final String[] seFiles, final String basePath) {

        this.context = context;

        if(seFiles != null) {

            this.seCount = seFiles.length;

        } else {

            this.seCount = 1;
        }

        this.basePath = basePath;
        // The Storage methods therefore open the file and pass its descriptor rather than the
        // path.
        this.useFileDescriptor = true;

        this.bgmPlayer = new MediaPlayer();
        this.voicePlayer = new MediaPlayer();
        this.sePool = new SoundPool(this.seCount, AudioManager.STREAM_MUSIC, 0);

        this.soundIds = new int[this.seCount];
        this.seNames = new String[this.seCount];
        this.seStreamIds = new int[this.seCount];
        this.seLooping = new boolean[this.seCount];

        instanceRef = new WeakReference<>(this);

        if(seFiles != null) {

            if(!this.useFileDescriptor)
                this.getExternalDir();

            for(int i = 0; i < this.seCount; i++) {

                this.soundIds[i] = -1;
                this.seNames[i] = seFiles[i];
                this.seStreamIds[i] = 0;
            }
        }
    }

    /**
     * Issues a load only for an unloaded slot and reports whether it did. SoundPool loads in the
     * background, so the sample may not be playable straight away.
     */
    private boolean loadSound(final int index) {

        if(this.sePool != null && this.soundIds[index] == -1) {

            this.soundIds[index] = this.sePool.load(this.getExternalDir() + File.separator + this.seNames[index], 1);
            return true;
        }

        return false;
    }

    /**
     * Returns the app-specific external files directory, or an empty string when external storage
     * is not mounted or the directory is unavailable. Every Bundle method and effect load builds
     * its path from this.
     */
    private String getExternalDir() {

        String mediaFpath = "";

        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {

            File f = this.context.getExternalFilesDir(null);

            if (f != null) {

                mediaFpath = f.getAbsolutePath();
            }
        }

        return mediaFpath;
    }

    private boolean isBgmDisabled() {

        if(this.bgmMuted) return true;

        return this.allMuted;
    }

    private boolean isVoiceDisabled() {

        if(this.voiceMuted) return true;

        return this.allMuted;
    }

    private boolean isBgmPlaying() {

        return this.bgmPlayer == null ? false : this.bgmPlayer.isPlaying();
    }

    private boolean isVoicePlaying() {

        return this.voicePlayer == null ? false : this.voicePlayer.isPlaying();
    }

    public final void enableBgm() {

        this.bgmMuted = false;
    }

    /**
     * The value is always stored. It reaches the player only when no async prepare is running,
     * because the listener applies bgmVolume itself, and only when audio is audible.
     */
    public final void setBgmVolume(final float volume) {

        this.bgmVolume = volume;

        if(this.bgmPlayer != null && !this.bgmLoading && (this.audibleOverride || !this.silentMode)) {

            this.bgmPlayer.setVolume(this.bgmVolume, this.bgmVolume);
        }
    }

    public final void setBgmCompletionListener(final MediaPlayer.OnCompletionListener listener) {

        if(this.bgmPlayer != null) {

            this.bgmPlayer.setOnCompletionListener(listener);
        }
    }

    /**
     * Looks up the first slot whose name matches exactly, case included. Returns false for an
     * unknown name or for a slot already loaded.
     */
    public final boolean loadSe(final String name)
    {
        boolean found = false;

        for(int i = 0; i < this.seCount; i++) {

            if(name.equals(this.seNames[i])) {

                found = this.loadSound(i);
                break;
            }
        }

        return found;
    }

    /**
     * Returns true when the track plays, is already playing, is queued, or is skipped because
     * background music is muted. Returns false only on an IOException or when the player has been
     * released.
     */
    public final boolean playBgmFromBundle(final String name, final boolean looping)
    {
        if(this.bgmPlayer != null) {

            if(this.isBgmDisabled()) return true;

            // A repeat of the current name, ignoring case, that is loading, playing or paused by
            // the app is left as is. Calling pause again keeps an app-paused track paused.
            if(this.bgmName != null && (this.bgmLoading || this.bgmPausedByApp || this.isBgmPlaying()) && this.bgmName.equalsIgnoreCase(name)) {

                if(this.bgmPausedByApp && !this.bgmLoading) {

                    this.bgmPlayer.pause();
                }

                return true;

            } else if(this.bgmLoading) {

                // Played once the current asynchronous prepare finishes
                this.pendingBgm = name;
                this.pendingBgmLooping = looping;

                return true;
            }

            if(this.bgmAsync) {

                this.bgmLoading = true;
            }

            // stopBgm(true) resets the player to its idle state, which setDataSource requires, and
            // clears bgmName and bgmPausedByApp. Passing true makes it act even though bgmLoading
            // was just set.
            this.stopBgm(true);

            try {

                this.bgmPlayer.setDataSource (this.getExternalDir() + File.separator + name);
                this.bgmPlayer.setLooping(looping);

                if(this.bgmAsync) {

                    this.bgmPlayer.setOnPreparedListener(new BgmBundleListener(this));

                    this.bgmPlayer.prepareAsync();

                    // The name is recorded at once so that a repeat request during loading is
                    // recognised as the same track.
                    this.bgmName = name;

                } else {

                    // The synchronous path sets the volume without checking silent mode, and
                    // prepare blocks until the file is ready.
                    this.bgmPlayer.setVolume(this.bgmVolume, this.bgmVolume);

                    this.bgmPlayer.prepare();

                    this.bgmPlayer.start();
                    this.bgmName = name;

                    // If the app is paused, the track is paused right after starting and flagged
                    // so that resumeAll starts it.
                    if(this.paused) {

                        this.bgmPlayer.pause();
                        this.bgmPausedByApp = true;
                    }
                }

            } catch(IOException e) {

                e.printStackTrace();

                // Clearing bgmLoading lets later requests load rather than queue; bgmName is still
                // null from the reset.
                this.bgmLoading = false;

                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * With sync false during an async prepare, this only flags the stop and drops any queued name,
     * and the listener stops the player once prepare ends. Otherwise it pauses a playing track and
     * resets the player. Returns false only when the player has been released.
     */
    public final boolean stopBgm(final boolean sync) {

        if(this.bgmPlayer != null) {

            if(this.bgmLoading && !sync) {

                this.bgmStopPending = true;
                this.pendingBgm = null;

            } else {

                if(this.bgmPlayer.isPlaying()) {

                    if(this.bgmFadePending) {

                        handler.removeMessages(1);
                        this.bgmFadePending = false;
                    }

                    this.bgmPlayer.pause();
                }

                // reset returns the player to idle, so a new data source can be set.
                this.bgmPlayer.reset();
                this.bgmPausedByApp = false;
                this.bgmName = null;
            }

            return true;
        }

        return false;
    }

    public final void enableSe() {

        this.seMuted = false;
    }

    public final void setSeVolume(final float volume) {

        this.seVolume = volume;
    }

    public final void setVoiceCompletionListener(final MediaPlayer.OnCompletionListener listener) {

        if(this.voicePlayer != null) {

            this.voicePlayer.setOnCompletionListener(listener);
        }
    }

    /**
     * Stops the recorded stream for the named effect. Returns true whenever the pool exists, even
     * for an unknown name or when no stream is running.
     */
    public final boolean stopSe(final String seName)
    {
        if(this.sePool != null) {

            int index = -1;

            for (int i = 0; i < this.seCount; i++) {

                if (seName.equals(this.seNames[i])) {

                    index = i;
                    break;
                }
            }

            if (index >= 0 && this.seStreamIds[index] != 0) {

                this.sePool.stop(this.seStreamIds[index]);
                this.seStreamIds[index] = 0;
            }

            return true;
        }

        return false;
    }

    /**
     * Same flow as playBgmFromBundle, but reads the file from basePath. bgmName stores the name
     * without the path.
     */
    public final boolean playBgmFromStorage(final String name, final boolean looping)
    {
        if(this.bgmPlayer != null) {

            String fileName = this.basePath + File.separator + name;

            if(this.isBgmDisabled()) return true;

            // Same repeat and queue rules as playBgmFromBundle. A name queued here is replayed by
            // whichever listener is active, which may load it from the other source.
            if(this.bgmName != null && (this.bgmLoading || this.bgmPausedByApp || this.isBgmPlaying()) && this.bgmName.equalsIgnoreCase(name)) {

                if (this.bgmPausedByApp && !this.bgmLoading) {

                    this.bgmPlayer.pause();
                }

                return true;

            } else if (this.bgmLoading) {

                this.pendingBgm = name;
                this.pendingBgmLooping = looping;

                return true;
            }

            if(this.bgmAsync) {

                this.bgmLoading = true;
            }

            this.stopBgm(true);

            try {

                // On the descriptor path a missing file throws FileNotFoundException, which is an
                // IOException, so the catch below returns false.
                if(this.useFileDescriptor) {

                    FileInputStream inputStream = new FileInputStream(fileName);
                    try {
                        this.bgmPlayer.setDataSource(inputStream.getFD());
                    } finally {
                        // The player no longer needs the caller's descriptor once setDataSource
                        // returns or fails, so the stream can be closed here.
                        inputStream.close();
                    }

                } else {

                    this.bgmPlayer.setDataSource (fileName);
                }

                this.bgmPlayer.setLooping(looping);

                if(this.bgmAsync) {

                    this.bgmPlayer.setOnPreparedListener(new BgmStorageListener(this));

                    this.bgmPlayer.prepareAsync();

                    this.bgmName = name;

                } else {

                    this.bgmPlayer.setVolume(this.bgmVolume, this.bgmVolume);

                    this.bgmPlayer.prepare();

                    this.bgmPlayer.start();
                    this.bgmName = name;

                    if(this.paused) {

                        this.bgmPlayer.pause();
                        this.bgmPausedByApp = true;
                    }
                }

            } catch(IOException e) {

                e.printStackTrace();

                this.bgmLoading = false;

                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Same deferral rules as stopBgm, using the voice fields.
     */
    public final boolean stopVoice(final boolean sync) {

        if(this.voicePlayer != null) {

            if(this.voiceLoading && !sync) {

                this.voiceStopPending = true;
                this.pendingVoice = null;

            } else {

                if(this.voicePlayer.isPlaying()) {

                    this.voicePlayer.pause();
                }

                this.voicePlayer.reset();

                this.voicePausedByApp = false;
                this.voiceName = null;
            }

            return true;
        }

        return false;
    }

    public final void enableVoice() {

        this.voiceMuted = false;
    }

    /**
     * Unlike setBgmVolume, this applies the value even while an async prepare runs.
     */
    public final void setVoiceVolume(final float volume) {

        this.voiceVolume = volume;

        if(this.voicePlayer != null && (this.audibleOverride || !this.silentMode)) {

            this.voicePlayer.setVolume(this.voiceVolume, this.voiceVolume);
        }
    }

    /**
     * Same flow as playBgmFromBundle but without looping; a request made during loading keeps only
     * the latest name in pendingVoice.
     */
    public final boolean playVoiceFromBundle(final String name)
    {
        if(this.voicePlayer != null) {

            if(this.isVoiceDisabled()) return true;

            if(this.voiceRestartOnPlay && this.voiceName != null && !this.voiceLoading && this.isVoicePlaying() && this.voiceName.equalsIgnoreCase(name)) {

                this.voicePlayer.seekTo(0);
                return true;
            }

            if(this.voiceName != null && (this.voiceLoading || this.voicePausedByApp || this.isVoicePlaying()) && this.voiceName.equalsIgnoreCase(name)) {

                if(this.voicePausedByApp && !this.voiceLoading) {

                    this.voicePlayer.pause();
                }

                return true;

            } else if(this.voiceLoading) {

                this.pendingVoice = name;

                return true;
            }

            if(this.voiceAsync) {

                this.voiceLoading = true;
            }

            this.stopVoice(true);

            try {

                this.voicePlayer.setDataSource (this.getExternalDir() + File.separator + name);

                if(this.voiceAsync) {

                    this.voicePlayer.setOnPreparedListener(new VoiceBundleListener(this));

                    this.voicePlayer.prepareAsync();

                    this.voiceName = name;

                } else {

                    this.voicePlayer.setVolume(this.voiceVolume, this.voiceVolume);

                    this.voicePlayer.prepare();

                    this.voicePlayer.start();

                    this.voiceName = name;

                    if(this.paused) {

                        this.voicePlayer.pause();
                        this.voicePausedByApp = true;
                    }
                }

            } catch(IOException e) {

                e.printStackTrace();

                this.voiceLoading = false;

                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Plays a loaded effect at seVolume. Returns true without sound when effects or all audio are
     * muted or audio is not audible. Returns false for an unknown name, an unloaded slot, a
     * looping effect that is still running, or a failed play. Example: the first playSe for a slot
     * only starts its load and returns false; a later call plays it.
     */
    public final boolean playSe(final String seName, final boolean looping)
    {
        if(this.sePool != null) {

            if(this.seMuted) return true;
            if(this.allMuted) return true;
            if(!(!this.silentMode || this.audibleOverride)) return true;

            int index = -1;

            for(int i = 0; i < this.seCount; i++) {

                if (seName.equals(this.seNames[i])) {

                    index = i;
                    break;
                }
            }

            // -1 loops forever in SoundPool
            int loop = looping ? -1 : 0;

            // A looping effect that is already running is not started a second time; the id of a
            // one-shot, which may have ended, does not count. A one-shot overwrites the stored
            // stream id, so stopSe reaches only the newest stream.
            if(index >= 0 && (!looping || this.seStreamIds[index] == 0 || !this.seLooping[index])) {

                // An unloaded slot is loaded, not played, on this call.
                if(this.soundIds[index] == -1) {

                    this.loadSound(index);

                } else {

                    // Priority 0 and rate 1 play at normal speed; SoundPool returns 0 when it
                    // cannot start a stream.
                    this.seStreamIds[index] = this.sePool.play(this.soundIds[index], this.seVolume, this.seVolume, 0, loop, 1f);
                    this.seLooping[index] = looping;

                    if (this.seStreamIds[index] != 0) {

                        return true;
                    }
                }
            }
        }

        return false;
    }

    public final boolean isAllMuted() {

        return this.allMuted;
    }

    /**
     * Voice counterpart of playBgmFromStorage; the file descriptor is closed as soon as
     * setDataSource returns or throws.
     */
    public final boolean playVoiceFromStorage(final String name)
    {
        if(this.voicePlayer != null) {

            String fileName = this.basePath + File.separator + name;

            if(this.isVoiceDisabled()) return true;

            if(this.voiceRestartOnPlay && this.voiceName != null && !this.voiceLoading && this.isVoicePlaying() && this.voiceName.equalsIgnoreCase(name)) {

                this.voicePlayer.seekTo(0);
                return true;
            }

            if(this.voiceName != null && (this.voiceLoading || this.voicePausedByApp || this.isVoicePlaying()) && this.voiceName.equalsIgnoreCase(name)) {

                if(this.voicePausedByApp && !this.voiceLoading) {

                    this.voicePlayer.pause();
                }

                return true;

            } else if(this.voiceLoading) {

                this.pendingVoice = name;

                return true;
            }

            if(this.voiceAsync) {

                this.voiceLoading = true;
            }

            this.stopVoice(true);

            try {

                if(this.useFileDescriptor) {

                    FileInputStream inputStream = new FileInputStream(fileName);
                    try {
                        this.voicePlayer.setDataSource(inputStream.getFD());
                    } finally {
                        inputStream.close();
                    }

                } else {

                    this.voicePlayer.setDataSource(fileName);
                }

                if(this.voiceAsync) {

                    this.voicePlayer.setOnPreparedListener(new VoiceStorageListener(this));

                    this.voicePlayer.prepareAsync();

                    this.voiceName = name;

                } else {

                    this.voicePlayer.setVolume(this.voiceVolume, this.voiceVolume);

                    this.voicePlayer.prepare();

                    this.voicePlayer.start();

                    this.voiceName = name;

                    if(this.paused) {

                        this.voicePlayer.pause();
                        this.voicePausedByApp = true;
                    }
                }

            } catch(IOException e) {

                e.printStackTrace();

                this.voiceLoading = false;

                return false;
            }

            return true;
        }

        return false;
    }

    /**
     * Later background loads use prepareAsync with a listener; this class never clears the flag.
     */
    public final void useAsyncBgm() {

        this.bgmAsync = true;
    }


    public final void useAsyncVoice() {

        this.voiceAsync = true;
    }

    /**
     * Frees the players and the pool. A player still preparing is left to its listener, which
     * releases it when prepare finishes. Every loaded sample is unloaded before the pool is
     * released.
     */
    public final void release()
    {
        if(this.bgmLoading) {

            this.bgmReleasePending = true;

        } else if (this.bgmPlayer != null) {

            this.bgmPlayer.release();
            this.bgmPlayer = null;
        }

        if(this.sePool != null) {

            for(int i = 0; i < this.seCount; i++) {

                if (this.soundIds[i] != -1) {

                    this.sePool.unload(this.soundIds[i]);
                    this.soundIds[i] = -1;
                }
            }

            this.sePool.release();
            this.sePool = null;
        }

        if(this.voiceLoading) {

            this.voiceReleasePending = true;

        } else if(this.voicePlayer != null) {

            this.voicePlayer.release();
            this.voicePlayer = null;
        }
    }

    /**
     * Stops every recorded stream and forgets its id; the samples stay loaded.
     */
    public final boolean stopAllSe() {

        if(this.sePool != null)
        {
            for(int i = 0; i < this.seCount; i++) {

                if(this.seStreamIds[i] != 0) {

                    this.sePool.stop(this.seStreamIds[i]);
                    this.seStreamIds[i] = 0;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Only players that are playing are marked, so resumeAll never starts one that was stopped or
     * idle. The paused flag also makes any player that starts later pause at once, and autoPause
     * pauses the active effect streams.
     */
    public final void pauseAll()
    {
        this.paused = true;

        if(this.bgmPlayer != null && this.bgmPlayer.isPlaying()) {

            this.bgmPlayer.pause();
            this.bgmPausedByApp = true;
        }

        if(this.voicePlayer != null && this.voicePlayer.isPlaying()) {

            this.voicePlayer.pause();
            this.voicePausedByApp = true;
        }

        if(this.sePool != null) {

            this.sePool.autoPause();
        }
    }

    public final float getBgmVolume() {

        return this.bgmVolume;
    }

    public final float getSeVolume() {

        return this.seVolume;
    }

    public final float getVoiceVolume() {

        return this.voiceVolume;
    }

    /**
     * Restarts only the players that pauseAll or a start while paused marked, and resumes the
     * streams paused by autoPause.
     */
    public final void resumeAll()
    {
        this.paused = false;

        if(this.bgmPlayer != null && this.bgmPausedByApp) {

            this.bgmPlayer.start();
            this.bgmPausedByApp = false;
        }

        if(this.voicePlayer != null && this.voicePausedByApp) {

            this.voicePlayer.start();
            this.voicePausedByApp = false;
        }

        if(this.sePool != null) {

            this.sePool.autoResume();
        }
    }
}
