/*
 * Two states SoundPlayer uses to decide whether stop() pauses all sound.
 */
package com.vellafen.riderbout;

public enum PlayState
{

	PLAY,

	STOP

}
