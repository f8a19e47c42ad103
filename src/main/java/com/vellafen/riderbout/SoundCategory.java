/*
 * Sound categories whose ordinals index the comma-separated volume list read by
 * SoundPlayer.restoreVolumes; NUM only supplies the count.
 */
package com.vellafen.riderbout;

public enum SoundCategory {
    BGM,
    SE,
    VOICE,
    NUM,
    ;
}
