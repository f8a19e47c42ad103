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
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the local data against a JSON file manifest and downloads missing or changed files
 */
final class ResourceDownloadTask extends AsyncTask implements DialogInterface.OnCancelListener  {
	
	private Context context; // app context
	private String version = ""; // version string of the manifest
	private int totalBytes ; // total size of the files still to be downloaded
	private int downloadedBytes; // total downloaded, updated continuously
	private ProgressListener listener; // notification target
	private String manifestJson; // raw json manifest from the server
	private int progress; // current progress status
	private int maxProgress; // final progress status
	private String subDir; // subdir path within the app data dir
	private String rootDir; // root of the directory storing data
	private String userAgent; // User agent string to use for HTTP requests
	private String baseUrl; // url prefix to download files from
	private boolean silent; // if true, no progress updates are posted to the listener
	private DownloadState state; // last known downloader error
	
	private final String tag = "DownloadAsyncTask";
	private final String hashAlgorithm = "SHA-1";
	
	/**
	 * Initializes a new instance of the download task.
	 * 
	 * @param context context object to get the storage dir for app data from
	 * @param userAgent user agent string to use in http requests
	 * @param listener target of result notifications
	 * @param subDir subdir path within the app data dir to use as the root of the downloads
	 * @param silent if true, do not show UI
	 */
	public ResourceDownloadTask(Context context, String userAgent, ProgressListener listener, String subDir, boolean silent) {
		this.context = context;
		this.listener = listener;
		this.subDir = subDir;
		this.silent = silent;
		if (userAgent != null)
			this.userAgent = new String(userAgent);
	}

	/**
	 * Count the files listed across all path entries of the manifest
	 * 
	 * @param json JSON array containing the path entries
	 * @return total file count
	 */
	private static int countFiles(JSONArray json) {
		int count = 0;
		int listObjCount = json.length();		
		for(int i = 0; i < listObjCount; i++) {
			try {
				JSONObject listObj = json.getJSONObject(i);
				// Entries without an "f" array are logged and count as zero files.
				JSONArray files = listObj.getJSONArray("f");
				count += files.length();
			} catch (JSONException ex) {
				ex.printStackTrace();
			}			
		}
		return count;
	}
	
	/**
	 * Checks all resources listed in the specified json manifest
	 * @param params manifest in JSON format
	 * @return the resulting download state
	 */
	private DownloadState runSync(String... params) {
		manifestJson = params[0];
		ArrayList<String> listedPaths = new ArrayList<String>();
		
		try {
			JSONObject manifest = new JSONObject(manifestJson);
			// "v" and "l" are required; a missing key throws JSONException and yields
			// STATE_OTHER_ERROR.
			version = manifest.getString("v");
			JSONArray base = manifest.getJSONArray("l");
			if (base == null) {
				state = DownloadState.STATE_OTHER_ERROR;
				return state;
			}
			
			final int baseCount = base.length();
			// Without a data dir to list (storage not mounted) nothing can be checked or stored.
			if (!new File(rootDir).isDirectory()) {
				state = DownloadState.STATE_STORAGE_ERROR;
				return state;
			}
			ArrayList<String> localFiles = listLocalFiles();

			// calculate total bytes still to be downloaded
			totalBytes = 0;
			for (int baseIdx = 0; baseIdx < baseCount; baseIdx++) {
				JSONArray pathList = base.getJSONObject(baseIdx).getJSONArray("d");
				totalBytes += countPendingBytes(pathList);
			}			
			
			// combined total progress count
			for (int baseIdx = 0; baseIdx < baseCount; baseIdx++) {
				JSONArray pathList = base.getJSONObject(baseIdx).getJSONArray("d");
				// maxProgress already holds the 2 setup steps from onPreExecute; each listed file
				// adds one.
				maxProgress += countFiles(pathList); 
				collectPaths(pathList, listedPaths);
			}
			
			// Silent runs stop after counting. Nothing is deleted, created or downloaded, state is
			// still the STATE_OK set in onPreExecute, and totalBytes holds the pending size passed
			// to onComplete.
			if (silent)
				return state;
			
			// delete files and dirs that are not in json manifest
			ArrayList<String> localNotInJson = findMissingPaths(listedPaths, localFiles);
			// localNotInJson holds manifest paths with no local leaf dir; these are created below.
			// jsonNotInLocal holds local leaf dirs absent from the manifest; these are deleted.
			ArrayList<String> jsonNotInLocal = findUnlistedPaths(listedPaths, localFiles);
			
			// pre-delete files that are not in manifest
			for (String missingPath : jsonNotInLocal) {
				String path = rootDir + File.separator + missingPath;
				File missingDir = new File(path);
				if (missingDir.exists() && !deleteRecursive(missingDir)) {
					state = DownloadState.STATE_STORAGE_ERROR;
					return state;
				} 
			}
			// Stale dirs are removed before folders are created; this is setup step 1 of 2.
			progress++;
			publishProgress(new Integer[]{progress});

			// create folders within the data dir that need to be created
			for (String path : localNotInJson) {
				// Each level is checked against rootDir before it is created, so a ".." segment in
				// a manifest path stops the run instead of creating a dir outside the data dir.
				String[] parts = path.split(File.separator);
				String parent = rootDir;
				for(int i = 0; i < parts.length; i++) {
					parent += File.separator + parts[i];
					if (!isInsideRoot(parent)) {
						state = DownloadState.STATE_OTHER_ERROR;
						return state;
					}
					File file = new File(parent);
					if (file.exists())
						continue; // skip already existing dirs
					// A failed mkdir is reported as out of space.
					if (!file.mkdir()) {
						state = DownloadState.STATE_STORAGE_OUT_OF_SPACE_ERROR;
						return state;
					}
				}
			}
			progress++;
			publishProgress(new Integer[]{progress});

			downloadedBytes = 0;
			for (int baseIdx = 0; baseIdx < baseCount; baseIdx++) {
				
				// go for download of each set of base paths
				JSONObject baseObj = base.getJSONObject(baseIdx);
				// baseUrl is joined to each "p" with no separator added.
				baseUrl = baseObj.getString("h");
				
				JSONArray pathList = baseObj.getJSONArray("d");
				downloadFiles(pathList);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
			state = DownloadState.STATE_OTHER_ERROR;
		}
		return state;
		
	}
	
	// *** return a hexadecimal hash string of the specified data
	private static String sha1Hex(byte[] data) {
		// This stays null if SHA-1 is unavailable. The caller's equalsIgnoreCase(null) is then
		// false and the file is rejected as a hash error.
		String ret = null;
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			byte[] sha1hash = md.digest(data);
			
			StringBuilder sb = new StringBuilder();
			for (byte b : sha1hash) {
				// The byte is sign-extended to int, so the shift is masked back to 4 bits. For
				// example, 0xA3 (-93) gives high nibble 0xA, written 'a', then low nibble 3,
				// written '3'.
				int c = b >>> 4 & 0xf;
				for (int i = 0; i < 2; i++ ) { // high nibble first, then low nibble
					if (c >= 0 && c <= 9) {
						c += '0';
						sb.append((char)c);
					} else {
						c -= 10;
						c += 'a';
						sb.append((char)c);
					}
					c = b & 0xf;
				}
			}
			ret = sb.toString();
		} catch (NoSuchAlgorithmException ex) {
			ex.printStackTrace();			
		}
		return ret;
	}
	
	// *** list the local leaf dirs below the root data dir and its first-level subdirs
	private ArrayList listLocalFiles() {
		ArrayList<String> files = new ArrayList<String>();

		collectLeafPaths(rootDir, files);
		
		// also find subdirs 1 level below the root data dir
		File rootFile = new File(rootDir);
		File[] subDirs = rootFile.listFiles();
		// Precondition: rootDir must exist as a readable dir, since listFiles returns null
		// otherwise. First-level subdirs were already walked by the call above, and
		// collectLeafPaths filters the duplicates.
		for (File dir : subDirs) {
			if (dir.isDirectory()) {
				collectLeafPaths(rootDir + File.separator + dir.getName(), files);				
			}
		}
		return files;
	}
	
	// *** compile a list of manifest paths that are not present in 'localFiles'
	private static ArrayList findMissingPaths(ArrayList<String> listedPaths, ArrayList<String> localFiles) {
		
		// find direct path mismatches
		ArrayList<String> missing = new ArrayList<String>();
		Iterator<String> listIt = listedPaths.iterator();
		while (listIt.hasNext()) {
			String listedPath = listIt.next();
			if (listedPath.equals("")) // skip the base
				continue;
			if (!localFiles.contains(listedPath)) {
				missing.add(listedPath);
			}
		}
		
		// keep only the mismatches that have no local subdirs
		ArrayList<String> result = new ArrayList<String>();
		Iterator<String> missingIt = missing.iterator();		
		while (missingIt.hasNext()) {
			String missingPath = missingIt.next();
			boolean hasChildren = false;
			for (String dirPath : localFiles) {
				// A missing manifest path that prefixes any local leaf already exists as an
				// ancestor and is not created. For example, "a/" is skipped when "a/b/" exists
				// locally.
				if (dirPath.startsWith(missingPath)) {
					hasChildren = true;
					break;
				}
			}
			if (!hasChildren) {
				result.add(missingPath);
			}
		}
		return result;
	}
	
	// *** list recursively all dirs beneath 'parent' that have no children dirs (i.e. leaf dirs only)
	private void collectLeafPaths(String parent, ArrayList collectIn) {
		boolean hasChildren = false;
		File dir = new File(parent);
		File[] children = dir.listFiles();		
		for (final File child : children) {
			if (child.isDirectory()) {
				hasChildren = true;
				collectLeafPaths(parent + File.separator + child.getName(), collectIn);				
			}
		}
		// the rootDir prefix is clipped off, so leaf paths are relative to rootDir
		if (!hasChildren) {
			// Paths come out relative to rootDir with a trailing separator: parent "/r/a/b" with
			// rootDir "/r" gives "a/b/". Manifest "p" values are compared to these with equals, so
			// they must use the same form. The root itself yields "" and is dropped.
			String leafPath = (parent + File.separator).substring(rootDir.length()+1);
			if (!leafPath.equals("")) {  // filter out the base
				if (!collectIn.contains(leafPath)) { // filter out duplicates
					collectIn.add(leafPath);
				}
			}
		}
	}
	
	// *** collect the list of data paths in the manifest files
	private static void collectPaths(JSONArray arr, ArrayList collectIn) {
		int count = arr.length();
		for (int i = 0; i < count; i++) {
			try {
				JSONObject obj = arr.getJSONObject(i);
				String dataPath = obj.getString("p");
				if (!dataPath.equals("")) {
					// Duplicates are dropped so each manifest path is matched once.
					if (!collectIn.contains(dataPath)) // ensure no duplicates listed in manifest
						collectIn.add(dataPath);
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}		
	}
	
	// *** check that 'path' resolves to a location within the root data dir
	private boolean isInsideRoot(String path) {
		try {
			String base = new File(rootDir + File.separator).getCanonicalPath();
			if (!base.endsWith(File.separator))
				base += File.separator;
			String target = new File(path).getCanonicalPath();
			// Both sides end with a separator, so the root itself matches and a sibling is
			// rejected: base "/x/files/" does not prefix "/x/files2/". Canonical paths resolve
			// ".." and links before the compare.
			return (target + File.separator).startsWith(base);
		} catch (IOException ex) {
			ex.printStackTrace();
			return false;
		}
	}
	
	// *** delete dir hierarchy recursively; also deletes files
	private static boolean deleteRecursive(File file) {
		if (file.isDirectory()) {
			String children[] = file.list();
			for (int i = 0; i < children.length; i++) {
				boolean isDeleted = deleteRecursive(new File(file, children[i]));
				// Deletion stops at the first failure; anything already deleted stays removed.
				if (!isDeleted)
					return false;
			}
		}
		return file.delete();
	}
	
	// *** create a text file at the 'file' pointer
	private static boolean writeText(File file, String text) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// Hex hash text is ASCII, so the default-charset bytes read back the same as the UTF-8
			// reader in downloadFiles.
			fos.write(text.getBytes());
			fos.close();
		} catch (IOException ex) {
			ex.printStackTrace();
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ex1) {
					ex1.printStackTrace();
				}
			}
		}
		return true;
	}

	// *** create a binary file at the 'file' pointer
	private static boolean writeBytes(File file, byte[] data) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			fos.write(data, 0, data.length);
		} catch (IOException ex) {
			ex.printStackTrace();
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ex1) {
					ex1.printStackTrace();
				}
			}
		}
		return true;
	}
	
	// *** compile a list of local files that are not listed in the 'listedPaths'
	private static ArrayList findUnlistedPaths(ArrayList listedPaths, ArrayList localFiles) {
		
		// find direct path mismatches
		ArrayList<String> mismatched = new ArrayList<String>();
		Iterator<String> it = localFiles.iterator();
		while (it.hasNext()) {
			String dirPath = it.next();
			if (dirPath.equals("")) // skip the base
				continue;
			if (!listedPaths.contains(dirPath)) {
				mismatched.add(dirPath);
			}
		}
		
		// keep only the mismatches that have no children in the manifest
		ArrayList<String> result = new ArrayList<String>();
		
		// list the distinct first-level paths in the manifest for special treatment
		ArrayList<String> topPaths = new ArrayList<String>();
		Iterator<String> topIt = listedPaths.iterator();
		while (topIt.hasNext()) {
			String listedPath = topIt.next();
			String[] elems = listedPath.split("/");
			if (elems.length > 0) {
				String top = elems[0];
				if (!topPaths.contains(top))
					topPaths.add(top);
			}
		}

		Iterator<String> missingIt = mismatched.iterator();
		while (missingIt.hasNext()) {
			String unListedPath = missingIt.next();

			// check whether the dir has children in the manifest
			boolean hasChildren = false;
			Iterator<String> listedIt = listedPaths.iterator();
			while (listedIt.hasNext()) {
				if (listedIt.next().startsWith(unListedPath)) {
					hasChildren = true;
					break;
				}
			}
			// skip special-treatment top-level paths
			for (String topPath : topPaths) {
				// A local path is kept for deletion only if it starts with every first-level
				// manifest path and no manifest path starts with it. Failing any one top path
				// leaves it on disk.
				if (!unListedPath.startsWith(topPath)) {
					hasChildren = true;// skip
					break;
				}
			}
			
			if (!hasChildren)
				result.add(unListedPath);
		}
		return result;
	}

	// *** download all files listed in the json manifest 
	private boolean downloadFiles(JSONArray arr) {

		Date now = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddkkmmssSSS");
		// The timestamp is fixed once per call and appended to every file URL in this batch. "kk"
		// is hour 1-24 and "SSS" is milliseconds, so each call uses a different query string.
		final String timeStamp = "?timestamp=" + formatter.format(now);
		
		int count = arr.length();
		for (int i = 0; i < count; i++) {
			JSONObject obj;
			String dataPath;
			try {
				obj = arr.getJSONObject(i);
				dataPath = obj.getString("p");				
			} catch (JSONException ex) {
				ex.printStackTrace();
				state = DownloadState.STATE_OTHER_ERROR;
				return false;
			}
			
			// set up the target folder and the source url for the files
			final String destDir = rootDir + File.separator + dataPath;
			final String srcFolderUrl = baseUrl + dataPath;
			JSONArray files;
			try {
				files = obj.getJSONArray("f");
				final int fileCount = files.length();
				for (int fileIdx = 0; fileIdx < fileCount; fileIdx++) {
					if (isCancelled()) {
						state = DownloadState.STATE_OTHER_ERROR;
						return false;
					}
					obj = files.getJSONObject(fileIdx);
					
					// get the file name and hash
					String fileName = obj.getString("n");
					if ("".equals(fileName)) {
						state = DownloadState.STATE_CONNECTION_ERROR;
						return false;
					}
					String fileHash = obj.getString("h");
					if ("".equals(fileHash)) {
						state = DownloadState.STATE_CONNECTION_ERROR;
						return false;
					}
					// fileName is appended directly, so "p" must end with a separator for files to
					// land inside its folder.
					final String destPath = destDir + fileName;
					final String destTempPath = destPath + ".tmp";
					final String destHashPath =  destPath + ".hash";
					// All three derived files must resolve inside rootDir. A "p" or "n" that leads
					// outside ends the run with STATE_OTHER_ERROR.
					if (!isInsideRoot(destPath) || !isInsideRoot(destTempPath) || !isInsideRoot(destHashPath)) {
						state = DownloadState.STATE_OTHER_ERROR;
						return false;
					}

					// use the local .hash to avoid a download for matching files
					boolean download = true;
					File destFile = new File(destPath);
					File destHashFile = new File(destHashPath);
					if (destFile.exists() && destHashFile.exists()) {
						destHashFile = new File(destHashPath);
						FileInputStream fis;
						try {
							fis = new FileInputStream(destHashFile);
							InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
							BufferedReader br = new BufferedReader(isr);
							// The first line of the .hash file is compared case-insensitively with
							// the manifest hash. On a mismatch the stale file is deleted so it is
							// fetched again.
							download = !fileHash.equalsIgnoreCase(br.readLine());
							br.close();
							isr.close();
							fis.close();
							
							if (download && destFile.exists()) {
								destFile.delete();	
							}
						} catch (IOException ex) {
							ex.printStackTrace();
							state = DownloadState.STATE_STORAGE_ERROR;
							return false;
						}
					}
					
					// only download if no pre-existing file, or hash mismatch
					if (download) {
						DefaultHttpClient httpClient = new BillingHttpClient();
						if (userAgent != null) {
							httpClient.getParams().setParameter("http.useragent", userAgent);
						}
						
						byte[] rawData = null;
						try {
							HttpGet httpGet = new HttpGet(srcFolderUrl + fileName + timeStamp);
							httpGet.addHeader("Content-Type", "application/x-www-form-urlencoded");
							httpGet.addHeader("X-Requested-With", "XMLHttpRequest");
							HttpResponse httpResponse = httpClient.execute(httpGet);
							if (httpResponse.getStatusLine().getStatusCode() == 200) {
								final HttpEntity httpEntity = httpResponse.getEntity();
								rawData = EntityUtils.toByteArray(httpEntity);
								try {
									httpEntity.consumeContent();
								} catch (IOException ex) {
									ex.printStackTrace();
									state = DownloadState.STATE_CONNECTION_ERROR;
								}
							} else {
								state = DownloadState.STATE_CONNECTION_ERROR;
							}
						} catch (ClientProtocolException ex) {
							ex.printStackTrace();
							state = DownloadState.STATE_CONNECTION_ERROR;
						} catch (IOException ex ) {
							ex.printStackTrace();
							state = DownloadState.STATE_CONNECTION_ERROR;
						} finally {
							httpClient.getConnectionManager().shutdown();
							// This runs after the connection is shut down. Any error recorded
							// above, including a non-200 status, ends the whole download with
							// false.
							if (state != DownloadState.STATE_OK) {
								return false;
							}
						}
						
						// write the file to disk (we also check the hash of the downloaded file for corruption)
						if (rawData != null) {
							String downloadedHash = sha1Hex(rawData);

							// reject corrupted downloads
							if (!fileHash.equalsIgnoreCase(downloadedHash)) {
								state = DownloadState.STATE_HASH_ERROR;
								return false;
							}

							// delete the old file at destPath
							if (destFile.exists()) {
								destFile.delete();
							}							

							// write the contents to the temp file
							File tempFile = new File(destTempPath);
							if (!writeBytes(tempFile, rawData)) {
								state = DownloadState.STATE_STORAGE_OUT_OF_SPACE_ERROR;
								return false;
							}

							// write the hash file after successful downloads
							destHashFile = new File(destHashPath);
							if (!writeText(destHashFile, fileHash)) {
								state = DownloadState.STATE_STORAGE_OUT_OF_SPACE_ERROR;
								return false;
							}
							
							// rename the temp file to the destination file
							if (!tempFile.renameTo(destFile)) {
								state = DownloadState.STATE_STORAGE_ERROR;
								return false;
							}
							
							// increment the amount downloaded by the size of the file
							String sizeStr = obj.getString("s");
							if (sizeStr != null) {	
								// Sums are int, so a total above Integer.MAX_VALUE (about 2.1
								// billion bytes) wraps negative.
								downloadedBytes += Integer.parseInt(sizeStr);
							}
						}
					}
					// This counts skipped and fetched files alike. Progress therefore reaches
					// maxProgress (2 plus the file count) only when every file is handled.
					progress++;
					publishProgress(new Integer[]{progress});
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
				state = DownloadState.STATE_CONNECTION_ERROR;
				return false;
			}			
		}
		return true;
	}
	
	// *** calculate the number of bytes that need to be downloaded
	private int countPendingBytes(JSONArray arr) {
		int pendingBytes = 0;
		int count = arr.length();
		for (int i = 0; i < count; i++) {
			JSONObject obj;
			String dataPath;
			try {
				obj = arr.getJSONObject(i);
				dataPath = obj.getString("p");				
			} catch (JSONException ex) {
				ex.printStackTrace();
				state = DownloadState.STATE_OTHER_ERROR;
				return 0;
			}
			
			// set up the target folder and the source url for the files
			final String destDir = rootDir + File.separator + dataPath;
			final String srcFolderUrl = baseUrl + dataPath;
			JSONArray files;
			try {
				files = obj.getJSONArray("f");
				final int fileCount = files.length();
				for (int fileIdx = 0; fileIdx < fileCount; fileIdx++) {
					if (isCancelled()) {
						state = DownloadState.STATE_OTHER_ERROR;
						return 0;
					}
					obj = files.getJSONObject(fileIdx);
					
					// get the file name and hash
					String fileName = obj.getString("n");
					if ("".equals(fileName)) {
						state = DownloadState.STATE_CONNECTION_ERROR;
						return 0;
					}
					String fileHash = obj.getString("h");
					if ("".equals(fileHash)) {
						state = DownloadState.STATE_CONNECTION_ERROR;
						return 0;
					}
					final String destPath = destDir + fileName;
					final String destHashPath =  destPath + ".hash";

					// use the local .hash to avoid a download for matching files
					boolean download = true;
					File destFile = new File(destPath);
					File destHashFile = new File(destHashPath);
					if (destFile.exists() && destHashFile.exists()) {
						destHashFile = new File(destHashPath);
						FileInputStream fis;
						try {
							fis = new FileInputStream(destHashFile);
							InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
							BufferedReader br = new BufferedReader(isr);
							download = !fileHash.equalsIgnoreCase(br.readLine());
							br.close();
							isr.close();
							fis.close();
						} catch (IOException ex) {
							ex.printStackTrace();
							state = DownloadState.STATE_STORAGE_ERROR;
							return 0;
						}
					}
					
					// count only files without a pre-existing copy, or with a hash mismatch
					if (download) {
						// add the size of the file to the pending total
						String sizeStr = obj.getString("s");
						if (sizeStr != null) {
							pendingBytes += Integer.parseInt(sizeStr);
						}
					}
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
				state = DownloadState.STATE_CONNECTION_ERROR;
				return 0;
			}			
		}
		return pendingBytes;
	}
	
	/**
	* Called on a worker thread; checks the manifest and downloads the listed files
	*/
	@Override
	protected final Object doInBackground(Object[] params) {
		return runSync((String) params[0]);
	}

	
	/**
	* Receives progress status notifications on the main UI thread
	* @param values arrays with 0 or more progress values to post to the delegate
	*/
	@Override
	protected final void onProgressUpdate(Object[] values) {
		// Only values[0] is read; runSync always posts a single-element array.
		final Integer[] progressValues = (Integer[])values;
		if (!silent && listener != null) {
			listener.onProgress(progressValues[0].intValue(), maxProgress);
			// downloadedBytes and totalBytes are written on the worker thread and read here on the
			// UI thread.
			listener.onStep(downloadedBytes, totalBytes);
		}
	}

	/**
	 * Sets up the async task to run on the main UI thread
	 * @return void
	 */
	@Override
	protected final void onPreExecute() {
		progress = 0; 
		// This matches the two publishProgress calls in runSync, one for deletion and one for
		// folder creation.
		maxProgress = 2; // two setup steps before the file downloads
		state = DownloadState.STATE_OK;
		// rootDir stays "" when external storage is not mounted or getExternalFilesDir returns
		// null.
		rootDir = ""; 
		final String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			final File dir = context.getExternalFilesDir(null);
			if (dir != null) {
				if (subDir != null)
					rootDir = dir.getAbsolutePath() + File.separator + subDir;
				else 
					rootDir = dir.getAbsolutePath();					
				
				final File file = new File(rootDir);
				if (!file.exists()) {
					file.mkdir();
				}
			}
		}
	}
	
	/**
	* Runs on the main UI thread when the task is complete
	* @param result Value returned by the background task
	* @return void
	*/
	@Override 
	protected final void onPostExecute(Object result) {
		final DownloadState state = (DownloadState) result;
		if (listener != null) {
			listener.onComplete(state, version, totalBytes);
		}
	}
	
	/**
	* Runs on the main UI thread when the task is cancelled
	* @return void
	*/
	@Override 
	protected final void onCancelled() {
		// onPostExecute is not called after a cancel, so this is the only completion report for a
		// cancelled run.
		if (listener != null) {
			listener.onComplete(DownloadState.STATE_OTHER_ERROR, version, totalBytes);
		}
	}

	/**
	* Handles Progress dialog cancellation requests
	* @return void
	*/
	public final void onCancel(DialogInterface dialog) {
		// This interrupts the worker; downloadFiles also stops before the next file via
		// isCancelled.
		cancel(true);
	}
}
