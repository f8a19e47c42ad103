/*
 * Holds app-wide state shared by the activities. Static fields record the current scene, the
 * current activity name and a foreground flag. The instance keeps one store contact, plus a sound
 * player and an asset downloader that are created lazily: activities call initSoundManager or
 * initAssetLoader when the matching getter returns null, so each object is built once and reused.
 * applyRingerMode maps the device ringer mode onto the sound player, either silencing every
 * channel or replaying the remembered BGM. onTerminate releases the billing binding, the store
 * contact, the sound manager and finally the native layer.
 */
package com.vellafen.riderbout;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;

import java.io.File;

public class BNSAApplication extends Application
{
	/**
	 * An empty name means no activity has registered since the process started; both startup
	 * activities treat an empty name as a cold launch and go straight to the notice screen.
	 */
	public static String currentActivityName = "";
	public static boolean mnwVisible = false;
	public static boolean appActive = true;
	public static MainActivity.SceneType currentScene = MainActivity.SceneType.kNum;
	
	private static final String tag = BNSAApplication.class.getSimpleName();
	private boolean sessionStarted = false;
	private BillingService billingService;
	private BNSAStore3Contact storeContact;
	private SoundPlayer soundManager = null;
	private CatalogDownloader assetLoader = null;
	
	private boolean loopBgm = false;
	private boolean resumeRequested = false;
	private boolean pauseRequested = false;
	
	/**
	 * マナーモード、ミュートを判断する。
	 * @param context 外部から渡されるコンテキスト
	 * @param soundManager 対象のサウンド管理
	 */
	static void applyRingerMode(Context context, SoundPlayer soundManager){
		// Before initSoundManager has run there is no player, so there is nothing to adjust.
		if (null == soundManager) return;
		
		AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		switch (audioManager.getRingerMode()) {
		// Silent and vibrate modes both mute the player: soundEnabled becomes false, and BGM,
		// every SE and the voice are stopped.
		case AudioManager.RINGER_MODE_SILENT: // No break.
		case AudioManager.RINGER_MODE_VIBRATE:
			soundManager.soundEnabled = false;
			
			if (null != soundManager.manager) soundManager.manager.stopBgm(false);
			soundManager.stopAllSe();
			soundManager.stopVoice();
			break;
			
		// Normal mode, and any other value, re-enables sound and replays the last BGM by name.
		// bundledBgm chooses between the bundled source and the data source, and the stored loop
		// flag is kept.
		case AudioManager.RINGER_MODE_NORMAL:
		default:
			soundManager.soundEnabled = true;
			
			String str = soundManager.bgmName;
			// An empty bgmName skips the replay.
			if(!str.equals("")){
				if(soundManager.bundledBgm){
					soundManager.playBundleBgm(str, soundManager.loop);
				}else{
					soundManager.playDataBgm(str, soundManager.loop);
				}
			}
			break;
		}
	}
	
	//setter
	static void setCurrentScene(MainActivity.SceneType scene) {
		BNSAApplication.currentScene = scene;
	}
	
	static void setCurrentActivityName(String activityName) {
		BNSAApplication.currentActivityName = activityName;
	}
	
	static void setAppActive(boolean active) {
		BNSAApplication.appActive = active;
	}
	
	static boolean isAppActive() {
		return BNSAApplication.appActive;
	}
	
	//getter
	static MainActivity.SceneType getCurrentScene() {
		return BNSAApplication.currentScene;
	}
	
	static String getCurrentActivityName() {
		return BNSAApplication.currentActivityName;
	}
	
	static void emptyInit(){
		//何もしません。
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Resetting the name on each process start makes the startup activities see a fresh
		// launch.
		BNSAApplication.currentActivityName = "";
		storeContact = new BNSAStore3Contact();
	}
	
	public final void setLoopBgm(boolean isLoop) {
		loopBgm = isLoop;
	}
	public final boolean isLoopBgm() {
		return loopBgm;
	}

    public final void setResumeRequested(boolean isRequested) {
        resumeRequested = isRequested;
    }
    public final boolean isResumeRequested() {
        return resumeRequested;
    }

    public final void setPauseRequested(boolean isRequested) {
        pauseRequested = isRequested;
    }
    public final boolean isPauseRequested() {
        return pauseRequested;
    }

    public final void initStore() {
        // sessionStarted lets only the first call set up the store mediator. Later calls are
        // ignored, even though initMediator would otherwise query the inventory again.
        if (!sessionStarted) {
            storeContact.initMediator(this);
            sessionStarted = true;
        }
    }
    public final BNSAStore3Contact getStoreContact() {
        return storeContact;
    }

	public final SoundPlayer getSoundManager() {
		return soundManager;
	}

	public final SoundPlayer initSoundManager() {
		if (null == soundManager) {
			soundManager = new SoundPlayer();
			if (soundManager != null) {
				SoundPlayer player = soundManager;
				Context context = getApplicationContext();
				String basePath = getExternalFilesDir(null).toString();
				
				//SEファイル一覧を作成
				player.seNames = null;
				// SE names are stored as paths relative to the external files directory; for
				// example, <base>/bundle/sound/se/x.ogg becomes bundle/sound/se/x.ogg. If the
				// folder is missing or empty, seNames stays null.
				File[] files = new File(basePath + File.separator + "bundle/sound/se").listFiles();
				if (files != null && files.length > 0) {
					player.seNames = new String[files.length];
					for (int i = 0; i < files.length; i++) {
						String absolutePath = files[i].getAbsolutePath();
						player.seNames[i] = absolutePath.replaceAll(basePath + "/", "");
					}
				}
				
				player.manager = new SoundManager(context, player.seNames, basePath);
				if (player.manager != null) {
					player.manager.enableBgm();
					player.manager.enableSe();
					player.manager.enableVoice();
					player.manager.setBgmCompletionListener(new BgmCompletionListener(player));
					player.manager.setVoiceCompletionListener(new VoiceCompletionListener(player));
					player.manager.useAsyncBgm();
					player.manager.useAsyncVoice();
					player.restoreVolumes(context);
				}
				
				// This one effect is preloaded at creation, whatever the SE folder listing
				// returned.
				soundManager.loadSe("se_00006.ogg");
			}
		}
		return soundManager;
	}
	
	public final CatalogDownloader getAssetLoader() {
		return assetLoader;
	}
	
	public final CatalogDownloader initAssetLoader(){
		if(null == assetLoader){
			assetLoader = new CatalogDownloader(getApplicationContext());
		}
		return assetLoader;
	}
	
	@Override
	public void onLowMemory() {
	}
	
	@Override
	public void onTerminate() {
		// The billing binding is released only when a service is set. storeContact is created in
		// onCreate, so it is disposed without a check.
		if (billingService != null) billingService.unbindBillingService();
		storeContact.dispose();
		
		if(null != soundManager){
			// The inner manager is released before the player is dropped. Both references are then
			// cleared, so a later initSoundManager call builds fresh ones.
			if (null != soundManager.manager) {
				soundManager.manager.release();
				soundManager.manager = null;
			}
			soundManager = null;
		}
		
		if(null != assetLoader){
			assetLoader = null;
		}
		
		// The native layer is terminated last, after the Java-side resources are gone.
		Native.terminate();
	}
	
}
