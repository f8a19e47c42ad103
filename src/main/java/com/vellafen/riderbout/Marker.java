package com.vellafen.riderbout;

/**
 * Empty marker type that declares no members.
 */
public interface Marker {
}
