/*
 * Declares the JNI entry points of the jniproxy native library. These are static methods that Java
 * code calls to pass lifecycle steps, window and surface sizes, frame updates, touches, level
 * changes, and the results of downloads, HTTP requests and sound requests into native code. The
 * class holds no state; every method body lives in the library.
 */
package com.vellafen.riderbout;

/**
 * 
 * ネイティブライブラリーブリッジ
 * 
 */
public class Native {

	// 実装ソース内でしか参照されない場合は private にしておくこと

	// -------------------------------------------------------------------------
	// ライブラリーロード
	// -------------------------------------------------------------------------

	static {
		// Runs once, when the class is first initialized, so the library is loaded before any
		// native method here can be called. If the library cannot be found, initialization fails
		// with UnsatisfiedLinkError.
		System.loadLibrary("jniproxy");
	}

	// -------------------------------------------------------------------------
	// フレームワーク
	// -------------------------------------------------------------------------

	public static native void notifyAction(String action);

	public static native void notifyDownloadResult(
			Object userData,
			int error,
			String filename
			);

	public static native void notifyHttpConnectionResult(
			int result,
			String response,
			int responseLength
			);

	public static native void notifyTargetResult(
			Object userData,
			String path
			);

	public static native void notifySoundResult(
			Object userData,
			int type
			);

	public static native void notifyPathSoundResult(
			Object userData,
			String path
			);

	public static native void initialize();

	public static native void terminate();

	public static native void resetWindow();

	public static native void initializeWindow(
			int width,
			int height,
			int colorSpace
			);

	public static native void finalizeWindow();

	public static native void surfaceCreated();

	public static native void surfaceChanged(
			int width,
			int height
			);

	public static native void loadApplication();

	public static native void bindAssetManager(
			String path,
			String archive
			);

	public static native void bindMainActivity(Object obj);

	public static native void resolveJavaMethod();

	public static native void updateFrame();

	public static native void paintWindow();

	/**
	 * Takes the same id, x and y values that MainView captures for each pointer.
	 */
	public static native void beginTouches(
			int id,
			int x,
			int y
			);

	public static native void endTouches(
			int id,
			int x,
			int y
			);

	public static native void moveTouches(
			int id,
			int x,
			int y
			);

	public static native void cancelTouches();

	public static native void startLevel(int level);

	public static native void endLevel();

	public static native void notifyActiveApp();

}
