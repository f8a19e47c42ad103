/*
 * Trims one subdirectory of the external download cache, either by deleting it whole or by
 * deleting its oldest hash/data file pairs. trimCache resolves the directory. When a count is
 * given and timing is requested, it reads the timestamp from the second line of each .hash file,
 * sorts the resulting CacheEntry objects newest first with CacheEntryComparator, and deletes the
 * older pairs. These timestamps are the ones FileDownloadTask writes as the second line of its
 * .hash files. The context passed to the constructor is needed to find the external cache
 * directory.
 */
package com.vellafen.riderbout;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

public final class DownloadCache {
	Context context = null;
	String rootDir = null;

	DownloadCache(Context ctx) {
		context = ctx;
	}

	/**
	 * Deletes depth-first, children before their directory, and stops at the first failed
	 * deletion, returning false and leaving the remaining entries in place.
	 */
	private static boolean deleteRecursive(File target) {
		if (target.isDirectory()) {
			String[] children = target.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteRecursive(new File(target, children[i]));
				if (!success) {
					return false;
				}
			}
		}

		return target.delete();
	}

	// ディレクトリまたは数を指定してキャッシュデータを削除
	public final boolean trimCache(String targetDir, int count, boolean isTime) {
		// Returns true when the directory is within the count or its older pairs were deleted, the
		// result of the whole-directory delete otherwise, and false when the target is not a
		// directory.
		String externalPath = "";

		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File externalDir = context.getExternalCacheDir();
			if (externalDir != null) {
				// The target becomes <external cache>/download/<targetDir>.
				externalPath = externalDir.getAbsolutePath() + File.separator
						+ "download";
			}
		}

		String targetPath = externalPath + File.separator + targetDir;
		File targetFullDir = new File(targetPath);

		if (targetFullDir.isDirectory()) {
			File[] children = targetFullDir.listFiles(); // 指定されたキャッシュディレクトリにあるデータの一覧

			// When count is zero or negative, or isTime is false and the directory is over the
			// count, control falls through to deleting the whole directory.
			if (count > 0) {
				// 指定数以内であれば無処理
				if (children.length <= count) {
					return true;
				}

				// 時間を考慮する場合
				if (isTime) {
					ArrayList<CacheEntry> listForSort = new ArrayList<CacheEntry>(); // キャッシュファイルをソートするためにハッシュファイルを収集

					hash_loop: for (int num = 0; num < children.length; num++) {
						File fileForSort = children[num]; // 今回検証するデータファイル

						// ハッシュファイルのみ対象とする
						String fileName = fileForSort.getName(); // ファイル名
						// Splitting on a literal dot with limit 0 drops trailing empty strings, so
						// "bg.png.hash" gives ["bg", "png", "hash"] and is accepted.
						String[] fileNameSplit = fileName.split("\\.", 0);
						if (fileNameSplit.length > 1
								&& fileNameSplit[fileNameSplit.length - 1]
										.equals("hash")) {
							// ハッシュファイルに含まれる最終更新時間を取得
							String hashFilePath = fileForSort.getAbsolutePath(); // ハッシュファイル
							// replaceAll removes every ".hash" occurrence, so "bg.png.hash" maps
							// to the data file "bg.png" in the same directory.
							String dataFilePath = targetPath + File.separator
									+ fileName.replaceAll("\\.hash", ""); // キャッシュファイル
							Long lastModified = null; // 最終更新時間

							// The stream is closed however the read ends.
							try (FileInputStream fis = new FileInputStream(
										hashFilePath)) {
								InputStreamReader isr = new InputStreamReader(
										fis, "UTF-8");
								BufferedReader reader = new BufferedReader(isr);

								// 1行目はハッシュ情報
								reader.readLine();

								// 2行目は最終更新時間
								String lastModifiedString = reader.readLine();
								// A hash file without a second line adds no entry, so its pair is
								// neither ranked nor deleted.
								if (lastModifiedString != null) {
									lastModified = Long
											.parseLong(lastModifiedString);
									listForSort.add(new CacheEntry(hashFilePath,
											dataFilePath, lastModified));
								}

								reader.close();
								isr.close();
								fis.close();
							} catch (IOException | NumberFormatException e) {
								e.printStackTrace();
								// A hash file that cannot be read or parsed is skipped, and its
								// pair is kept.
								continue hash_loop;
							}
						}
					}

					Collections.sort(listForSort, new CacheEntryComparator());

					// Starting at count / 2 keeps that many newest pairs, about count files. For
					// example, count 10 with 12 pairs (24 files) keeps entries 0 to 4 and deletes
					// entries 5 to 11.
					for (int num = count / 2; num < listForSort.size(); num++) {
						CacheEntry fileFullPathsForSort = listForSort.get(num); // 今検証しているデータのフルパスを取得

						File hashFileForDelete = new File(
								fileFullPathsForSort.hashPath); // ハッシュデータファイルのFileオブジェクト
						// Return values of delete are not checked, and the method still returns
						// true below.
						hashFileForDelete.delete(); // ハッシュデータファイルを削除

						File dataFileForDelete = new File(
								fileFullPathsForSort.dataPath); // キャッシュデータファイルのFileオブジェクト
						dataFileForDelete.delete(); // キャッシュデータファイルを削除
					}

					return true;
				}
			}

			// ディレクトリごと削除
			return deleteRecursive(targetFullDir);
		}

		return false;
	}
}
