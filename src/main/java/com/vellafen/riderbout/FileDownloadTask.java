/*
 * Downloads one file, baseUrl plus a relative path, into the external cache on a background thread
 * and checks it against an expected SHA-1 hex hash. onPreExecute resolves cacheDir and resets
 * state, then doInBackground creates the parent directories and calls downloadFile. onPostExecute
 * or onCancelled passes the final state and path to the ProgressListener. downloadFile skips the
 * network when a local file and a matching .hash file exist. Otherwise it fetches and verifies the
 * data, writes a .tmp file and the .hash file (hash, newline, time in milliseconds), then renames
 * the .tmp file onto the target.
 */
package com.vellafen.riderbout;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

final class FileDownloadTask extends AsyncTask<String, Integer, DownloadState> implements
		DialogInterface.OnCancelListener {
	private Context context;

	/**
	 * Each failure overwrites this field, and doInBackground returns it as the task result.
	 */
	private DownloadState state;

	private String baseUrl;

	private String cacheDir;

	private String subDir;

	private String userAgent;

	/**
	 * When null, no verification is done, no .hash file is written, and any cached copy is
	 * downloaded again.
	 */
	private String expectedHash;

	/**
	 * When the cached copy matches, its .hash timestamp is rewritten, so DownloadCache ranks the
	 * file as recently used.
	 */
	private boolean refreshHashTime;

	private ProgressListener listener;

	private int progress;

	private int maxProgress;

	private String currentPath;

	private final String tag = "DownloadAsyncTask";

	private final String hashAlgorithm = "SHA-1";

	public FileDownloadTask(Context ctx, String userAgent, String baseUrl,
			String expectedHash, boolean refreshHashTime,
			ProgressListener listener, String subDir) {
		this.context = ctx;
		this.listener = listener;
		this.baseUrl = baseUrl;
		this.expectedHash = expectedHash;
		this.refreshHashTime = refreshHashTime;
		this.subDir = subDir;
		if (userAgent != null) {
			this.userAgent = userAgent;
		}
	}

	/**
	 * Returns lowercase hex, two characters per digest byte with the high nibble first, or null if
	 * SHA-1 is unavailable.
	 */
	private static String sha1Hex(byte[] bytes) {
		String result = null;
		try {
			MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
			byte[] dig = sha1.digest(bytes);

			StringBuilder sb = new StringBuilder();
			for (byte b : dig) {
				// The byte is promoted to a sign-extended int, so the mask after the shift is
				// needed: (byte) 0xA3 gives 0xA and then 'a', the low nibble 3 gives '3', and
				// together they form "a3".
				int hi = (b >>> 4) & 0x0F;

				for (int j = 0; j < 2; ++j) {
					char c;

					if (hi >= 0 && hi <= 9) {
						c = (char) ('0' + hi);
					} else {
						c = (char) ('a' + hi - 10);
					}

					sb.append(c);
					hi = b & 0x0F;
				}
			}

			result = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Returns false on an IO failure; getBytes uses the platform default charset.
	 */
	private static boolean writeString(File f, String s) {
		FileOutputStream fos = null;
		boolean result = true;

		try {
			fos = new FileOutputStream(f);
			fos.write(s.getBytes());
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	private static boolean writeBytes(File f, byte[] bytes) {
		FileOutputStream fos = null;

		try {
			fos = new FileOutputStream(f);
			fos.write(bytes, 0, bytes.length);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return true;
	}

	/**
	 * Returns true when the file is present and valid, either already cached or freshly written;
	 * on false, state holds the reason. It works with target, target.tmp and target.hash.
	 */
	private boolean downloadFile(String path) {
		// Create timestamp (milliseconds).
		Date now = new Date();
		SimpleDateFormat clock = new SimpleDateFormat(
				"yyyyMMddkkmmssSSS");
		new StringBuilder().append("?timestamp=").append(clock.format(now))
				.toString();

		String full_path = cacheDir + File.separator + path;
		String base_url = baseUrl;
		String hash = expectedHash;
		String tmp_path = full_path + ".tmp";
		String hash_path = full_path + ".hash";
		boolean downloadFlag = false;
		byte[] buffer = null;

		File file = new File(full_path);
		File hashFile = new File(hash_path);

		// The cache is trusted only when both the data file and its .hash file exist; if either is
		// missing, the file is downloaded.
		if (file.exists() && hashFile.exists()) {
			File localHashFile = new File(hash_path);

			try {
				FileInputStream fis = new FileInputStream(localHashFile);
				InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
				BufferedReader reader = new BufferedReader(isr);

				String localHash = reader.readLine();
				// A null expected hash or a first line that differs, compared case-insensitively,
				// forces a download, and the stale file is deleted below.
				if (hash == null || !hash.equalsIgnoreCase(localHash)) {
					downloadFlag = true;
				} else {
					// The second line is the old timestamp; it is only skipped here.
					reader.readLine();

					if (refreshHashTime) {
						String s = new StringBuilder().append(hash)
								.append('\n')
								.append(String.valueOf(System.currentTimeMillis()))
								.toString();
						writeString(hashFile, s);
					}
				}

				reader.close();
				isr.close();
				fis.close();

				if (downloadFlag && file.exists()) {
					file.delete();
				}
			} catch (IOException e) {
				e.printStackTrace();
				state = DownloadState.STATE_STORAGE_ERROR;
				return false;
			}
		} else {
			downloadFlag = true;
		}

		if (downloadFlag) {
			DefaultHttpClient httpClient = new BillingHttpClient();
			if (this.userAgent != null)
				httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, this.userAgent);

			try {
				HttpGet httpget = new HttpGet(base_url + path);
				httpget.addHeader("Content-Type",
						"application/x-www-form-urlencoded");
				httpget.addHeader("X-Requested-With", "XMLHttpRequest");
				HttpResponse response = httpClient.execute(httpget);

				// Any status other than 200 counts as a connection error.
				if (response.getStatusLine().getStatusCode() != 200) {
					state = DownloadState.STATE_CONNECTION_ERROR;
					return false;
				}

				HttpEntity entity = response.getEntity();
				buffer = EntityUtils.toByteArray(entity);
				try {
					entity.consumeContent();
				} catch (IOException e) {
					e.printStackTrace();
					state = DownloadState.STATE_CONNECTION_ERROR;
					return false;
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				state = DownloadState.STATE_CONNECTION_ERROR;
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				state = DownloadState.STATE_CONNECTION_ERROR;
				return false;
			} finally {
				// The client is shut down on every path, and any error recorded above makes the
				// method return false.
				httpClient.getConnectionManager().shutdown();
				if (state != DownloadState.STATE_OK)
					return false;
			}

			// On a mismatch nothing is written; a copy deleted earlier for a hash mismatch is not
			// restored.
			if (hash != null && buffer != null) {
				String actual_hash = sha1Hex(buffer);
				if (!hash.equalsIgnoreCase(actual_hash)) {
					state = DownloadState.STATE_HASH_ERROR;
					return false;
				}
			}

			// Any existing target is removed before the .tmp file is renamed onto its name.
			if (file.exists()) {
				file.delete();
			}

			File tmpfile = new File(tmp_path);
			if (!writeBytes(tmpfile, buffer)) {
				state = DownloadState.STATE_STORAGE_ERROR;
				return false;
			}

			// The .hash file is written before the rename. If the rename then fails, the .hash
			// file exists without its data, and the next run downloads again.
			if (hash != null) {
				String s = new StringBuilder().append(hash).append('\n')
						.append(String.valueOf(System.currentTimeMillis()))
						.toString();
				if (!writeString(hashFile, s)) {
					state = DownloadState.STATE_STORAGE_ERROR;
					return false;
				}
			}

			if (!tmpfile.renameTo(file)) {
				state = DownloadState.STATE_STORAGE_ERROR;
				return false;
			}

		}

		// Counts the completed download as a step.
		++progress;
		publishProgress(progress);
		return true;
	}

	@Override
	protected final DownloadState doInBackground(String... params) {
		String path = params[0];
		currentPath = path;

		++progress;
		publishProgress(progress);

		// For "img/ui/a.png", cacheDir/img and then cacheDir/img/ui are created; the last segment
		// is the file name. Creating one level at a time works because each earlier pass made the
		// parent.
		String[] paths = path.split("/");

		String p = cacheDir;
		for (int i = 0; i < paths.length - 1; ++i) {
			p += File.separator + paths[i];
			File directory = new File(p);
			if (!directory.exists()) {
				if (!directory.mkdir()) {
					state = DownloadState.STATE_STORAGE_ERROR;
					return state;
				}
			}
		}

		++progress;
		publishProgress(progress);
		// The outcome of downloadFile reaches the caller through state.
		downloadFile(path);

		return state;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Cancelling the dialog cancels the task and may interrupt the background thread.
		cancel(true);
	}

	@Override
	protected final void onCancelled() {
		if (listener != null) {
			// Cancellation is reported as STATE_OTHER_ERROR, and the size argument is always 0.
			listener.onComplete(DownloadState.STATE_OTHER_ERROR, currentPath, 0);
		}
	}

	@Override
	protected final void onPostExecute(DownloadState result) {
		if (listener != null) {
			listener.onComplete(result, currentPath, 0);
		}
	}

	@Override
	protected final void onPreExecute() {
		// Runs on the UI thread before doInBackground, so cacheDir and state are ready when the
		// background work starts.
		progress = 0;
		maxProgress = 2;
		state = DownloadState.STATE_OK;

		// Check external storage is available or not.
		cacheDir = "";
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File externalDir = context.getExternalCacheDir();
			if (externalDir != null) {
				if (subDir == null) {
					// cacheDir is <external cache>[/subDir]; it stays empty when storage is not
					// mounted or has no cache directory.
					cacheDir = externalDir.getAbsolutePath();
				} else {
					cacheDir = externalDir.getAbsolutePath() + File.separator
							+ subDir;
				}

				File directory = new File(cacheDir);
				if (!directory.exists()) {
					directory.mkdir();
				}
			}
		}
	}

	@Override
	protected final void onProgressUpdate(Integer... values) {
		if (listener != null) {
			values[0].intValue();
		}
	}
}
