/*
 * Scans QR codes from the camera preview and hands the result to BNSAWebActivity. onCreate picks a
 * back camera, or failing that a front one; with neither, it opens the binder URL and finishes.
 * onResume opens the camera and chooses a preview size and a screen-to-preview scale. The
 * SurfaceHolder callbacks attach, start and stop the preview, and a tap starts autofocus and
 * installs the preview callback. Each frame is cropped to the R.id.target view and decoded as QR
 * only; on success the text is sent as the code parameter, and onPause releases the camera.
 */
package com.vellafen.riderbout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;

import java.io.IOException;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 
 * QR 用アクティビティー
 * 
 */
public class QrActivity extends Activity
		implements Camera.AutoFocusCallback, Camera.PreviewCallback, SurfaceHolder.Callback {

	// 実装ソース内でしか参照されない場合は private にしておくこと

	private final String TAG = "QrActivity";

	// カメラ
	private Camera mCamera; // カメラ

	// プレビュー
	private SurfaceView mPreviewView; // プレビュー
	/**
	 * Keeps startPreview from reapplying parameters to a preview that is already running; cleared
	 * when onPause releases the camera.
	 */
	private boolean mPreviewStarted = false; // プレビューが始まっているか

	// プレビューサイズとレンダリングビューのサイズ比
	private Point mPreviewSize; // プレビューサイズ
	private Point mScreenSize; // スクリーンサイズ
	/**
	 * Preview pixels per screen pixel, measured along the preview's sensor-oriented axes; 1.0 on
	 * an exact size match.
	 */
	private float mScaleX; // レンダリングビューとの比
	private float mScaleY; // レンダリングビューとの比

	// フラグ
	private boolean mPreviewCallbackSet = false; // プレビューコールバックを設定済みか
	/**
	 * Lets onResume know the surface already exists, so that it can attach and start the preview
	 * itself when no new surfaceCreated will arrive.
	 */
	private boolean mIsSurfaceReady; // サーフェスが使用可能か
	private boolean mIsFocusing; // オートフォーカス実行中か

	/**
	 * Stays -1 when no back or front camera is found, which makes onCreate leave for the web view.
	 */
	private int mCameraId = -1; // カメラ ID を保持

	// -------------------------------------------------------------------------
	// フレームワーク
	// -------------------------------------------------------------------------

	// 画面サイズ計算用
	private boolean isPortrait() {
		// A square screen counts as landscape, because the width must be strictly smaller than the
		// height.
		return ((mScreenSize != null) && (mScreenSize.x < mScreenSize.y));
	}

	// プレビュー開始
	private void startPreview() {
		// 未開始の場合は開始
		if ((mCamera != null) && !mPreviewStarted) {
			// The preview size must be applied before startPreview. mCamera is only non-null once
			// onResume has also set mPreviewSize.
			Camera.Parameters parameters = mCamera.getParameters();
			parameters.setPreviewSize(mPreviewSize.x, mPreviewSize.y);
			mCamera.setParameters(parameters);
			// 縦画面の場合
			if (isPortrait())
				mCamera.setDisplayOrientation(90);
			// プレビュー開始
			mCamera.startPreview();
			mPreviewStarted = true;
		}
	}

	// -------------------------------------------------------------------------
	// 派生クラスとするもの
	// -------------------------------------------------------------------------

	// ---- サーファスホルダーコールバック[SurfaceHolder.Callback]

	// サーファスが作成された際に呼び出される
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// サーファスが使用可能な状態になっている
		mIsSurfaceReady = true;
		// The preview display has to be attached before startPreview can show frames; when there
		// is no camera yet, onResume attaches it later.
		try {
			// プレビュー描画先を指定
			if (mCamera != null)
				mCamera.setPreviewDisplay(holder);
		} catch (IOException exception) {}
	}

	// サーファスのサイズが変更された際に呼び出される
	@Override
	public void surfaceChanged(
			SurfaceHolder holder,
			int format,
			int width,
			int height
			){
		// プレビュー開始
		startPreview();
	}

	// サーファスが破棄された際に呼び出される
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// サーファスが使用不可能な状態になった
		mIsSurfaceReady = false;
		// プレビュー停止
		if (mCamera != null)
			mCamera.stopPreview();
	}

	// ---- カメラプレビューコールバック[Camera.PreviewCallback]

	// プレビューからの画像が取得された際に呼び出される
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		
		// レイアウトの [target. 要素を取得
		View targetView = findViewById(R.id.target);
		// プレビューとスクリーンのサイズ比でターゲットの位置とサイズを換算
		float targetX, targetY, targetWidth, targetHeight;

		targetX = targetView.getLeft()      * mScaleX;
		targetY = targetView.getTop()       * mScaleY;
		targetWidth = targetView.getWidth() * mScaleX;
		targetHeight = targetView.getHeight()* mScaleY;

		// プレビューの大きさと表示領域の大きさの比率をかけてターゲットのサイズ
		// を計算
		int rectLeft, rectTop, rectWidth, rectHeight;

		// 縦画面場合座標の比率も反対に変更
		if (isPortrait()) {
			// setDisplayOrientation rotates only what is shown, not the frame bytes, which stay in
			// sensor landscape order. So in portrait the target's top becomes the crop's left and
			// its height becomes the crop's width. Example: with a 1280x720 preview on a 1080x1920
			// screen, both scales are 0.667, and a target at left 140, top 560, 800x800 gives a
			// 533x533 crop at 373, 93.
			rectLeft = (int) (targetView.getTop() * mScaleX);
			rectTop = (int) (targetView.getLeft() * mScaleY);
			rectWidth = (int) (targetView.getHeight() * mScaleX);
			rectHeight = (int) (targetView.getWidth() * mScaleY);
		} else {
			// In landscape the axes are kept as laid out. The crop rectangle has to fit inside the
			// mPreviewSize frame for PlanarYUVLuminanceSource to accept it.
			rectLeft = (int) (targetView.getLeft() * mScaleX);
			rectTop = (int) (targetView.getTop() * mScaleY);
			rectWidth = (int) (targetView.getWidth() * mScaleX);
			rectHeight = (int) (targetView.getHeight() * mScaleY);
		}

		// プレビューの画像データとターゲット枠のサイズからビットマップソース
		// の生成
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(
				data,
				mPreviewSize.x,
				mPreviewSize.y,
				rectLeft,
				rectTop,
				rectWidth,
				rectHeight,
				false
				);

		// デコード用設定情報
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// デコードに使用するバイナリビットマップの作成
		BinaryBitmap bitmap = new BinaryBitmap(
				new com.google.zxing.common.HybridBinarizer(source)
				);
		// デコーダーの生成
		MultiFormatReader reader = new MultiFormatReader();

		// NotFoundException, thrown when a frame holds no readable code, is ignored. The callback
		// stays installed, so the next preview frame is tried.
		try {

			// バーフォーマットの設定
			Vector<BarcodeFormat> barformats =
					new Vector<BarcodeFormat>(
							Arrays.asList(
									BarcodeFormat.QR_CODE
									)
							);
			// Restricts MultiFormatReader to QR_CODE.
			hints.put(DecodeHintType.POSSIBLE_FORMATS, barformats);
	
			// 画像のデコード
			Result result = reader.decode(bitmap, hints);
			
			if (result.getText() != null) {
				String url = result.getText();
				// プレビューコールバックの解除
				mCamera.setPreviewCallback(null);
				mPreviewCallbackSet = false;
				// ウェブアクティビティー起動
				Intent intent = new Intent(this, BNSAWebActivity.class);
				// The scanned text is URL-encoded as UTF-8 before it becomes the code query value;
				// for example, a b&c becomes a+b%26c.
				url = URLEncoder.encode(url, "utf-8");
				url = GameUrls.getQrCodeResultUrl() + "?code=" + url;
				if ((url != null) && !url.equals("")) {
					intent.putExtra("method", "GET");
					intent.putExtra("url", (Serializable) new SerializableUrl(url));
				}
				startActivity(intent);
				overridePendingTransition(0, 0);
				finish();
			}

		} catch (com.google.zxing.NotFoundException e) {
			// 読み取れなかった場合は何もしない

		} catch (Exception e) {
		}
	}

	// ---- カメラフォーカスコールバック[Camera.AutoFocusCallback]

	// フォーカスが完了した際に呼び出される
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		if (success) {
			Camera focusedCamera = mCamera;
		}
		// Cleared on success and on failure alike, so the next tap can start another autofocus.
		mIsFocusing = false;
	}

	// -------------------------------------------------------------------------
	// コンストラクタ/デストラクタ
	// -------------------------------------------------------------------------

	// アクティビティー生成
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 画面全体設定
		requestWindowFeature(Window.FEATURE_NO_TITLE); // タイトルなし
		// requestWindowFeature has to run before setContentView, which comes later in this method.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); // フル画面

		BNSAApplication.setCurrentActivityName(this.getLocalClassName());

		// 初期化
		int numberOfCameras = Camera.getNumberOfCameras();
		int tempBackCameraId = -1;
		int tempFrontCameraId = -1;
		// When several cameras face the same way, the one with the highest index is chosen.
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				tempBackCameraId = i;
			} else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				tempFrontCameraId = i;
			}
		}
		mCameraId = tempBackCameraId;
		// Falls back to a front camera only when no back camera exists.
		if (mCameraId == -1) {
			mCameraId = tempFrontCameraId;
		}
		
		// カメラIDが設定されていなかった場合はカメラが無いと判断する
		if (mCameraId == -1) {
			// ウェブアクティビティー起動
			Intent intent = new Intent(this, BNSAWebActivity.class);
			// Without a camera, the binder URL is opened instead; the method and url extras are
			// added only when that URL is non-empty.
			String url = GameUrls.getBinderUrl();
			if ((url != null) && !url.equals("")) {
				intent.putExtra("method", "GET");
				intent.putExtra("url", (Serializable) new SerializableUrl(url));
			}
			startActivity(intent);
			overridePendingTransition(0, 0);
			finish();
		} else {
			// 画面設定
			setContentView(R.layout.activity_qr);

			// プレビューを設定
			mPreviewView = (SurfaceView) findViewById(R.id.preview);
			// サーフェスホルダーを設定
			SurfaceHolder holder = mPreviewView.getHolder();
			// プッシュバッファーの生成。
			// ※Android3.0 以上は不要のため処理を行わない
			if (android.os.Build.VERSION.SDK_INT < 11)
				holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			// サーフェスコールバック処理を設定
			holder.addCallback(this);
			// 状態の初期化
			mIsFocusing = false;
			mIsSurfaceReady = false;

			// キャンセルボタン
			Button cancelButton = (Button) findViewById(R.id.buttonCancel);
			// ボタンデリゲートを登録
			cancelButton.setOnClickListener(new WebLinkClickListener(this));
		}

	}

	// アクティビティー消滅
	@Override
	protected void onPause() {
		// The camera is released while the activity is paused. Because mPreviewStarted is also
		// cleared, the next startPreview reapplies the parameters to the camera that onResume
		// reopens.
		super.onPause();
		// カメラが解放されていない場合解放
		if (mCamera != null) {
			// コールバックからのデコード処理を停止するため nil に設定
			mCamera.setPreviewCallback(null);
			// カメラの解放
			mCamera.release();
			mCamera = null;
			// プレビュー未開始
			mPreviewStarted = false;
			// The next camera gets its callback and focus from the next tap.
			mPreviewCallbackSet = false;
			mIsFocusing = false;
		}
	}

	// アクティビティーレジューム
	@Override
	protected void onResume() {
		super.onResume();
		mCamera = Camera.open(mCameraId);
		// カメラが取得できてる場合のみ処理続行
		if (mCamera != null) {
			// 状態を取得
			Camera.Parameters camParams = mCamera.getParameters();

			// プレビューサイズ一覧を取得
			List<Camera.Size> sizes = camParams.getSupportedPreviewSizes();
			// The sort runs on a copy, so the list returned by the parameters is left as it is.
			sizes = new ArrayList<Camera.Size>(sizes); // ソートできるように変換
			// プレビューサイズをソート
			Collections.sort(sizes, new PreviewSizeComparator(this));

			// スクリーンサイズを取得
			int screenWidth = 0, screenHeight = 0;
			// 0x0D is API level 13, where Display.getSize appeared; older levels use getWidth and
			// getHeight.
			if (android.os.Build.VERSION.SDK_INT >= 0x0D) {
				Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				screenWidth = size.x;
				screenHeight = size.y;
			} else {
				Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				Point size = new Point();
				size.x = display.getWidth();
				size.y = display.getHeight();
				screenWidth = size.x;
				screenHeight = size.y;
			}
			mScreenSize = new Point(screenWidth, screenHeight);

			// 150400 <= 幅 * 高さ <= 921600
			// を満たすサイズのうち、スクリーンサイズと一致するもの、
			// なければレンダリングビューのアスペクト比に最も近いものを探す。

			Point pointFound = null;
			boolean sizeMatched = false;
			boolean isPortrait = isPortrait();
			float aspect_target = (float) screenWidth / (float) screenHeight;
			float aspect_min = Float.POSITIVE_INFINITY, aspect;
			for (Camera.Size s : sizes) {
				int width = s.width, height = s.height;
				int resolution = width * height;
				int width_, height_;
				// Only sizes from 150400 to 921600 pixels are considered. For example, 640x480
				// (307200) and 1280x720 (921600) pass, while 320x240 (76800) and 1920x1080
				// (2073600) are skipped.
				if ((resolution < 150400) || (resolution > 921600))
					continue;
				// Camera sizes are in sensor landscape order, so in portrait they are swapped
				// before being compared with the screen.
				if (isPortrait) {
					width_ = height;
					height_ = width;
				} else {
					width_ = width;
					height_ = height;
				}
				if ((width_ == screenWidth) && (height_ == screenHeight)) {
					mPreviewSize = new Point(width, height);
					mScaleX = (float) 1.0;
					mScaleY = (float) 1.0;
					sizeMatched = true;
					break;
				}
				// Otherwise the size whose aspect ratio is closest to the screen's is kept, and on
				// a tie the earlier size in sorted order stays. Example: a 1920x1080 screen has a
				// ratio of 1.778, so 1280x720 differs by 0 and 640x480 by 0.444.
				aspect = Math.abs((float) width_ / (float) height_ - aspect_target);
				if (aspect < aspect_min) {
					aspect_min = aspect;
					pointFound = new Point(width, height);
				}
			}

			// 一致するサイズが無かった場合のみ選んだサイズと比率を設定
			if (!sizeMatched) {
				// 該当するサイズが見つからなければデフォルトのプレビューサイズを用いる
				if (pointFound == null) {
					// When no size falls in range, the camera's current preview size is used.
					Camera.Size sizeFound = camParams.getPreviewSize();
					pointFound = new Point(sizeFound.width, sizeFound.height);
				}

				mPreviewSize = pointFound;

				if (isPortrait) {
					// Portrait divides by the swapped screen sides: a 1280x720 preview on a
					// 1080x1920 screen gives 1280/1920 and 720/1080, both 0.667.
					mScaleX = (float) mPreviewSize.x / (float) screenHeight;
					mScaleY = (float) mPreviewSize.y / (float) screenWidth;
				} else {
					mScaleX = (float) mPreviewSize.x / (float) screenWidth;
					mScaleY = (float) mPreviewSize.y / (float) screenHeight;
				}
			}

			// If the surface outlived the pause, surfaceCreated will not run again, so the new
			// camera is attached and the preview started here.
			if (mIsSurfaceReady) {
				surfaceCreated(mPreviewView.getHolder());
				startPreview();
			}
		}
	}

	// タッチイベント
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// フォーカスをかけていない状態なら、かける
		if (!mIsFocusing && (mCamera != null) &&
				event.getAction() == MotionEvent.ACTION_DOWN) {
			// Each ACTION_DOWN while no autofocus is running starts one. The preview callback is
			// installed on the first such tap, so decoding only begins after the user touches the
			// screen.
			mIsFocusing = true;
			// オートフォーカス開始
			mCamera.autoFocus(this);
			if (!mPreviewCallbackSet) {
				mCamera.setPreviewCallback(this);
				mPreviewCallbackSet = true;
			}
		}
		return super.onTouchEvent(event);
	}
}
