/*
 * Plays BGM, voice and sound effects for the native game by building bundle or storage paths and
 * passing them to a SoundManager. When sound is enabled and a manager is set, a BGM or voice
 * request that is muted or refused sends Native.notifyPathSoundResult at once. One that starts
 * stores its name in currentBgmPath or currentVoicePath, which the completion listeners report and
 * clear when playback ends. Volumes are clamped to 0 through 1, and pause, stop and start together
 * decide when all sound is paused and resumed.
 */
package com.vellafen.riderbout;

import android.content.Context;

import java.io.File;

/**
 * Wraps SoundManager for BGM, voice and SE. While manager is null every call does nothing, or
 * returns 0 or false.
 */
public final class SoundPlayer {
    /**
     * Read and cleared by BgmCompletionListener, which reports its ordinal to the native side.
     */
    Bgm currentBgm;
    /**
     * Holds the bare name rather than the full path; BgmCompletionListener reports and clears it
     * when the track finishes.
     */
    String currentBgmPath;
    Voice currentVoice;
    String currentVoicePath;
    /**
     * loop, bgmName and bundledBgm record the last BGM request even when sound is disabled or no
     * manager is set; stopBgm clears only bgmName.
     */
    boolean loop;
    String[] seNames;
    boolean bundledBgm;
    SoundManager manager;
    /**
     * When false, play calls do nothing at all and send no result to the native side.
     */
    boolean soundEnabled;
    String bgmName;
    /**
     * pause() sets STOP and start() sets PLAY; stop() pauses the manager only while this is STOP.
     */
    private PlayState playState;
    
    public SoundPlayer() {
        this.manager = null;
        this.soundEnabled = true;
        this.bgmName = "";
        this.playState = PlayState.PLAY;
    }
    
    public final void playBundleBgm(final String bgmName, final boolean loop) {
        this.bgmName = bgmName;
        this.bundledBgm = true;
        this.loop = loop;
        if (this.soundEnabled && this.manager != null) {
            // While the manager is muted nothing plays, and the native side gets the result at once
            // as if playback had ended.
            if (this.isMuted()) {
                Native.notifyPathSoundResult(MainActivity.Commands.BGM, bgmName);
                return;
            }
            // The path is relative: bundle/sound/bgm, the platform separator, then the name. If
            // the manager returns false, the result is sent immediately below.
            if (this.manager.playBgmFromBundle("bundle/sound/bgm" + File.separator + bgmName, loop)) {
                this.currentBgmPath = bgmName;
                return;
            }
            Native.notifyPathSoundResult(MainActivity.Commands.BGM, bgmName);
        }
    }
    
    public final void stopBgm() {
        this.bgmName = "";
        if (this.manager != null) {
            this.manager.stopBgm(false);
        }
    }
    
    public final float getBgmVolume() {
        if (this.manager != null) {
            return this.manager.getBgmVolume();
        }
        return 0.0f;
    }
    
    public final void setBgmVolume(final float volume) {
        if (this.manager != null) {
            // Clamps to the range 0 to 1, e.g. 1.4 becomes 1.0 and -0.2 becomes 0.0; the SE and
            // voice setters clamp the same way.
            this.manager.setBgmVolume(Math.max(0.0f, Math.min(volume, 1.0f)));
        }
    }
    
    public final void playBundleVoice(final String name) {
        if (this.soundEnabled && this.manager != null) {
            if (this.isMuted()) {
                Native.notifyPathSoundResult(MainActivity.Commands.VOICE, name);
                return;
            }
            if (this.manager.playVoiceFromBundle("bundle/sound/voice" + File.separator + name)) {
                this.currentVoicePath = name;
                return;
            }
            Native.notifyPathSoundResult(MainActivity.Commands.VOICE, name);
        }
    }
    
    public final void playDataVoice(final String name) {
        if (this.soundEnabled && this.manager != null) {
            if (this.isMuted()) {
                Native.notifyPathSoundResult(MainActivity.Commands.VOICE, name);
                return;
            }
            // Storage variant of playBundleVoice with the same mute and failure reporting.
            if (this.manager.playVoiceFromStorage("data/sound/voice" + File.separator + name)) {
                this.currentVoicePath = name;
                return;
            }
            Native.notifyPathSoundResult(MainActivity.Commands.VOICE, name);
        }
    }
    
    public final float getVoiceVolume() {
        if (this.manager != null) {
            return this.manager.getVoiceVolume();
        }
        return 0.0f;
    }
    
    public final void setVoiceVolume(final float volume) {
        if (this.manager != null) {
            this.manager.setVoiceVolume(Math.max(0.0f, Math.min(volume, 1.0f)));
        }
    }
    
    public final void playDataBgm(final String bgmName, final boolean loop) {
        this.bgmName = bgmName;
        this.bundledBgm = false;
        this.loop = loop;
        if (this.soundEnabled && this.manager != null) {
            if (this.isMuted()) {
                Native.notifyPathSoundResult(MainActivity.Commands.BGM, bgmName);
                return;
            }
            if (this.manager.playBgmFromStorage("data/sound/bgm" + File.separator + bgmName, loop)) {
                this.currentBgmPath = bgmName;
                return;
            }
            Native.notifyPathSoundResult(MainActivity.Commands.BGM, bgmName);
        }
    }
    
    /**
     * Loads from the bundle SE directory; returns false when no manager is set.
     */
    public final boolean loadSe(final String name) {
        boolean loadSe = false;
        if (this.manager != null) {
            loadSe = this.manager.loadSe("bundle/sound/se" + File.separator + name);
        }
        return loadSe;
    }
    
    public final void playSe(final String name, final boolean loop) {
        if (this.soundEnabled && this.manager != null) {
            // An empty name plays nothing; sound effects never report a result to the native side.
            if (name.length() != 0) {
                this.manager.playSe("bundle/sound/se" + File.separator + name, loop);
            }
        }
    }
    
    public final float getSeVolume() {
        if (this.manager != null) {
            return this.manager.getSeVolume();
        }
        return 0.0f;
    }
    
    public final void setSeVolume(final float volume) {
        if (this.manager != null) {
            this.manager.setSeVolume(Math.max(0.0f, Math.min(volume, 1.0f)));
        }
    }
    
    public final void stopAllSe() {
        if (this.manager != null) {
            this.manager.stopAllSe();
        }
    }
    
    public final void stopVoice() {
        if (this.manager != null) {
            this.manager.stopVoice(false);
        }
    }
    
    public final void restoreVolumes(final Context context) {
        // Reads the stored soundconfig string from the app's private preferences (mode 0), e.g.
        // "0.5,1.0,0.8" for BGM, SE and VOICE in ordinal order.
        final String string = context.getSharedPreferences("com.vellafen.riderbout", 0).getString("soundconfig", null);
        if (string != null) {
            final String[] split = string.split(",");
            // Loops over the three real categories; missing trailing values leave those volumes
            // unchanged, extra values are ignored, and a non-numeric entry makes Float.valueOf
            // throw NumberFormatException.
            for (int ordinal = SoundCategory.NUM.ordinal(), i = 0; i < ordinal; ++i) {
                if (i < split.length) {
                    // Values go through the setters, so they are clamped, and nothing is applied
                    // while no manager is set.
                    final float floatValue = Float.valueOf(split[i]);
                    switch (SoundCategory.values()[i]) {
                        case BGM: {
                            this.setBgmVolume(floatValue);
                            break;
                        }
                        case SE: {
                            this.setSeVolume(floatValue);
                            break;
                        }
                        case VOICE: {
                            this.setVoiceVolume(floatValue);
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Only marks the state; sound keeps playing until stop() is called.
     */
    public final void pause() {
        this.playState = PlayState.STOP;
    }
    
    /**
     * Resumes everything whether or not stop() had paused it.
     */
    public final void start() {
        if (this.manager != null) {
            this.manager.resumeAll();
        }
        this.playState = PlayState.PLAY;
    }
    
    public final void stop() {
        // Pauses all sound only after pause() has set STOP, so calling stop() without an earlier
        // pause() leaves playback running.
        if (this.playState == PlayState.STOP && this.manager != null) {
            this.manager.pauseAll();
        }
    }
    
    /**
     * False whenever no manager is set.
     */
    final boolean isMuted() {
        return this.manager != null && this.manager.isAllMuted();
    }
}
