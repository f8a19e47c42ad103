package com.vellafen.riderbout;

/**
 * Held by HttpFetchTask for its progress updates; declares no members.
 */
public interface HttpProgressListener {
}
