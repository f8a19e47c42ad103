/*
 * Callbacks a download task uses to report completion, byte progress and step progress.
 */
package com.vellafen.riderbout;

public interface ProgressListener {
	public void onComplete(DownloadState result, String name, int downloadSize);

	public void onProgress(int complete, int total);

	public void onStep(int progress, int max);
}
