/*
 * Shows a full-screen notice at launch. It queues background downloads of several asset categories
 * and stops any BGM before moving on. The asset loader is taken from the application and created
 * on first use. A Timer then runs NoticeTransitionTask after three seconds to move to the next
 * screen. onDestroy cancels that timer, so a destroyed screen cannot trigger the transition.
 */
package com.vellafen.riderbout;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import java.util.Timer;

public class BNSANoticeActivity extends Activity
{
	private Timer transitionTimer;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		BNSAApplication.setCurrentActivityName(getLocalClassName());
		
		setContentView(R.layout.notice);
		
		//起動ダウンロードチェック
		BNSAApplication application = (BNSAApplication) getApplication();
		CatalogDownloader assetLoader = application.getAssetLoader();
		if(null == assetLoader){
			assetLoader = application.initAssetLoader();
		}
		if(null != assetLoader){
			assetLoader.requestDownload("card", 400, true);
			assetLoader.requestDownload("card_l", 50, true);
			assetLoader.requestDownload("char", 400, true);
			assetLoader.requestDownload("char_s", 100, true);
			assetLoader.requestDownload("bout_bg", 10, true);
			assetLoader.requestDownload("town_map", 20, true);
			assetLoader.requestDownload("banner/campaign", 20, true);
			assetLoader.requestDownload("banner/event", 8, true);
		}
		
		//BGMを止める
		SoundPlayer soundManager = ((BNSAApplication) getApplication()).getSoundManager();
		if (soundManager != null) {
			soundManager.stopBgm();
		}
		
		// This guard cancels any timer that is already set, so the transition is never scheduled
		// twice on the same instance.
		if (null != transitionTimer) {
			transitionTimer.cancel();
			transitionTimer = null;
		}
		//3秒後に次の画面へ遷移する
		transitionTimer = new Timer();
		// The Handler is created here on the main thread, which lets the task post its work back
		// to that thread from the timer thread.
		transitionTimer.schedule(new NoticeTransitionTask(BNSANoticeActivity.this, BNSANoticeActivity.this, new Handler()), 3000);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// A screen that is gone moves nowhere.
		if (null != transitionTimer) {
			transitionTimer.cancel();
			transitionTimer = null;
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}
	
}
