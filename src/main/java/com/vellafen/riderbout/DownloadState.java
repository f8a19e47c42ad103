/*
 * Outcomes a download task reports to its listener; only STATE_OK means success.
 */
package com.vellafen.riderbout;

enum DownloadState {
	STATE_OK,
	STATE_CONNECTION_ERROR,
	STATE_STORAGE_ERROR,
	STATE_STORAGE_OUT_OF_SPACE_ERROR,
	STATE_HASH_ERROR,
	STATE_OTHER_ERROR,
}
