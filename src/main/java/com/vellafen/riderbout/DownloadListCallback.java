/*
 * Handles a file-list download result. Failures are reported to Native at once. A list whose "v"
 * version matches the version stored in SharedPreferences for the same extensionFilePath is
 * reported as done. Any other list goes to a ResourceDownloadTask with a DownloadListListener that
 * receives the preference key.
 */
package com.vellafen.riderbout;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

final class DownloadListCallback implements DownloadResultListener {
	DownloadListCallback(MainActivity host){
		host_ = host;
	}

	@Override
	public final void onComplete(DownloadState state,
						String fileListVersion, String fileListSource, String extensionFilePath) {
		// Any non-OK state ends here, passing the state's ordinal and an empty version.
		if (state != DownloadState.STATE_OK) {
			Native.notifyDownloadResult(MainActivity.Commands.DOWNLOAD_LIST, 
					state.ordinal(), "");
			return;
		}
		
		try {
            // 以前のダウンロード内容をバージョンにより判定する.
            SharedPreferences preferences = host_.getApplicationContext().
                    getSharedPreferences("com.vellafen.riderbout", Context.MODE_PRIVATE);
            String currentFileListVersion = null;
            String pref_key = null;
            // With a null extensionFilePath no key is built, so the skip check never runs and
            // DownloadListListener gets a null key.
            if (extensionFilePath != null) {
                pref_key = "download_version_" + extensionFilePath;
                currentFileListVersion = preferences.getString(pref_key, null);
            }
            
            if (currentFileListVersion != null) {
                // 直前にダウンロードをしたときと同じバージョンの場合は、ダウンロードをスキップする.
                JSONObject json = new JSONObject(fileListSource);
                String downloadedVer = json.getString("v");
                if (downloadedVer != null && downloadedVer.equals(currentFileListVersion)) {
                    // state is STATE_OK here, so its ordinal is reported with the matching
                    // version, e.g. stored "12" and list "v":"12".
                    Native.notifyDownloadResult(MainActivity.Commands.DOWNLOAD_LIST,
                            state.ordinal(), downloadedVer);
                    return;
                }
            }
			new ResourceDownloadTask(host_.getApplicationContext(),
                    "BN-SA Android ver.37afe8bb301c",
					new DownloadListListener(host_, pref_key), "data", false).execute(fileListSource);
		}
		catch(JSONException e) {
			e.printStackTrace();
			// Reports the version passed in, not the stored one.
			Native.notifyDownloadResult(MainActivity.Commands.DOWNLOAD_LIST, 
					DownloadState.STATE_OTHER_ERROR.ordinal(), fileListVersion);
		}
	}

	final MainActivity host_;
}
