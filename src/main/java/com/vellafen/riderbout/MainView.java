/*
 * Hosts the game's OpenGL ES surface. initialize installs a context factory, an EGL config chooser
 * and a GameRenderer, and setSurfaceSize passes the size on to that renderer. Touch input becomes
 * Begin, Move, End and Cancel touch runnables, which queueEvent runs on the GL thread in the order
 * they arrived. In multi-touch mode every pointer is forwarded; otherwise a single pointer id is
 * tracked through mTouchActive and mActivePointerId. Changing the mode queues a
 * ResetTouchesRunnable.
 */
package com.vellafen.riderbout;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGL10;

/**
 * 
 * 描画ビュー
 * 
 */
public class MainView extends GLSurfaceView {

	// 実装ソース内でしか参照されない場合は private にしておくこと

	static int configDepthSize = 0;

	/**
	 * Last size passed to setSurfaceSize; these fields are static, so one value is shared by every
	 * MainView instance.
	 */
	private static int sSurfaceWidth = 0;
	private static int sSurfaceHeight = 0;

	// GL構成
	private EglConfigChooser mConfigChooser = null;

	// ゲームレンダラー
	private GameRenderer mRenderer = null;

	// マルチタッチを有効にしているか
	private boolean mEnabledMultiTouch = false;

	// タッチが有効か（落ち込み中か）
	boolean mTouchActive = false;

	// タッチに割り当てられているポインタID
	private int mActivePointerId = 0;

	// -------------------------------------------------------------------------
	// コンストラクタ/デストラクタ
	// -------------------------------------------------------------------------

	/**
	 * コンストラクタ
	 */
	public MainView(Context context) {
		// Opaque view: an RGB 565 config with no alpha, with depth and stencil sizes of 0 handed
		// to the chooser.
		super(context);
		initialize(false, 0, 0);
	}

	/**
	 * コンストラクタ
	 */
	public MainView(Context context, AttributeSet attributeset) {
		// Layout-inflation constructor with the same opaque 565 setup; the attributes only reach
		// the superclass.
		super(context, attributeset);
		initialize(false, 0, 0);
	}

	/**
	 * コンストラクタ
	 */
	public MainView(Context context, boolean translucent, int depth, int stencil) {
		// translucent selects an 8888 config and a translucent holder format; depth and stencil go
		// to the chooser unchanged.
		super(context);
		initialize(translucent, depth, stencil);
	}

	// -------------------------------------------------------------------------
	// フレームワーク
	// -------------------------------------------------------------------------

	// 溜まっている EGL エラーをすべて取り出す
	static void checkEglError(String prompt, EGL10 egl) {
		int error;
		// Each eglGetError call returns the current error and resets it to EGL_SUCCESS, so the
		// loop ends once nothing is pending.
		while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
			String.format("%s: EGL error: 0x%x", prompt, error);
		}
	}

	/**
	 * Order matters: GLSurfaceView rejects setEGLContextFactory and setEGLConfigChooser once
	 * setRenderer has started the render thread, so the renderer is set last.
	 */
	private void initialize(boolean translucent, int depth, int stencil) {
		// The holder gets the TRANSLUCENT format only together with the 8888 config, which is the
		// one with an alpha channel.
		if (translucent)
			// Translucent SurfaceView
			getHolder().setFormat(PixelFormat.TRANSLUCENT);

		// Setup the context factory.
		setEGLContextFactory(new EglContextFactory());

		// Choose an EGLConfig that matches the format of our surface
		// in our custom config chooser.
		mConfigChooser = translucent
				? new EglConfigChooser(8, 8, 8, 8, depth, stencil)
				: new EglConfigChooser(5, 6, 5, 0, depth, stencil);
		setEGLConfigChooser(mConfigChooser);

		mRenderer = new GameRenderer();
		setRenderer(mRenderer);
	}

	/**
	 * The renderer is updated only if initialize has already created it, but the static fields are
	 * written either way.
	 */
	public final void setSurfaceSize(int width, int height) {
		if (mRenderer != null)
			mRenderer.setViewSize(width, height);
		sSurfaceWidth = width;
		sSurfaceHeight = height;
	}

	// -------------------------------------------------------------------------
	// GLSurfaceView
	// -------------------------------------------------------------------------

	@Override
	public void onPause() {
		// GLSurfaceView.onPause pauses the render thread, and onResume resumes it; the owning
		// Activity has to forward its own onPause and onResume here.
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Always returns true, so the view keeps receiving the rest of each gesture even when no
	 * renderer exists and nothing is queued. Coordinates are cast to int, which drops fractions.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (mRenderer != null) {
			if (mEnabledMultiTouch) {
				// Multi-touch mode forwards every event without filtering; ACTION_OUTSIDE is
				// treated like a release.
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					queueEvent(new BeginTouchesRunnable(
							this,
							event.getPointerId(event.getActionIndex()),
							(int) event.getX(event.getActionIndex()),
							(int) event.getY(event.getActionIndex())
							));
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					queueEvent(new BeginTouchesRunnable(
							this,
							event.getPointerId(event.getActionIndex()),
							(int) event.getX(event.getActionIndex()),
							(int) event.getY(event.getActionIndex())
							));
					break;
				case MotionEvent.ACTION_MOVE:
					// ACTION_MOVE carries every pointer still down, so one move runnable is queued
					// per pointer, including pointers that did not move.
					for (int index = 0; index < event.getPointerCount(); index++)
						queueEvent(new MoveTouchesRunnable(
								this,
								event.getPointerId(index),
								(int) event.getX(index),
								(int) event.getY(index)
								));
					break;
				case MotionEvent.ACTION_POINTER_UP:
					queueEvent(new EndTouchesRunnable(
							this,
							event.getPointerId(event.getActionIndex()),
							(int) event.getX(event.getActionIndex()),
							(int) event.getY(event.getActionIndex())
							));
					break;
				case MotionEvent.ACTION_UP:
					queueEvent(new EndTouchesRunnable(
							this,
							event.getPointerId(event.getActionIndex()),
							(int) event.getX(event.getActionIndex()),
							(int) event.getY(event.getActionIndex())
							));
					break;
				case MotionEvent.ACTION_CANCEL:
					queueEvent(new CancelTouchesRunnable(this));
					break;
				case MotionEvent.ACTION_OUTSIDE:
					queueEvent(new EndTouchesRunnable(
							this,
							event.getPointerId(event.getActionIndex()),
							(int) event.getX(event.getActionIndex()),
							(int) event.getY(event.getActionIndex())
							));
					break;
				}
			} else {
				switch (event.getActionMasked()) {
				// Single-touch mode: the first pointer down becomes the tracked one.
				// mActivePointerId only has meaning while mTouchActive is true.
				case MotionEvent.ACTION_DOWN:
					{
						int id = event.getPointerId(event.getActionIndex());
						int x = (int) event.getX(event.getActionIndex());
						int y = (int) event.getY(event.getActionIndex());
						mTouchActive = true;
						mActivePointerId = id;
						queueEvent(new BeginTouchesRunnable(this, id, x, y));
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// A second finger is ignored while a touch is active; it is adopted only if
					// the tracked pointer has already been released.
					if (!mTouchActive) {
						int id = event.getPointerId(event.getActionIndex());
						int x = (int) event.getX(event.getActionIndex());
						int y = (int) event.getY(event.getActionIndex());
						mTouchActive = true;
						mActivePointerId = id;
						queueEvent(new BeginTouchesRunnable(this, id, x, y));
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (mTouchActive) {
						int id = mActivePointerId;
						// findPointerIndex returns -1 when the tracked id is absent from this
						// event, and in that case the move is dropped.
						int index = event.findPointerIndex(id);
						if (index >= 0) {
							int x = (int) event.getX(index);
							int y = (int) event.getY(index);
							queueEvent(new MoveTouchesRunnable(this, id, x, y));
						}
					}
					break;
				case MotionEvent.ACTION_POINTER_UP:
					if (mTouchActive) {
						int id = event.getPointerId(event.getActionIndex());
						// Only the tracked pointer's release ends the touch; lifting any other
						// finger queues nothing.
						if (mActivePointerId == id) {
							int x = (int) event.getX(event.getActionIndex());
							int y = (int) event.getY(event.getActionIndex());
							mTouchActive = false;
							queueEvent(
									new EndTouchesRunnable(this, id, x, y));
						}
					}
					break;
				case MotionEvent.ACTION_UP:
					if (mTouchActive) {
						int id = event.getPointerId(event.getActionIndex());
						if (mActivePointerId == id) {
							int x = (int) event.getX(event.getActionIndex());
							int y = (int) event.getY(event.getActionIndex());
							mTouchActive = false;
							queueEvent(
									new EndTouchesRunnable(this, id, x, y));
						}
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					// Cancel clears tracking unconditionally and queues a cancel that carries no
					// coordinates.
					mTouchActive = false;
					queueEvent(new CancelTouchesRunnable(this));
					break;
				case MotionEvent.ACTION_OUTSIDE:
					if (mTouchActive) {
						int id = event.getPointerId(event.getActionIndex());
						if (mActivePointerId == id) {
							int x = (int) event.getX(event.getActionIndex());
							int y = (int) event.getY(event.getActionIndex());
							mTouchActive = false;
							queueEvent(
									new EndTouchesRunnable(this, id, x, y));
						}
					}
					break;
				}
			}
		}

		return true;
	}

	// タッチ状態をリセット
	final void resetTouches() {
		// Clears single-touch tracking, so the next ACTION_POINTER_DOWN is accepted as a fresh
		// touch.
		mTouchActive = false;
	}

	/**
	 * マルチタッチの有効/無効設定
	 */
	public void setEnabledMultiTouch(boolean enabled) {
		// Only a real change queues a ResetTouchesRunnable; setting the current value again does
		// nothing.
		if (mEnabledMultiTouch != enabled) {
			mEnabledMultiTouch = enabled;
			queueEvent(new ResetTouchesRunnable(this));
		}
	}

}
