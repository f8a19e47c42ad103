package com.vellafen.riderbout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

// AsyncTask that extracts a zip file bundled in the assets into a target directory.
//
//   • If a version file name is given, extraction only runs when the bundled version number is
//     greater than the one stored next to the extracted content (or none is stored yet).
//   • The zip listing is compared with the files on disk (entry size + lastModified); only the
//     entries that differ are extracted, while a ProgressDialog shows the progress.
//   • After extraction the bundled version file is copied next to the content.
//   • When done the Handler gets errorCode (2 after an IOException), or 1 when cancelled.
public class AssetExtractTask extends AsyncTask
{
	private WeakReference<Activity>    activityReference;          // UI context for progress dialogs (weak so we don't leak a destroyed Activity)
	private Handler                    callbackHandler;
	private String                     zipAssetPath;               // Asset path of the .zip file to extract
	private String                     versionFileName;            // Asset path of the accompanying version file ("" = no version check)
	private String                     targetDirPath;              // Filesystem path where extraction happens
	private boolean                    progressEnabled;            // Progress dialogs are shown only while this is true
	public ArrayList                   primaryList;                // Not used by this class
	public ArrayList                   secondaryList;              // Not used by this class
	public ArrayList                   tertiaryList;               // Not used by this class
	public ArrayList                   quaternaryList;             // Not used by this class
	private String                     dialogTitle;                // Used for the "preparing" and progress dialogs
	private String                     dialogMessage;              // Shown while scanning the zip for changed entries
	private String                     progressMessage;            // Shown while actually writing files
	private ArrayList                  entryNames;                 // Zip entry names that differ on disk — output of detectChangedEntries
	private long                       totalBytes;                 // Sum of changed-entry sizes — drives the progress dialog's max
	private boolean                    sizeUnknown;                // True if any changed entry had ZipEntry.getSize() == -1 (can't pre-compute bytes)
	private boolean                    isPreparing;                // True during detectChangedEntries phase (shows spinner dialog)
	private boolean                    isExtracting;               // True during extractChangedEntries phase (shows horizontal progress bar dialog)
	private ProgressDialog             preparingDialog;            // Spinner dialog, dismissed when extracting begins
	private ProgressDialog             progressDialog;             // Horizontal bar covering the extracting phase
	private int                        errorCode;                  // 0 = OK, 2 = IOException during extraction
	private int                        progressDone;               // Accumulated progress value, increased by each published value
	
	/**
	 * versionPath is both the asset path and the path under targetDir where the version is stored;
	 * "" skips both the version check and the copy.
	 */
	public AssetExtractTask(Activity activity, String zipPath, String versionPath, String targetDir, Handler handler, String title, String prepareMsg, String extractMsg) {
		// Store the activity context in a weak reference so the task can outlive the Activity,
		// but prevents the task from holding onto a destroyed Activity (and its view hierarchy).
		this.activityReference = new WeakReference(activity);
		
		this.callbackHandler = handler;		// Called via handler.sendEmptyMessage(errorCode) in onPostExecute
		this.zipAssetPath = zipPath;
		this.versionFileName = versionPath;
		this.targetDirPath = targetDir;
		this.progressEnabled = true;
		this.dialogTitle = title;
		this.dialogMessage = prepareMsg;
		this.progressMessage = extractMsg;
		this.isPreparing = false;
		this.isExtracting = false;
		this.preparingDialog = null;
		this.progressDialog = null;
		this.progressDone = 0;
		// These lists are not populated by this class.
		this.primaryList = new ArrayList();
		this.secondaryList = new ArrayList();
		this.tertiaryList = new ArrayList();
		this.quaternaryList = new ArrayList();
	}
	
	
	// ---- Extraction Logic ----
	
	/**
	 * Top-level extraction entry point, run on the background thread.
	 * Always returns null; failures are reported through errorCode.
	 */
	private Void runExtraction()
	{
		File targetDir = new File(this.targetDirPath);		// Turn the target dir path into a File we can create/delete/write
		
		// --- Preparing Phase ---
		this.isPreparing = true;
		
		try {
			if (!this.versionFileName.equals("")) {			// An empty version file name skips the version check
				if (!this.needsUpdate(targetDir)) {			// needsUpdate() returns true if the bundled version is newer than the on-disk one
					// Up-to-date, nothing to do.
					return null;
				}
			}
			// Always true here. The empty array is fine because the preparing branch of
			// onProgressUpdate never reads a value.
			if (this.isPreparing) {
				this.publishProgress(new Integer[0]);		// Shows the "preparing" dialog
			}
			boolean hasChanges = this.detectChangedEntries(targetDir);
			if (this.isPreparing && this.preparingDialog != null) {
				this.preparingDialog.dismiss();
				this.preparingDialog = null;
			}
			if (!hasChanges) {
				return null;
			}
			// Clear isPreparing before setting isExtracting so the next update goes to the
			// extracting branch. That first update only creates the bar dialog and reads no value,
			// hence the empty array.
			this.isPreparing = false;
			this.isExtracting = true;
			
			// Shows the extracting-phase progress dialog.
			this.publishProgress(new Integer[0]);
			this.extractChangedEntries(targetDir);
			// Reached only when extraction returned without an IOException; a failed or cancelled run
			// leaves the old version on disk and the next run tries again.
			if (!this.versionFileName.equals("") && !this.isCancelled()) {
				BufferedReader versionReader = null;
				try {
					versionReader = this.openVersionReader();
					String versionStr = versionReader.readLine();
					File versionFile = new File(targetDir, this.versionFileName);
					// versionFileName may contain directories, since it is reused as a path
					// relative to targetDir.
					if (!versionFile.getParentFile().exists())
						versionFile.getParentFile().mkdirs();
					if (versionFile.exists())
						versionFile.delete();
					// Write the bundled version string into the on-disk version file.
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(versionFile);
						byte[] bytes = versionStr.getBytes();
						fos.write(bytes, 0, bytes.length);
						fos.close();
					} finally {
						// On success the stream is closed twice; a second close of a
						// FileOutputStream has no effect.
						if (fos != null) fos.close();
					}
				} finally {
					if (versionReader != null) versionReader.close();
				}
			}
			return null;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// onPostExecute sends this to the Handler. It stays 0 for up-to-date, unchanged or
			// fully extracted content.
			this.errorCode = 2;
			return null;
		}
	}
	
	/**
	 * Runs on the UI thread via onProgressUpdate. maxProgress is the entry count when sizes are
	 * unknown, otherwise the total byte count.
	 */
	private void showProgressDialog(int maxProgress)
	{
		// Same null/finishing check as the "preparing" dialog in onProgressUpdate.
		Activity activity = (Activity)this.activityReference.get();
		if (activity != null && !activity.isFinishing()) {
			this.progressDialog = new ProgressDialog(activity);
			this.progressDialog.setTitle(this.dialogTitle);
			this.progressDialog.setMessage(this.progressMessage);
			this.progressDialog.setIndeterminate(false);
			this.progressDialog.setProgressStyle(1);										// STYLE_HORIZONTAL — the horizontal-bar variant
			this.progressDialog.setCancelable(false);
			this.progressDialog.setMax(maxProgress);
			this.progressDialog.incrementProgressBy(0);
			this.progressDialog.show();
		}
	}
	
	/**
	 * Compares the first line of the bundled version file with the first line of the
	 * version file next to the extracted content.
	 *
	 * @return true if the bundled version is newer or nothing is stored on disk yet.
	 */
	private boolean needsUpdate(File targetDir) throws IOException
	{
		assert targetDir != null;
		
		BufferedReader assetReader = null;
		BufferedReader fileReader = null;
		
		try {
			// First line of the bundled version file is the version number.
			assetReader = this.openVersionReader();
			String assetVersionStr = assetReader.readLine();
			// An empty bundled version file means no update, so nothing is extracted.
			if (assetVersionStr == null) {
				return false;
			}
			// Parsed as a long and cut to int, so "12" gives 12. A non-numeric line throws
			// NumberFormatException rather than an IOException.
			int assetVersion = Long.valueOf(assetVersionStr).intValue();
			
			// The version file stored next to the extracted content.
			File focusedFile = new File(targetDir, this.versionFileName);
			if (!focusedFile.exists()) {
				return true;					// Nothing extracted yet
			}
			InputStream seenInputStream = new FileInputStream(focusedFile);
			fileReader = new BufferedReader(new InputStreamReader(seenInputStream));
			String fileVersionStr = fileReader.readLine();
			// An empty stored file counts as outdated.
			if (fileVersionStr == null) {
				return true;
			}
			int fileVersion = Long.valueOf(fileVersionStr).intValue();
			// Strictly greater: equal versions skip extraction, and a lower bundled version never
			// replaces a higher one.
			return assetVersion > fileVersion;
		} finally {
			if (assetReader != null)
				assetReader.close();
			if (fileReader != null)
				fileReader.close();
		}
	}
	
	/** Opens the version file from the assets with ACCESS_STREAMING. */
	private BufferedReader openVersionReader() throws IOException {
		// Looked up on every call; fails as a storage error once the Activity has been collected.
		Activity refer_activity = (Activity)this.activityReference.get();
		if (refer_activity == null)
			throw new IOException("activity collected");
		
		InputStream inputStream = refer_activity.getResources().getAssets().open(this.versionFileName, AssetManager.ACCESS_STREAMING);
		return new BufferedReader(new InputStreamReader(inputStream));
	}
	
	/**
	 * Walks the zip entries and compares each one's size and time with the file
	 * already extracted on disk.
	 *
	 * Outputs:
	 * - entryNames — ArrayList of zip entry paths that differ
	 * - totalBytes — total size of those entries, for the progress dialog
	 * - sizeUnknown — set if an entry has no known size
	 *
	 * @return true if any entry needs extracting.
	 */
	private boolean detectChangedEntries(File targetDir) throws IOException
	{
		assert targetDir != null;
		
		this.entryNames = new ArrayList();
		this.totalBytes = 0;
		ZipInputStream audioStream = null;
		
		try {
			// Open the zip asset.
			audioStream = this.openAssetZipStream();
			ZipEntry zipEntry = null;
			
			// ZipInputStream reads local headers only, so getSize() is -1 for entries whose sizes
			// are stored after their data.
			while ((zipEntry = audioStream.getNextEntry()) != null) {
				// Cancelling stops the scan with entryNames holding only the entries seen so far.
				if (this.isCancelled()) {
					audioStream.closeEntry();
					break;
				}
				// Directory entries are skipped; extraction creates parent directories as needed.
				if (zipEntry.isDirectory()) {
					audioStream.closeEntry();
					continue;
				}
				
				long zipEntrySize = zipEntry.getSize();
				String zipEntryPath = zipEntry.getName();
				
				if (zipEntrySize == -1) {
					// Size unknown: treat the entry as changed and flag sizeUnknown so the
					// progress dialog counts entries instead of bytes.
					this.entryNames.add(zipEntryPath);
					this.sizeUnknown = true;
					
				} else {
					// The entry differs if its size or its time differs from the extracted file.
					File extractedFile = new File(targetDir, zipEntryPath);
					// A missing file has length 0 and lastModified 0, so it counts as changed
					// unless the entry is empty and has time 0.
					long extractedSize = extractedFile.length();
					if (zipEntrySize != extractedSize) {
						this.entryNames.add(zipEntryPath);
						this.totalBytes += zipEntrySize;
					
					} else if (zipEntry.getTime() != extractedFile.lastModified()) {
						this.entryNames.add(zipEntryPath);
						this.totalBytes += zipEntrySize;
					}
				}
				
				audioStream.closeEntry();
			}
		} finally {
			if (audioStream != null) {
				audioStream.close();
			}
		}
		
		return !this.entryNames.isEmpty();
	}
	
	/** Opens the zip asset file with ACCESS_STREAMING. */
	private ZipInputStream openAssetZipStream() throws IOException {
		Activity refer_activity = (Activity)this.activityReference.get();
		if (refer_activity == null)
			throw new IOException("activity collected");
		
		InputStream inputStream = refer_activity.getResources().getAssets().open(this.zipAssetPath, AssetManager.ACCESS_STREAMING);
		return new ZipInputStream(inputStream);
	}
	
	/**
	 * Extraction loop — iterates through the zip and writes every entry listed
	 * in {@link #entryNames}. Each entry is copied through a 1024-byte buffer into
	 * {@code targetDir/<entryName>}, made readable and writable for everyone and
	 * given the entry time as lastModified so later runs of
	 * {@link #detectChangedEntries} compare cleanly.
	 *
	 * Progress publishing: when {@link #sizeUnknown} is true we publish 1 per entry.
	 * Otherwise we accumulate the bytes written and publish them whenever more
	 * than 32 KiB have piled up, and the remainder at the end.
	 */
	private void extractChangedEntries(File targetDir) throws IOException
	{
		assert targetDir != null;
		assert this.entryNames != null;
		assert !this.entryNames.isEmpty();
		
		ZipInputStream audioStream = null;
		int totalFileSize = 0;		// Bytes written since the last published progress
		
		try {
			// Open the zip asset as a stream.
			audioStream = this.openAssetZipStream();
			ZipEntry zipEntry = null;
			
			while ((zipEntry = audioStream.getNextEntry()) != null) {
				if (this.isCancelled()) {
					audioStream.closeEntry();
					break;
				}
				if (zipEntry.isDirectory()) {
					audioStream.closeEntry();
					continue;
				}
				
				// Membership in entryNames is a linear scan for every entry.
				String zipEntryPath = zipEntry.getName();
				// Skip entries that are already up to date.
				if (!this.entryNames.contains(zipEntryPath)) {
					audioStream.closeEntry();
					continue;
				}
				
				File extractedFile = new File(targetDir, zipEntryPath);
				if (!extractedFile.getParentFile().exists()) {
					extractedFile.getParentFile().mkdirs();
				}
				// Remove the old file before writing the new one.
				if (extractedFile.exists()) {
					extractedFile.delete();
				}
				
				FileOutputStream contentStream = null;
				try {
					int extractedFileSize;
					byte[] preamble;
					contentStream = new FileOutputStream(extractedFile);
					preamble = new byte[1024];		// Copy buffer
		 			// read() returns -1 at the end of the current entry, not of the whole zip.
		 			while ((extractedFileSize = audioStream.read(preamble, 0, preamble.length)) != -1)
		 			{
		 				contentStream.write(preamble, 0, extractedFileSize);
		 				// With unknown sizes this stays 0, so no byte progress is published.
		 				int contentFileSize = totalFileSize;
		 				if (!this.sizeUnknown) {
		 					contentFileSize = totalFileSize + extractedFileSize;
		 					// Example: with full 1024-byte reads nothing is published until the
		 					// 33rd read brings the count to 33792. That is published and the count
		 					// resets to 0.
		 					if (32768 < contentFileSize) {
		 						this.publishProgress(new Integer[] { contentFileSize });
		 						contentFileSize = 0;
		 	    			}
		 				}
		 				// The remainder carries over into the next entry, so small files are
		 				// batched into one update.
		 				totalFileSize = contentFileSize;
		 			}
		 			contentStream.close();
		    		if (this.sizeUnknown) {
		    			// One unit per file, matching the max taken from entryNames.size().
		    			this.publishProgress(new Integer[] { 1 });
		    		}
		 		} finally {
		 			if (contentStream != null) {
		 				contentStream.close();
		 			}
		 		}
				
				// Give the file the entry time so the next comparison finds it up to date.
				extractedFile.setReadable(true, false);
		 		extractedFile.setWritable(true, false);
		 		// Set after the stream is closed, so no later write moves the time that the next
		 		// scan compares.
		 		extractedFile.setLastModified(zipEntry.getTime());
		 		audioStream.closeEntry();
			}
			
			// Publish the bytes written since the last progress update.
			if (!this.sizeUnknown && totalFileSize > 0) {
				// Sends what is left below the 32 KiB threshold so the bar can reach totalBytes.
				this.publishProgress(new Integer[] { totalFileSize });
			}
		} finally {
			if (audioStream != null) {
				audioStream.close();
			}
		}
	}
	
	// ---- Cleanup ----
	
	/** Dismisses the preparing and extraction progress dialogs, if they are showing. */
	private void dismissProgressDialog()
	{
		if (this.preparingDialog != null) {
			this.preparingDialog.dismiss();
			this.preparingDialog = null;
		}
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
	}
	
	// ---- AsyncTask Lifecycle ----
	
	@Override
	protected Object doInBackground(Object... params)
	{
		// Result is always null; onPostExecute reports errorCode instead.
		return this.runExtraction();
	}
	
	@Override
	protected void onCancelled()
	{
		this.dismissProgressDialog();
		// AsyncTask runs only one of onCancelled and onPostExecute, so the Handler gets one
		// message.
		if (this.callbackHandler != null) {
			this.callbackHandler.sendEmptyMessage(1);
		}
		// Dropped so the finished task no longer holds the Handler.
		this.callbackHandler = null;
		this.zipAssetPath = null;
		this.targetDirPath = null;
	}
	
	@Override
	protected void onPostExecute(Object result)
	{
		this.dismissProgressDialog();
		if (this.callbackHandler != null) {
			this.callbackHandler.sendEmptyMessage(this.errorCode);
		}
		this.callbackHandler = null;
		this.zipAssetPath = null;
		this.targetDirPath = null;
	}
	
	@Override
	protected void onProgressUpdate(Object[] values)
	{
		// The cast holds because every publishProgress call here passes an Integer[], which
		// arrives unchanged.
		Integer[] progress = (Integer[])values;
		if (!this.progressEnabled)
			return;
		if (this.isPreparing) {
			if (this.preparingDialog == null) {
				Activity activity = (Activity)this.activityReference.get();
				if (activity == null)
					return;
				if (activity.isFinishing())
					return;
				this.preparingDialog = new ProgressDialog(activity);
				this.preparingDialog.setTitle(this.dialogTitle);
				this.preparingDialog.setMessage(this.dialogMessage);
				this.preparingDialog.setIndeterminate(false);
				// 0 is STYLE_SPINNER.
				this.preparingDialog.setProgressStyle(0);
				this.preparingDialog.setCancelable(false);
				this.preparingDialog.show();
			}
		}
		else if (this.isExtracting) {
				// The update that creates the dialog adds no value. While the Activity is gone or
				// finishing, no dialog is made and each later update only retries.
				if (this.progressDialog == null) {
					// First call during extraction — show the progress dialog, counting entries or bytes.
					if (this.sizeUnknown) {
					this.showProgressDialog(this.entryNames.size());
				} else {
					this.showProgressDialog((int)this.totalBytes);
				}
				} else if (progress.length > 0) {
					// Update the progress bar; a queued dialog-creating update carries no value.
					this.progressDone = progress[0].intValue() + this.progressDone;
					{
						if (this.progressDialog != null) {
						this.progressDialog.setProgress(this.progressDone);
						}
					}
				}
		}
	} 
}
