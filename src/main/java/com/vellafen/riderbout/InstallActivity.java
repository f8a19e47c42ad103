/*
 * Shows a GL surface at startup and installs game data before the title scene opens. The renderer
 * is built with a StatusHandler for this activity, and the extraction task with an InstallHandler,
 * so both can report back here. startInstall saves the texture format and GPU names when the
 * format changed, then extracts data.zip into external storage on a background task. When external
 * storage is missing, an alert offers only an exit. startMainActivity sets the title scene,
 * launches the main screen and closes this one.
 */
package com.vellafen.riderbout;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.os.Bundle;
import android.opengl.GLSurfaceView;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;

public class InstallActivity extends Activity {
	//サーフェイス宣言
	private GLSurfaceView glView;
	
	String externalFilesPath = null; //!< 外部のファイルパス
	String externalCachePath = null; //!< 外部のキャッシュパス
	
	/**
	 * Set by the first startInstall call so that later calls do nothing; onCreate resets it.
	 */
	boolean installStarted = false; //!< インストールが開始されたか
	
	static void noop() {
	}
	
	//タイトルシーンでメイン画面を起動する
	void startMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		// The scene is set before startActivity, so it is already in place when MainActivity
		// starts.
		BNSAApplication.setCurrentScene(MainActivity.SceneType.kTitle);
		startActivity(intent);
		finish();
	}
	
	//OKボタンのみのアラートを表示する
	void showAlert(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", new FinishOnClickListener(this));
		builder.setCancelable(false);
		builder.create().show();
	}
	
	//テクスチャ形式とGPU情報を保存し、データのインストールを開始する
	void startInstall(String texFormat, String gpuName, String gpuVendorName) {
		if (!installStarted) {
			installStarted = true;
			
			// An empty format skips saving. Otherwise the preferences are rewritten only when no
			// format is stored or the stored one differs; for example, stored A and new B writes
			// B. The GPU name and vendor are added only when non-empty, so older values are kept
			// otherwise.
			if (!texFormat.equals("")) {
				SharedPreferences sharedPreferences = getSharedPreferences("com.vellafen.riderbout", MODE_PRIVATE);
				String savedFormat = sharedPreferences.getString("tex_format", null);
				if (savedFormat == null || !savedFormat.equals(texFormat)) {
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("tex_format", texFormat);
					if (gpuName != null && !gpuName.equals("")) {
						editor.putString("gpu_name", gpuName);
					}
					if (gpuVendorName != null && !gpuVendorName.equals("")) {
						editor.putString("gpu_vendor_name", gpuVendorName);
					}
					// commit writes synchronously, so the values are stored before the extraction
					// starts.
					editor.commit();
				}
			}
			
			File externalFilesDir = getExternalFilesDir(null);
			File externalCacheDir = getExternalCacheDir();
			// The cache path is optional and stays null when unavailable. Only the files directory
			// decides whether the install can go on.
			if (externalCacheDir != null) {
				externalCachePath = externalCacheDir.toString();
			}
			if (externalFilesDir != null) {
				externalFilesPath = externalFilesDir.toString();
				// The task receives the zip name, the version file name from resources, the target
				// directory, the result handler and the dialog texts. It is started with no
				// parameters.
				new AssetExtractTask(this, "data.zip", getString(R.string.data_version_file), externalFilesPath,
						new InstallHandler(this), getString(R.string.alert_title),
						getString(R.string.install_dialog_msg_check),
						getString(R.string.install_dialog_msg_install)).execute(new Void[0]);
			} else {
				//外部ストレージが使えない
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.alert_title);
				builder.setMessage(R.string.install_storage_error);
				builder.setPositiveButton("OK", new ExitOnClickListener(this));
				builder.setCancelable(false);
				builder.create().show();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//タイトル非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//フルスクリーン化
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		installStarted = false;
		
		BNSAApplication.setCurrentActivityName(getLocalClassName());
		
		//サーフェイスを生成
		glView = new GLSurfaceView(this);
		GLSurfaceRenderer renderer = new GLSurfaceRenderer(this, this, new StatusHandler(this));
		
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		// reqGlEsVersion packs the major version into the high 16 bits, so 0x20000 is OpenGL ES
		// 2.0. Below that, the client version is left at its default.
		if (info.reqGlEsVersion >= 0x20000) {
			glView.setEGLContextClientVersion(2);
		}
		
		//レンダラーのセット
		glView.setRenderer(renderer);
		
		//レンダーモードをRENDERMODE_WHEN_DIRTYにセットする。
		//描画要求があった時のみ描画が実行される。
		glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		
		//サーフェイスをアクティビティに追加する
		setContentView(glView);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The GL view must follow the activity's pause and resume so its render thread stops and
		// restarts with the activity.
		glView.onPause();
	}
	//アプリ再稼働
	@Override
	public void onResume(){
		super.onResume();
		glView.onResume();
	}
}
