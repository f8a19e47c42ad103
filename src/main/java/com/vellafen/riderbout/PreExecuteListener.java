package com.vellafen.riderbout;

/**
 * Held by HttpFetchTask for its pre-execute step; declares no members.
 */
public interface PreExecuteListener {
}
