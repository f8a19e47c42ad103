/*
 * Shows a store screen with a loading animation while the in-app purchase flow runs through the
 * application's store contact. onCreate registers StoreActivityCallback with the contact and
 * initialises the mediator, and onActivityResult gives purchase results to the contact first.
 * openPaymentPage opens the web payment page at most once per instance, guarded by paymentPending.
 * The shared sound player follows the lifecycle: it is paused in onPause, started in onResume and
 * stopped in onStop.
 */
package com.vellafen.riderbout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.widget.ImageView;

public class BNSAStoreActivity extends Activity {
	
	static private final String TAG = BNSAStoreActivity.class.getSimpleName();
	private AnimationDrawable loadingAnimation;
	private SoundPlayer soundManager = null;
	
	/**
	 * True from onCreate until openPaymentPage first runs, which stops the web page from opening a
	 * second time.
	 */
	boolean paymentPending;
	
	final BNSAStore3Contact getStore3Contact() {
		return ((BNSAApplication)getApplication()).getStoreContact();
	}
	
	// 決済ページを一度だけ開く
	void openPaymentPage() {
		if (paymentPending) {
			Intent intent = new Intent(this, BNSAWebActivity.class);
			intent.putExtra("method", "GET");
			String url = "http://" + GameUrls.getHost() + "/payment";
			intent.putExtra("url", new SerializableUrl(url));
			startActivity(intent);
			paymentPending = false;
		}
	}
	
	final void setLoopBgm(boolean isLoop) {
		((BNSAApplication)getApplication()).setLoopBgm(isLoop);
	}
	
	void enableLoopBgm() {
		setLoopBgm(true);
	}
	
	void clearResumeRequested() {
		((BNSAApplication)getApplication()).setResumeRequested(false);
	}
	
	void clearPauseRequested() {
		((BNSAApplication)getApplication()).setPauseRequested(false);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results that the store contact reports as unhandled reach the default handling.
		if (!getStore3Contact().handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// permitAll lifts the StrictMode checks for this thread, so disk or network work on the
		// main thread does not trip the policy.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		
		setContentView(R.layout.store);
		
		// The callback is registered before initMediator starts setup or an inventory query.
		getStore3Contact().setCallback(storeCallback);
		getStore3Contact().initMediator(getApplicationContext());
		
		//ローディングアニメーション作成
		ImageView loadingImage = (ImageView) findViewById(R.id.storeLoading);
		// The layout's image must hold an AnimationDrawable, or this cast fails. The animation is
		// started in onStart and stopped in onStop.
		loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
		
		// 購入状態リセット
		paymentPending = true;
		
		BNSAApplication app = ((BNSAApplication)getApplication());
		
		soundManager = app.getSoundManager();
		if (null==soundManager){
			// The player is built here when this is the first screen to need it.
			soundManager = app.initSoundManager();
		}
		
		//BGMのループ再生フラグをfalseに初期化
		setLoopBgm(false);
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping the callback leaves the shared contact holding nothing tied to this finished
		// activity.
		getStore3Contact().clearCallback();
	}
	
	@Override
	synchronized public void onPause() {
		super.onPause();
		if (null != soundManager) {
			soundManager.pause();
		}
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
	}
	
	@Override
	synchronized public void onResume() {
		super.onResume();
		if (null != soundManager) {
			soundManager.start();
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		loadingAnimation.start();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		loadingAnimation.stop();
		
		if (null != soundManager) {
			soundManager.stop();
		}
	}
	
	/**
	 * The field is initialised with the instance, so it already exists when onCreate passes it to
	 * setCallback.
	 */
	StoreCallback storeCallback = new StoreActivityCallback(this);
}
