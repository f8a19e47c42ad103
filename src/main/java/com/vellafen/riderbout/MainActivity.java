/*
 * Runs the game screen. onCreate starts the native engine through Native and binds this activity
 * to it, and the first focus change sizes and centres the MainView surface. When the sub web view
 * is enabled, each focus change builds, or brings forward, an overlay made in code: web view,
 * footer bar, grid menu, blinds, a loading image and a back image. Native code drives the activity
 * through the public proc*, sound and download methods, and this class answers through
 * Native.notify* calls. Button taps share the tapped_ latch, hide the web layer and name a screen
 * to the engine. Launch details come in as intent extras, are held in intent_* fields, and are
 * loaded into the web view once it exists.
 */
package com.vellafen.riderbout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	private static final String TAG = "MainActivity";
	/**
	 * A page at this URL is not recorded as the web view's current URL when no launch URL is
	 * pending.
	 */
	private static final String BLANK_URL = "about:blank";
	private static final String DOWNLOAD_PATH = "download";
	
    /**
     * Shared with the application object: onCreate reuses the player the application already holds
     * and only creates one when none exists.
     */
    private SoundPlayer mSoundMgr = null;    
	
	/**
	 * Created while the activity is constructed on the main thread, so its posts run on the UI
	 * thread; procNativeCommands uses it to change the keep-screen-on window flag.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Container for the whole web overlay; it is centred at the game size and stays INVISIBLE
	 * until addWebView shows it and removeWebView hides it again.
	 */
	RelativeLayout base_view_;
	GestureWebView webView_;
	/**
	 * Covers the full game area and swallows every touch it receives; addWebView makes it visible.
	 */
	View blindView_;
	/**
	 * Lighter blind over the web area, shown and hidden together with the menu by switchMenu and
	 * closeMenu.
	 */
	private View blindView2_;
	View backView_;
	private RelativeLayout menuView_; 
	/**
	 * Image whose background is an AnimationDrawable, started once the view is attached;
	 * addWebView makes it visible.
	 */
	ImageView loadingView_; 
	
	/**
	 * Download request stored by procDownload before it posts a DownloadStarter; dlhost_ falls
	 * back to the game host and dlhash_ is null when no hash is given.
	 */
	String dlhost_;
	String dlhash_;
	String dlfilepath_;
	boolean b_hash_update_;
	
	/**
	 * This class only ever assigns false to it, in onCreate and removeWebView; the field is
	 * package-visible.
	 */
	boolean b_web_view_add_;
	/**
	 * Id taken from the last requestHttpConnection JSON; each new request overwrites it.
	 */
	int http_request_id_;
	/**
	 * Tap latch: the click handlers act only while it is false and set it before acting, and
	 * addWebView sets it too; within this class only onCreate sets it back to false.
	 */
	boolean tapped_;
	/**
	 * Footer taps are ignored while false; modifyFooter sets it, and addWebView turns it back on.
	 */
	private boolean footer_;
	/**
	 * True between reading a launch intent and LoginFromIntentInfo using it; InitIntentInfo clears
	 * it together with the four values below.
	 */
	private boolean b_set_intent_info_; 
	private String intent_method_;
	private String intent_url_;
	private String intent_data_;
	private String intent_loginnext_;
	
	/**
	 * Effect played by every button handler before it acts.
	 */
	private static final String kDECIDE_SE = "se_00006.ogg";
	/**
	 * Last URL passed to addWebView; package-visible.
	 */
	String jump_url_string_;
		
	/**
	 * Root is the root layout's pixel size captured at the first focus change; game is the fitted
	 * area the game takes inside it; base is the design size that layout numbers are written in.
	 * onDestroy clears all three.
	 */
	private Point _RootScreenSize = null;
	private Point _BaseScreenSize = null;
	private Point _GameScreenSize = null;
	 
	/**
	 * Download-list progress returned by the two public getters; procDownloadList resets progress_
	 * to zero.
	 */
	int progress_ = 0;
	int progress_max_ = 0;
	/**
	 * Set once the MainView surface has been sized, so later focus changes skip that step.
	 */
	private boolean b_set_layout_ = false;
	 
	/**
	 * The ad frame view while it is attached to the root layout, else null.
	 */
	private app.adview.core.AdFrameView _mnwView = null;
	/**
	 * Visibility last requested through setVisibleMnw; the posted runnable reads it when it runs,
	 * not when it is posted.
	 */
	boolean mnw_visible_value_ = false;
	private Handler SetVisibleMnwhandler = new Handler();
	 
	/**
	 * Bound to the main looper explicitly, so the posted DownloadStarter runs on the UI thread
	 * whichever thread calls procDownload.
	 */
	private Handler dlhandler_ = new Handler(Looper.getMainLooper());
	
	/**
	 * Decided per device by CheckEnableGpuRender; when false, CreateView gives the web view a
	 * software layer.
	 */
	private boolean b_use_gpu_render_;
	/**
	 * Decided by CheckEnableSubWebView; when false, focus changes build no web overlay and load no
	 * launch request.
	 */
	private boolean b_use_sub_webview_ = false;
	
	/**
	 * Kept because SetupWebView runs later, from CreateView, and restores the web view's saved
	 * state from it.
	 */
	private Bundle savedInstanceState_;
	
	/**
	 * Exposed to page JavaScript under the name csi. It exists before the web view does, because
	 * onCreate creates it and CreateView only runs from onWindowFocusChanged.
	 */
	public ActivityHolder _csi = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Records this activity's name in the application before any native call.
		BNSAApplication.setCurrentActivityName(getLocalClassName());	
		 
		// Both window changes come before setContentView, since the platform rejects a feature
		// request made after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		
		b_web_view_add_ = false;
		b_set_layout_ = false;
		http_request_id_ = 0;

		// Either directory can be null when external storage is unavailable; the engine is then
		// handed a null path.
		File ex_file_file = getExternalFilesDir(null);
		File ex_cache_file = getExternalCacheDir();
		String bundle_path = null;
		if (ex_cache_file != null)
		{
			bundle_path = ex_cache_file.toString();
		} 
		String storage_path = null;
		if (ex_file_file != null)
		{
			storage_path = ex_file_file.toString();
		}
	
		// Engine start-up: load, hand it the storage and cache paths, initialise, bind this
		// activity, then resolve its Java callbacks.
		Native.loadApplication();
		Native.bindAssetManager(storage_path, bundle_path);
		Native.initialize();
		Native.bindMainActivity(this);
        Native.resolveJavaMethod();

        // A start scene left in BNSAApplication is started once and then reset to kNum, the
        // no-scene value, so a later onCreate or onNewIntent does not start it again.
        SceneType start_scene_type = BNSAApplication.getCurrentScene(); 
    	
    	if (start_scene_type != SceneType.kNum)
    	{
    		Native.startLevel(start_scene_type.ordinal()); 
    		BNSAApplication.setCurrentScene(SceneType.kNum);
    	}
    	
    	BNSAApplication application = (BNSAApplication) this.getApplication();
		mSoundMgr = application.getSoundManager();
		if (mSoundMgr == null)
		{
			mSoundMgr = application.initSoundManager(); 
		}
	
		// Nulls every overlay reference, so the first CreateView builds each piece rather than
		// reusing a stale one.
		InitView(); 

		tapped_ = false;
		footer_ = true;
		
		savedInstanceState_ = savedInstanceState;
		
		// Clear, then mark as pending, then read the extras; LoginFromIntentInfo loads the request
		// on a later focus change.
		InitIntentInfo();
		b_set_intent_info_ = true;
		GetInfoFromIntent(getIntent());
		
		// Reset before the device check, because one branch there sets it without touching the
		// window flags.
		b_use_gpu_render_ = false;
		CheckEnableGpuRender();
		
		CheckEnableSubWebView();
		
		_csi = new ActivityHolder(this);
	}
	
	@Override
	protected void onDestroy() {  
		// The web view is stopped, its cache and history cleared and destroyed, and the field
		// nulled before the ad view is removed and the sizes dropped.
		RelativeLayout root_view = (RelativeLayout)findViewById(R.id.relativelayout1);
		
		if (webView_ != null)
		{
			if(root_view != null) root_view.removeView(webView_);
			webView_.stopLoading();
			webView_.clearCache(false);
			webView_.clearHistory();
			webView_.destroy();
			webView_ = null;  
		}
		
		if(root_view != null) removeMnw(root_view);
		_mnwView = null;    
		
		_RootScreenSize = null;
		_GameScreenSize = null;  
		_BaseScreenSize = null;    

		super.onDestroy(); 
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and menu are always consumed and passed to the engine as TARGET_KEY_DOWN with
		// "back" or "menu"; every other key goes to the default handling.
		final boolean b_handle;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			b_handle = true;
			Native.notifyTargetResult(Commands.TARGET_KEY_DOWN, "back");
			break;
			
		case KeyEvent.KEYCODE_MENU:
			b_handle = true;
			Native.notifyTargetResult(Commands.TARGET_KEY_DOWN, "menu"); 
			break;
			
		default:
			b_handle = super.onKeyDown(keyCode, event);
		}

		return b_handle;
	}
	
    @Override 
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent); 
        // setIntent makes later getIntent calls return this intent instead of the launch one.
        setIntent(intent);
        
    	BNSAApplication.setCurrentActivityName(getLocalClassName());
    	
    	// Same one-shot start of a pending scene as in onCreate.
    	SceneType start_scene_type = BNSAApplication.getCurrentScene(); 
    	
    	if (start_scene_type != SceneType.kNum)
    	{
    		Native.startLevel(start_scene_type.ordinal());  
    		BNSAApplication.setCurrentScene(SceneType.kNum);
    	} 
	 
		// Replaces any launch request not yet used; LoginFromIntentInfo loads the new one on the
		// next focus change.
		InitIntentInfo();
		b_set_intent_info_ = true;
		GetInfoFromIntent(intent);
    }
	
	@Override
	public void onPause() {
		super.onPause();

		// Sound, surface and web view are paused here, and onResume undoes each one.
		if(mSoundMgr != null) mSoundMgr.pause();
		
		MainView mainView=(MainView) findViewById(R.id.mainView1);
		if (mainView != null) mainView.onPause();
		
		if(webView_ != null)
		{  
			// WebView.onPause exists from API 11; older platforms fall back to pauseTimers, which
			// pauses timers for every web view in the process.
			if(android.os.Build.VERSION.SDK_INT >= 11) 
			{
				webView_.onPause();  
			}  
			else 
			{
				webView_.pauseTimers();
			}
		}		
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if(webView_ != null)
		{  
			if(android.os.Build.VERSION.SDK_INT >= 11) 
			{
				webView_.onResume();  
			}  
			else 
			{ 
				webView_.resumeTimers();
			}
		}
		
		if(mSoundMgr != null) mSoundMgr.start();
 
		MainView mainView=(MainView) findViewById(R.id.mainView1);
		if (mainView != null) mainView.onResume();
		 
		// The engine is told the app is active only after sound, web view and surface have
		// resumed.
		Native.notifyActiveApp();
	}
	 
	@Override
	public void onStop() {
		super.onStop();
		
		// Stopping, not just pausing, the player when the activity leaves the screen.
		if(mSoundMgr != null) mSoundMgr.stop(); 
	}
	
	@Override
	public void onWindowFocusChanged(boolean b_focus) {
		super.onWindowFocusChanged(b_focus);
		
		// Runs on every focus gain and loss; each step below is guarded so repeated calls reuse
		// earlier results.
		RelativeLayout root_view = (RelativeLayout)findViewById(R.id.relativelayout1);
		if(root_view != null)
		{
	    	//root view の解像度を取得する 
	        if(_RootScreenSize == null) 
	        {
	        	// Captured once: whatever size the root layout has at the first focus change is
	        	// kept for the rest of this instance.
	        	_RootScreenSize = new Point(root_view.getWidth(), root_view.getHeight());
	        }
	        
	        //論理解像度 と 実空間解像度を求める
	        if (_GameScreenSize == null || _BaseScreenSize == null)
	        { 
	        	// computeLayout gives the fitted game size inside the root and the design size;
	        	// both are computed once, from the captured root size.
	        	ScaleResult screen = LayoutScaler.computeLayout(_RootScreenSize.x, _RootScreenSize.y);
	        	_GameScreenSize = new Point(screen.fittedSize);
	            _BaseScreenSize = new Point(screen.designSize);
	 
	            Object[] game_size = {_GameScreenSize.x, _GameScreenSize.y};
	            Object[] base_size = {_BaseScreenSize.x, _BaseScreenSize.y};
	        }
	        
	        if (!b_set_layout_)
	        {
	        	// SurfaceViewの空間サイズを決定
	        	MainView mainView = (MainView) findViewById(R.id.mainView1);
	        	 
	        	// The surface is sized to the game area and centred in the root, so it fills the
	        	// same area as base_view_ in CreateView.
	        	if (mainView != null && _GameScreenSize != null)
	        	{
	        		mainView.setSurfaceSize(_GameScreenSize.x, _GameScreenSize.y);
	        		 
		    		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_GameScreenSize.x, _GameScreenSize.y);
		    		//センタリング
		    		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);     
		    		mainView.setLayoutParams(params);
		    		mainView.bringToFront();
		    		mainView.setZOrderOnTop(false);
		    		mainView.setVisibility(View.VISIBLE);
		    		mainView.setBackgroundColor(Color.TRANSPARENT);  
		    		 
	        		 
	        		// Runs once, right after the surface is first sized.
	        		BNSAApplication.emptyInit();  
	        		
	        		b_set_layout_ = true;
		       	}
	        }
		}
           
        // Reapplies the ad visibility held in BNSAApplication on every focus change, so a value
        // set through procRequestCmd carries into a new activity.
        setVisibleMnw(BNSAApplication.mnwVisible);

        // CreateView can run on each focus change because it looks every view up by id before
        // adding it; LoginFromIntentInfo then loads any pending launch request.
        if(isEnableSubWebView())
        {
        	CreateView(root_view);
        	LoginFromIntentInfo(); 
        }   
			
        // 着信音の変更を実行
    	BNSAApplication.applyRingerMode(this, mSoundMgr);
  
	}	  
	
	final Context getContext() {
		return MainActivity.this;
	}
	
	/**
	 * Returns true when the URI uses the action scheme and was handled here, and false otherwise.
	 * An action path names a game URL and may add param1 (and param2 for /belt) as extra path
	 * segments; the result closes the web layer and goes to Native.notifyAction. The sound paths
	 * act at once and notify nothing. For any other scheme the URI's host is stored in GameUrls.
	 */
	final boolean CheckURL(Uri uri, WebView view, String method){
		String opt = null;
		String txt_url = null;
		String work = null;
		
		if(method != null){
			opt = "true";
		}
		
		if(uri.getScheme().equals("action") == true){
			// アプリ内UI制御
			String path = uri.getPath();

			if( path.equals("/profile") == true){
				// プロフィール設定
				txt_url = GameUrls.getSymbolChangeUrl();
				// 引数1を取得
				work = uri.getQueryParameter("param1");
				if(work != null) txt_url += "/" + work;	
			} else if( path.equals("/reinforce") == true){
				// 強化設定ユニット選択
				txt_url = GameUrls.getSetBaseUrl();
				// 引数1を取得
				work = uri.getQueryParameter("param1");
				if(work != null) txt_url += "/" + work;	
			} else if( path.equals("/orb") == true){
				// オーブ
				txt_url = GameUrls.getPartDetailUrl();
				// 引数1を取得
				work = uri.getQueryParameter("param1");
				if(work != null) txt_url += "/" + work;	
			} else if( path.equals("/belt") == true){
				// ベルト
				txt_url = GameUrls.getSetBaseAndElementUrl();
				// 引数1を取得
				work = uri.getQueryParameter("param1");
				if(work != null) txt_url += "/" + work;	
				// 引数2を取得
				work = uri.getQueryParameter("param2");
				if(work != null) txt_url += "/" + work;	
			} else if( path.equals("/evolution") == true){
				// 進化
				txt_url = GameUrls.getSelectElementUrl();
				// 引数1を取得
				work = uri.getQueryParameter("param1");
				if(work != null) txt_url += "/" + work;	
			} else if( path.equals("/user_battle") == true){
				// バトルへ
				txt_url = GameUrls.getStandByUrl();
				// 引数1を取得
				work = uri.getQueryParameter("param1");
				if(work != null) txt_url += "/" + work;	
			} else if( path.equals("/sound") == true){
				// 再生
				txt_url = null;
				soundrequestcheck(uri);
			} else if( path.equals("/soundload") == true){
				// 読み込み
				txt_url = null;
				soundload(uri);				
			} else if( path.equals("/soundstop") == true){
				// 停止
				txt_url = null;
				soundstoprequestcheck(uri);				
			}  else {
				// Any other path becomes an action name with every slash removed: "/gasha" gives
				// "gasha", and "/a/b" gives "ab".
				txt_url = path.replace("/", "");	
			}
			
			// すべてClose!!
			if( txt_url != null){
				removeWebView();
				Native.notifyAction(txt_url);	
			}
			return(true);
		} else if( uri.getHost().equals("localhost") == true ){
			GameUrls.setHost("localhost:8000");
		}else {
			GameUrls.setHost(uri.getHost());
		}
		return(false);			
	}
		
	/**
	 * Builds the overlay inside base_view_ on the first call; on later calls it finds each piece
	 * by id and brings it forward instead of adding a duplicate. Sizes and margins are in design
	 * units (halves or sixths of artwork pixels) converted by LayoutScaler.scalePoint between
	 * _BaseScreenSize and _GameScreenSize, so both must already be set by onWindowFocusChanged.
	 * Children added later draw above earlier ones, so the order of adding sets the stacking.
	 */
	private void CreateView(RelativeLayout root_view){
		// Returns before _GameScreenSize is used when the root layout is missing.
		if(root_view == null) return;
		
		RelativeLayout.LayoutParams params = null;  
		Point set_size = null;
		Point set_margin = null;
		
		if(base_view_ == null)
		{   
			base_view_ = new RelativeLayout(getContext());   
			// The container covers exactly the centred game area, so the overlay lines up with the
			// surface beneath it.
			params = new RelativeLayout.LayoutParams(_GameScreenSize.x, _GameScreenSize.y);
			//センタリング
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			base_view_.setId(R.id.base_view);
			base_view_.setVisibility(View.INVISIBLE);	
			root_view.addView(base_view_, params); 
		}
		
		if(base_view_ != null)
		{  
			//フッター
			set_size = new Point(640/2, 112/2);
			set_size = LayoutScaler.scalePoint(set_size, _BaseScreenSize, _GameScreenSize);
			Point footer_size = set_size;
		
			// Looked up on the activity, so a footer added by an earlier call is found and not
			// built again.
			RelativeLayout webrelative1 = (RelativeLayout)findViewById(R.id.webFooterRoot);	
			    
			if(webrelative1 == null){ 
				webrelative1 = new RelativeLayout(getContext());   	
		        params = new RelativeLayout.LayoutParams(set_size.x,set_size.y); 
		        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE); 
		        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		        webrelative1.setId(R.id.webFooterRoot);
		        webrelative1.setVisibility(View.VISIBLE);		        
		        base_view_.addView(webrelative1, params);			    
			}
			
			if(webrelative1 != null){			
				ImageView footerImage = (ImageView)findViewById(R.id.webFooter);	 
				
				if(footerImage == null){ 
					footerImage = new ImageView(getContext()); 
					footerImage.setBackgroundColor(Color.argb(0, 0, 0, 0));
					footerImage.setBackgroundResource(R.drawable.footer); 

			        params = new RelativeLayout.LayoutParams(set_size.x,set_size.y); 
			        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE); 
			        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			        footerImage.setId(R.id.webFooter);
			        footerImage.setVisibility(View.VISIBLE);		        
			        webrelative1.addView(footerImage, params);
				}
				
				// Six buttons sit in one row chained with RIGHT_OF. Widths of 318/6, 318/6, 324/6,
				// 324/6, 318/6 and 318/6 give 53+53+54+54+53+53 = 320 design units, the full
				// footer width, each 240/6 = 40 high. This first one is left-aligned and sends
				// "new_base".
				ImageView header_button = (ImageView)findViewById(R.id.webFooter1);
				set_size = new Point(318/6, 240/6);
				set_size = LayoutScaler.scalePoint(set_size, _BaseScreenSize, _GameScreenSize);
			    		    
				if(header_button == null){ 
					header_button = new ImageView(getContext()); 
					header_button.setBackgroundResource(R.drawable.footer1); 
					// The platform click sound is off because the handler plays kDECIDE_SE itself.
					header_button.setSoundEffectsEnabled(false);
			        params = new RelativeLayout.LayoutParams(set_size.x,set_size.y); 
			        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE); 
			        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			        header_button.setId(R.id.webFooter1);
			        header_button.setVisibility(View.VISIBLE);		        
			        webrelative1.addView(header_button, params);
			        // Every footer listener checks footer_ first, so modifyFooter(false) silences
			        // the whole bar; the handler then applies the tapped_ latch.
			        header_button.setOnClickListener(new View.OnClickListener() {
			        		@Override
			        		public void onClick(View v) {
			     				if(!footer_) return; 
			        			onClickToFooter1(v); 
			        		}
			        });
				}
				
				// Second button, chained right of the first; its handler sends "event".
				header_button = (ImageView)findViewById(R.id.webFooter2);
				if(header_button == null){ 
					header_button = new ImageView(getContext()); 
					header_button.setBackgroundResource(R.drawable.footer2); 
					header_button.setSoundEffectsEnabled(false);
					
					set_size = new Point(318/6, 240/6);
					set_size = LayoutScaler.scalePoint(set_size, _BaseScreenSize, _GameScreenSize);
		
			        params = new RelativeLayout.LayoutParams(set_size.x,set_size.y); 
			        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE); 
			        params.addRule(RelativeLayout.RIGHT_OF, R.id.webFooter1);
			        header_button.setId(R.id.webFooter2);
			        header_button.setVisibility(View.VISIBLE);		        
			        webrelative1.addView(header_button,params);
			        header_button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
		     				if(!footer_) return; 
							onClickToFooter2(v);
						}
					});
				}
				// Third button, one design unit wider (324/6 = 54) than the outer ones; its
				// handler sends "formation".
				header_button = (ImageView)findViewById(R.id.webFooter3);
				if(header_button == null){ 
					header_button = new ImageView(getContext()); 
					header_button.setBackgroundResource(R.drawable.footer3); 
					header_button.setSoundEffectsEnabled(false);
					
					set_size = new Point(324/6, 240/6);
					set_size = LayoutScaler.scalePoint(set_size, _BaseScreenSize, _GameScreenSize);
		
			        params = new RelativeLayout.LayoutParams(set_size.x,set_size.y); 
			        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE); 
			        
				    params.addRule(RelativeLayout.RIGHT_OF, R.id.webFooter2);
				    header_button.setId(R.id.webFooter3);
			        header_button.setVisibility(View.VISIBLE);		        
			        webrelative1.addView(header_button,params);
			        header_button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
		     				if(!footer_) return; 
							onClickToFooter3(v);
						}
					});
				}
				// Fourth button, also 54 wide; its handler sends "bout".
				header_button = (ImageView)findViewById(R.id.webFooter4);
				if(header_button == null){ 
					header_button = new ImageView(getContext()); 
					header_button.setBackgroundResource(R.drawable.footer4);
					header_button.setSoundEffectsEnabled(false);
					
					set_size = new Point(324/6, 240/6);
					set_size = LayoutScaler.scalePoint(set_size, _BaseScreenSize, _GameScreenSize);
		
			        params = new RelativeLayout.LayoutParams(set_size.x,set_size.y); 
			        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE); 
			        params.addRule(RelativeLayout.RIGHT_OF, R.id.webFooter3);
			        header_button.setId(R.id.webFooter4);
			        header_button.setVisibility(View.VISIBLE);		        
			        webrelative1.addView(header_button,params);
			        header_button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
		     				if(!footer_) return; 
							onClickToFooter4(v);
						}
					});
				}
				// Fifth button; its handler sends "gasha".
				header_button = (ImageView)findViewById(R.id.webFooter5);
				if(header_button == null){ 
					header_button = new ImageView(getContext()); 
					header_button.setBackgroundResource(R.drawable.footer5); 
					header_button.setSoundEffectsEnabled(false);
					
					set_size = new Point(318/6, 240/6);
					set_size = LayoutScaler.scalePoint(set_size, _BaseScreenSize, _GameScreenSize);
		
			        params = new RelativeLayout.LayoutParams(set_size.x,set_size.y); 
			        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE); 
			        
				    params.addRule(RelativeLayout.RIGHT_OF, R.id.webFooter4);
				    header_button.setId(R.id.webFooter5);
			        header_button.setVisibility(View.VISIBLE);		        
			        webrelative1.addView(header_button,params);
			        header_button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
		     				if(!footer_) return; 
							onClickToFooter5(v);
						}
					});
				}  
				// Sixth button, which toggles the grid menu and does not leave the web layer.
				header_button = (ImageView)findViewById(R.id.webFooter6);
				if(header_button == null){ 
					header_button = new ImageView(getContext()); 
					header_button.setBackgroundResource(R.drawable.footer6); 
					header_button.setSoundEffectsEnabled(false);
					
					set_size = new Point(318/6, 240/6);
					set_size = LayoutScaler.scalePoint(set_size, _BaseScreenSize, _GameScreenSize);
		
			        params = new RelativeLayout.LayoutParams(set_size.x,set_size.y); 
			        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE); 
			        
				    params.addRule(RelativeLayout.RIGHT_OF, R.id.webFooter5);
				    header_button.setId(R.id.webFooter6);
			        header_button.setVisibility(View.VISIBLE);		        
			        webrelative1.addView(header_button,params);
			        header_button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
		     				if(!footer_) return; 
							onClickToFooter6(v);
						}
					});
				}  
				//Webの領域 
				if(webView_ == null){
					// Web area: the full game width, and the game height less four fifths of the
					// footer height. With a 960-pixel game height and a 112-pixel footer, 112*4/5
					// is 89 in integer arithmetic, giving 871, so the footer overlaps the page's
					// bottom 23 pixels.
					webView_ = new GestureWebView(getContext());
					if(webView_ != null){
						
						params = new RelativeLayout.LayoutParams(_GameScreenSize.x, 
								_GameScreenSize.y - (footer_size.y * 4/5)  );	
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
						params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
						webView_.setBackgroundColor(Color.TRANSPARENT);	
						base_view_.addView(webView_, params);		
						
						// setLayerType is reached through reflection so the class still loads on
						// platforms older than API 11, where the method does not exist; every
						// reflection failure is ignored and the web view keeps its default layer.
						if(!b_use_gpu_render_)
						{
							// GPU描画を使わない場合はLAYER_TYPE_SOFTWAREにする
							try
							{
								java.lang.reflect.Method setLyr = webView_.getClass().getMethod
										("setLayerType", new Class[] {int.class, Paint.class});
								setLyr.invoke(webView_,
										new Object[] { View.LAYER_TYPE_SOFTWARE, null });
							}
							catch (NoSuchMethodException e) {} 
							catch (IllegalArgumentException e) {}
							catch (IllegalAccessException e) {}
							catch (java.lang.reflect.InvocationTargetException e) {}	
						}

						// Registered before SetupWebView attaches the clients and before any URL
						// is loaded, so pages can use csi from their first load.
						webView_.addJavascriptInterface(_csi, "csi");
						
						SetupWebView();
					}
				}else{
					// On later calls the existing web view is raised and then the footer above it,
					// so the bar always draws over the bottom edge of the page.
					webView_.bringToFront();					
				}
				
				if(webrelative1 != null) webrelative1.bringToFront();	
				
				// ブラインド２
				blindView2_ = base_view_.findViewById(R.id.webBlind2);
				if(blindView2_ == null)
				{ 
					blindView2_ = new View(getContext());   
					blindView2_.setBackgroundColor(getResources().getColor(R.color.lightblind_color));
					
			        params = new RelativeLayout.LayoutParams(_GameScreenSize.x, 
							_GameScreenSize.y - (footer_size.y * 4/5)  );	  
			        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			        blindView2_.setId(R.id.webBlind2);
			        blindView2_.setVisibility(View.INVISIBLE);
			        base_view_.addView(blindView2_, params);
				}
				else
				{
			        blindView2_.bringToFront();	
				}
				
				// ハンバーガーメニュー
				menuView_ = (RelativeLayout) findViewById(R.id.webMenu);
				set_size = new Point(625/2, 832/2); 
				set_size = LayoutScaler.scalePoint(set_size, _BaseScreenSize, _GameScreenSize);
				if(menuView_ == null)
				{
					menuView_ = new RelativeLayout(getContext());
					params = new RelativeLayout.LayoutParams(set_size.x, set_size.y);
					//センタリング
					params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					menuView_.setId(R.id.webMenu);
					menuView_.setVisibility(View.INVISIBLE);	
					menuView_.setBackgroundResource(R.drawable.menu_bg);
					menuView_.setClickable(true);
					base_view_.addView(menuView_, params);
				}
				else
				{
					menuView_.bringToFront();				
				}
				
				if(menuView_ != null){
					// ハンバーガーメニュークローズボタン
					header_button = (ImageView) findViewById(R.id.webMenuClose);
					if(header_button == null){
						header_button = new ImageView(getContext());
						header_button.setBackgroundResource(R.drawable.menu_close_enable);
				
						set_size = new Point(72/2, 72/2); 
						set_size = LayoutScaler.scalePoint(set_size, _BaseScreenSize, _GameScreenSize);
						
						params = new RelativeLayout.LayoutParams(set_size.x, set_size.y);
						
						set_margin = new Point(540/2, 12/2); 
						set_margin = LayoutScaler.scalePoint(set_margin, _BaseScreenSize, _GameScreenSize);
						
						params.setMargins(set_margin.x, set_margin.y, 0, 0);
						header_button.setId(R.id.webMenuClose);
						header_button.setVisibility(View.VISIBLE);
						header_button.setClickable(true);
						header_button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onClickToMenuClose(v);
							}
						});
						menuView_.addView(header_button, params);
					}else{
						header_button.bringToFront();
					}
	
					// ハンバーガーメニュー
					// menu_001
					header_button = (ImageView) findViewById(R.id.webMenu1);
					if(header_button == null){
						header_button = new ImageView(getContext());
						header_button.setBackgroundResource(R.drawable.menu_001);
				
						set_size = new Point(136/2, 126/2); 
						set_size = LayoutScaler.scalePoint(set_size, _BaseScreenSize, _GameScreenSize);
						
						params = new RelativeLayout.LayoutParams(set_size.x, set_size.y);

						set_margin = new Point(16/2, 88/2); 
						set_margin = LayoutScaler.scalePoint(set_margin, _BaseScreenSize, _GameScreenSize);
						
						params.setMargins(set_margin.x, set_margin.y, 0, 0);
						header_button.setId(R.id.webMenu1);
						header_button.setVisibility(View.VISIBLE);
						header_button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onClickToMenu001(v);
							}
						});
						menuView_.addView(header_button, params);
					}else{
						header_button.bringToFront();
					}
					// ハンバーガーメニュー
					// menu_002
					header_button = (ImageView) findViewById(R.id.webMenu2);
					if(header_button == null){
						header_button = new ImageView(getContext());
						header_button.setBackgroundResource(R.drawable.menu_002);
						 
						set_size = new Point(136/2, 126/2); 
						set_size = LayoutScaler.scalePoint(set_size, _BaseScreenSize, _GameScreenSize);
						
						params = new RelativeLayout.LayoutParams(set_size.x, set_size.y);
						 
						set_margin = new Point(168/2, 88/2); 
						set_margin = LayoutScaler.scalePoint(set_margin, _BaseScreenSize, _GameScreenSize);
						
						params.setMargins(set_margin.x, set_margin.y, 0, 0);
						header_button.setId(R.id.webMenu2);
						header_button.setVisibility(View.VISIBLE);
						header_button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onClickToMenu002(v);
							}
						});
						menuView_.addView(header_button, params);
					}else{
						header_button.bringToFront();
					}
					// ハンバーガーメニュー					
					// menu_003
					header_button = (ImageView) findViewById(R.id.webMenu3);
					if(header_button == null){
						header_button = new ImageView(getContext());
						header_button.setBackgroundResource(R.drawable.menu_020);
						 
						set_size = new Point(136/2, 126/2); 
						set_size = LayoutScaler.scalePoint(set_size, _BaseScreenSize, _GameScreenSize);
						
						params = new RelativeLayout.LayoutParams(set_size.x, set_size.y);
						  
						set_margin = new Point(320/2, 88/2); 
						set_margin = LayoutScaler.scalePoint(set_margin, _BaseScreenSize, _GameScreenSize);
						
						params.setMargins(set_margin.x, set_margin.y, 0, 0);
						header_button.setId(R.id.webMenu3);
						header_button.setVisibility(View.VISIBLE);
						header_button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onClickToMenu003(v);
							}
						});
						menuView_.addView(header_button, params);
					}else{
						header_button.bringToFront();
					}
					
					// ハンバーガーメニュー					
					// menu_004
					header_button = (ImageView) findViewById(R.id.webMenu4);
					if(header_button == null){
						header_button = new ImageView(getContext());
						header_button.setBackgroundResource(R.drawable.menu_021);
						 
						set_size = new Point(136/2, 126/2); 
						set_size = LayoutScaler.scalePoint(set_size, _BaseScreenSize, _GameScreenSize);
						
						params = new RelativeLayout.LayoutParams(set_size.x, set_size.y);
						
						set_margin = new Point(472/2, 88/2); 
						set_margin = LayoutScaler.scalePoint(set_margin, _BaseScreenSize, _GameScreenSize);
						
						params.setMargins(set_margin.x, set_margin.y, 0, 0);
						header_button.setId(R.id.webMenu4);
						header_button.setVisibility(View.VISIBLE);
						header_button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onClickToMenu004(v);
							}
						});
						menuView_.addView(header_button, params);
					}else{
						header_button.bringToFront();
					}

					// ハンバーガーメニュー					
					// menu_005
					header_button = (ImageView) findViewById(R.id.webMenu5);
					if(header_button == null){
						header_button = new ImageView(getContext());
						header_button.setBackgroundResource(R.drawable.menu_003);
						 
						set_size = new Point(136/2, 126/2); 
						set_size = LayoutScaler.scalePoint(set_size, _BaseScreenSize, _GameScreenSize);
						
						params = new RelativeLayout.LayoutParams(set_size.x, set_size.y);
						  
						set_margin = new Point(16/2, 232/2); 
						set_margin = LayoutScaler.scalePoint(set_margin, _BaseScreenSize, _GameScreenSize);
						
						params.setMargins(set_margin.x, set_margin.y, 0, 0);
						header_button.setId(R.id.webMenu5);
						header_button.setVisibility(View.VISIBLE);
						header_button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onClickToMenu005(v);
							}
						});
						menuView_.addView(header_button, params);
					}else{
						header_button.bringToFront();
					}
					
					// ハンバーガーメニュー					
					// menu_006
					header_button = (ImageView) findViewById(R.id.webMenu6);
					if(header_button == null){
						header_button = new ImageView(getContext());
						header_button.setBackgroundResource(R.drawable.menu_022);
						 
						set_size = new Point(136/2, 126/2); 
						set_size = LayoutScaler.scalePoint(set_size, _BaseScreenSize, _GameScreenSize);
						
						params = new RelativeLayout.LayoutParams(set_size.x, set_size.y);
						
						set_margin = new Point(168/2, 232/2); 
						set_margin = LayoutScaler.scalePoint(set_margin, _BaseScreenSize, _GameScreenSize);
						
						params.setMargins(set_margin.x, set_margin.y, 0, 0);
						header_button.setId(R.id.webMenu6);
						header_button.setVisibility(View.VISIBLE);
						header_button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onClickToMenu006(v);
							}
						});
						menuView_.addView(header_button, params);
					}else{
						header_button.bringToFront();
					}
					// ハンバーガーメニュー					
					// menu_007
					header_button = (ImageView) findViewById(R.id.webMenu7);
					if(header_button == null){
						header_button = new ImageView(getContext());
						header_button.setBackgroundResource(R.drawable.menu_023);
					 
						set_size = new Point(136/2, 126/2); 
						set_size = LayoutScaler.scalePoint(set_size, _BaseScreenSize, _GameScreenSize);
						
						params = new RelativeLayout.LayoutParams(set_size.x, set_size.y);
						
						set_margin = new Point(320/2, 232/2); 
						set_margin = LayoutScaler.scalePoint(set_margin, _BaseScreenSize, _GameScreenSize);
						
						params.setMargins(set_margin.x, set_margin.y, 0, 0);
						header_button.setId(R.id.webMenu7);
						header_button.setVisibility(View.VISIBLE);
						header_button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onClickToMenu007(v);
							}
						});
						menuView_.addView(header_button, params);
					}else{
						header_button.bringToFront();
					}				
					// ハンバーガーメニュー					
					// menu_008
					header_button = (ImageView) findViewById(R.id.webMenu8);
					if(header_button == null){
						header_button = new ImageView(getContext());
						header_button.setBackgroundResource(R.drawable.menu_024);
					 
						set_size = new Point(136/2, 126/2); 
						set_size = LayoutScaler.scalePoint(set_size, _BaseScreenSize, _GameScreenSize);
						
						params = new RelativeLayout.LayoutParams(set_size.x, set_size.y);
						
						set_margin = new Point(472/2, 232/2); 
						set_margin = LayoutScaler.scalePoint(set_margin, _BaseScreenSize, _GameScreenSize);
						
						params.setMargins(set_margin.x, set_margin.y, 0, 0);
						header_button.setId(R.id.webMenu8);
						header_button.setVisibility(View.VISIBLE);
						header_button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onClickToMenu008(v);
							}
						});
						menuView_.addView(header_button, params);
					}else{
						header_button.bringToFront();
					}

					// ハンバーガーメニュー					
					// menu_009
					header_button = (ImageView) findViewById(R.id.webMenu9);
					if(header_button == null){
						header_button = new ImageView(getContext());
						header_button.setBackgroundResource(R.drawable.menu_006);
						 
						set_size = new Point(136/2, 126/2); 
						set_size = LayoutScaler.scalePoint(set_size, _BaseScreenSize, _GameScreenSize);
						
						params = new RelativeLayout.LayoutParams(set_size.x, set_size.y);
						 
						set_margin = new Point(16/2, 376/2); 
						set_margin = LayoutScaler.scalePoint(set_margin, _BaseScreenSize, _GameScreenSize);
						
						params.setMargins(set_margin.x, set_margin.y, 0, 0);
						header_button.setId(R.id.webMenu9);
						header_button.setVisibility(View.VISIBLE);
						header_button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onClickToMenu009(v);
							}
						});
						menuView_.addView(header_button, params); 
					}else{
						header_button.bringToFront();
					}	
					
					// ハンバーガーメニュー					
					// menu_010
					header_button = (ImageView) findViewById(R.id.webMenu10);
					if(header_button == null){
						header_button = new ImageView(getContext());
						header_button.setBackgroundResource(R.drawable.menu_010);
						 
						set_size = new Point(136/2, 126/2); 
						set_size = LayoutScaler.scalePoint(set_size, _BaseScreenSize, _GameScreenSize);
						
						params = new RelativeLayout.LayoutParams(set_size.x, set_size.y);
						
						set_margin = new Point(168/2, 376/2); 
						set_margin = LayoutScaler.scalePoint(set_margin, _BaseScreenSize, _GameScreenSize);
						
						params.setMargins(set_margin.x, set_margin.y, 0, 0);
						header_button.setId(R.id.webMenu10);
						header_button.setVisibility(View.VISIBLE);
						header_button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onClickToMenu010(v);
							}
						});
						menuView_.addView(header_button, params); 
					}else{
						header_button.bringToFront();
					}		
					// ハンバーガーメニュー					
					// menu_011
					header_button = (ImageView) findViewById(R.id.webMenu11);
					if(header_button == null){
						header_button = new ImageView(getContext());
						header_button.setBackgroundResource(R.drawable.menu_011);
						 
						set_size = new Point(136/2, 126/2); 
						set_size = LayoutScaler.scalePoint(set_size, _BaseScreenSize, _GameScreenSize);
						
						params = new RelativeLayout.LayoutParams(set_size.x, set_size.y);

						set_margin = new Point(320/2, 376/2); 
						set_margin = LayoutScaler.scalePoint(set_margin, _BaseScreenSize, _GameScreenSize);
						
						params.setMargins(set_margin.x, set_margin.y, 0, 0);
						header_button.setId(R.id.webMenu11);
						header_button.setVisibility(View.VISIBLE);
						header_button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onClickToMenu011(v);
							}
						});
						menuView_.addView(header_button, params);
					}else{
						header_button.bringToFront();
					}					
					// ハンバーガーメニュー					
					// menu_012
					header_button = (ImageView) findViewById(R.id.webMenu12);
					if(header_button == null){
						header_button = new ImageView(getContext());
						header_button.setBackgroundResource(R.drawable.menu_012);
						 
						set_size = new Point(136/2, 126/2); 
						set_size = LayoutScaler.scalePoint(set_size, _BaseScreenSize, _GameScreenSize);
						
						params = new RelativeLayout.LayoutParams(set_size.x, set_size.y);

						set_margin = new Point(472/2, 376/2); 
						set_margin = LayoutScaler.scalePoint(set_margin, _BaseScreenSize, _GameScreenSize);
						
						params.setMargins(set_margin.x, set_margin.y, 0, 0);
						header_button.setId(R.id.webMenu12);
						header_button.setVisibility(View.VISIBLE);
						header_button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onClickToMenu012(v);
							}
						});
						menuView_.addView(header_button, params);
					}else{
						header_button.bringToFront();
					}					
					// ハンバーガーメニュー					
					// menu_013
					header_button = (ImageView) findViewById(R.id.webMenu13);
					if(header_button == null){
						header_button = new ImageView(getContext());
						header_button.setBackgroundResource(R.drawable.menu_015);
						set_size = new Point(136/2, 126/2); 
						set_size = LayoutScaler.scalePoint(set_size, _BaseScreenSize, _GameScreenSize);
						
						params = new RelativeLayout.LayoutParams(set_size.x, set_size.y);
 
						set_margin = new Point(16/2, 520/2); 
						set_margin = LayoutScaler.scalePoint(set_margin, _BaseScreenSize, _GameScreenSize);
						
						params.setMargins(set_margin.x, set_margin.y, 0, 0);
						header_button.setId(R.id.webMenu13);
						header_button.setVisibility(View.VISIBLE);
						header_button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onClickToMenu013(v);
							}
						});
						menuView_.addView(header_button, params); 
					}else{
						header_button.bringToFront();
					}					
					// ハンバーガーメニュー					
					// menu_014
					header_button = (ImageView) findViewById(R.id.webMenu14);
					if(header_button == null){
						header_button = new ImageView(getContext());
						header_button.setBackgroundResource(R.drawable.menu_014);
						set_size = new Point(136/2, 126/2); 
						set_size = LayoutScaler.scalePoint(set_size, _BaseScreenSize, _GameScreenSize);
						
						params = new RelativeLayout.LayoutParams(set_size.x, set_size.y);
						 
						set_margin = new Point(168/2, 520/2); 
						set_margin = LayoutScaler.scalePoint(set_margin, _BaseScreenSize, _GameScreenSize);
						
						params.setMargins(set_margin.x, set_margin.y, 0, 0);
						header_button.setId(R.id.webMenu14);
						header_button.setVisibility(View.VISIBLE);
						header_button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onClickToMenu014(v);
							}
						});
						menuView_.addView(header_button, params); 
					}else{
						header_button.bringToFront();
					}					
					// ハンバーガーメニュー					
					// menu_015
					header_button = (ImageView) findViewById(R.id.webMenu15);
					if(header_button == null){
						header_button = new ImageView(getContext());
						header_button.setBackgroundResource(R.drawable.menu_007);
						 
						set_size = new Point(136/2, 126/2); 
						set_size = LayoutScaler.scalePoint(set_size, _BaseScreenSize, _GameScreenSize);
						
						params = new RelativeLayout.LayoutParams(set_size.x, set_size.y);
						 
						set_margin = new Point(320/2, 520/2); 
						set_margin = LayoutScaler.scalePoint(set_margin, _BaseScreenSize, _GameScreenSize);
						
						params.setMargins(set_margin.x, set_margin.y, 0, 0);
						header_button.setId(R.id.webMenu15);
						header_button.setVisibility(View.VISIBLE);
						header_button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onClickToMenu015(v);
							}
						});
						menuView_.addView(header_button, params); 
					}else{
						header_button.bringToFront();
					}
					// ハンバーガーメニュー					
					// menu_016					
					header_button = (ImageView) findViewById(R.id.webMenu16);
					if(header_button == null){
						header_button = new ImageView(getContext());
						header_button.setBackgroundResource(R.drawable.menu_008);
						 
						set_size = new Point(136/2, 126/2); 
						set_size = LayoutScaler.scalePoint(set_size, _BaseScreenSize, _GameScreenSize);
						
						params = new RelativeLayout.LayoutParams(set_size.x, set_size.y);
						 
						set_margin = new Point(472/2, 520/2); 
						set_margin = LayoutScaler.scalePoint(set_margin, _BaseScreenSize, _GameScreenSize);
						
						params.setMargins(set_margin.x, set_margin.y, 0, 0);
						header_button.setId(R.id.webMenu16);
						header_button.setVisibility(View.VISIBLE);
						header_button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onClickToMenu016(v);
							}
						});
						menuView_.addView(header_button, params); 
					}else{
						header_button.bringToFront();
					}
					
					// ハンバーガーメニュー					
					// menu_017
					header_button = (ImageView) findViewById(R.id.webMenu17);
					if(header_button == null){
						header_button = new ImageView(getContext());
						header_button.setBackgroundResource(R.drawable.menu_016);
						set_size = new Point(136/2, 126/2); 
						set_size = LayoutScaler.scalePoint(set_size, _BaseScreenSize, _GameScreenSize);
						
						params = new RelativeLayout.LayoutParams(set_size.x, set_size.y);
						 
						set_margin = new Point(16/2, 664/2); 
						set_margin = LayoutScaler.scalePoint(set_margin, _BaseScreenSize, _GameScreenSize);
						
						params.setMargins(set_margin.x, set_margin.y, 0, 0);
						header_button.setId(R.id.webMenu17);
						header_button.setVisibility(View.VISIBLE);
						header_button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onClickToMenu017(v);
							}
						});
						menuView_.addView(header_button, params); 
					}else{
						header_button.bringToFront();
					}  
					// ハンバーガーメニュー					
					// menu_018
					header_button = (ImageView) findViewById(R.id.webMenu18);
					if(header_button == null){
						header_button = new ImageView(getContext());
						header_button.setBackgroundResource(R.drawable.menu_017);
						 
						set_size = new Point(136/2, 126/2); 
						set_size = LayoutScaler.scalePoint(set_size, _BaseScreenSize, _GameScreenSize);
						
						params = new RelativeLayout.LayoutParams(set_size.x, set_size.y);
						 
						set_margin = new Point(168/2, 664/2); 
						set_margin = LayoutScaler.scalePoint(set_margin, _BaseScreenSize, _GameScreenSize);
						
						params.setMargins(set_margin.x, set_margin.y, 0, 0);
						header_button.setId(R.id.webMenu18);
						header_button.setVisibility(View.VISIBLE);
						header_button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onClickToMenu018(v);
							}
						});
						menuView_.addView(header_button, params); 
					}else{
						header_button.bringToFront();
					}
					// ハンバーガーメニュー					
					// menu_019
					header_button = (ImageView) findViewById(R.id.webMenu19);
					if(header_button == null){
						header_button = new ImageView(getContext());
						header_button.setBackgroundResource(R.drawable.menu_018);
						 
						set_size = new Point(136/2, 126/2); 
						set_size = LayoutScaler.scalePoint(set_size, _BaseScreenSize, _GameScreenSize);
						
						params = new RelativeLayout.LayoutParams(set_size.x, set_size.y);
						 
						set_margin = new Point(320/2, 664/2); 
						set_margin = LayoutScaler.scalePoint(set_margin, _BaseScreenSize, _GameScreenSize);
						
						params.setMargins(set_margin.x, set_margin.y, 0, 0);
						header_button.setId(R.id.webMenu19);
						header_button.setVisibility(View.VISIBLE);
						header_button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onClickToMenu019(v);
							}
						});
						menuView_.addView(header_button, params); 
					}else{
						header_button.bringToFront();
					}
					// ハンバーガーメニュー					
					// menu_020
					header_button = (ImageView) findViewById(R.id.webMenu20);
					if(header_button == null){
						header_button = new ImageView(getContext());
						header_button.setBackgroundResource(R.drawable.menu_019);
						 
						set_size = new Point(136/2, 126/2); 
						set_size = LayoutScaler.scalePoint(set_size, _BaseScreenSize, _GameScreenSize);
						
						params = new RelativeLayout.LayoutParams(set_size.x, set_size.y);
						 
						set_margin = new Point(472/2, 664/2); 
						set_margin = LayoutScaler.scalePoint(set_margin, _BaseScreenSize, _GameScreenSize);
						
						params.setMargins(set_margin.x, set_margin.y, 0, 0);
						header_button.setId(R.id.webMenu20);
						header_button.setVisibility(View.VISIBLE);
						header_button.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								onClickToMenu020(v);
							}
						});
						menuView_.addView(header_button, params); 
					}else{
						header_button.bringToFront();
					}
				}
			
				// ブラインド
				blindView_ = base_view_.findViewById(R.id.webBlind);
				if(blindView_ == null)
				{ 
					blindView_ = new View(getContext());     
					blindView_.setBackgroundColor(getResources().getColor(R.color.blind_color));
					
			        params = new RelativeLayout.LayoutParams(_GameScreenSize.x , 
							_GameScreenSize.y);	
			        //センタリング
					params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);	  
			        blindView_.setId(R.id.webBlind);
			        blindView_.setVisibility(View.INVISIBLE);
			        base_view_.addView(blindView_, params);
			        blindView_.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								return true;
							}
						}); 
				}
				else
				{
			        blindView_.bringToFront();	
				}
				
				// ローディング
				loadingView_ = (ImageView)base_view_.findViewById(R.id.webLoading);
				if(loadingView_ == null){ 
					loadingView_ = new ImageView(getContext()); 
					loadingView_.setBackgroundResource(R.drawable.loading); 
					 
					set_size = new Point(180/2, 64/2);
					set_size = LayoutScaler.scalePoint(set_size, _BaseScreenSize, _GameScreenSize);
	    		
			        params = new RelativeLayout.LayoutParams(set_size.x, set_size.y); 
			        // Placed at the left edge just above the footer: top margin = game height
			        // minus footer height minus its own height; with 960, 112 and 32 that is 816.
			        set_margin = new Point(0, _GameScreenSize.y -  footer_size.y - set_size.y);
			        params.setMargins(set_margin.x, set_margin.y, 0, 0); 
	
			        loadingView_.setId(R.id.webLoading);
			        loadingView_.setVisibility(View.INVISIBLE);
			        base_view_.addView(loadingView_, params); 
			        // Started from a posted runnable so that it runs after the view is attached to
			        // the window.
			        loadingView_.post(new Runnable() {
			        	@Override
			        	public void run() {
			        		((AnimationDrawable)loadingView_.getBackground()).start();
			        	}
			        });
				}else{
					loadingView_.bringToFront();
				}
				
				//戻るボタン
				backView_ = (ImageView)base_view_.findViewById(R.id.webBack); 
		
				if(backView_ == null){ 
					backView_ = new ImageView(getContext()); 
					backView_.setBackgroundResource(R.drawable.back); 
					// Back image of 85 by 33 design units, flush with the right edge just above
					// the footer; it starts hidden, and addWebView shows it.
					set_size = new Point(85, 66/2);
					set_size = LayoutScaler.scalePoint(set_size, _BaseScreenSize, _GameScreenSize);
			        params = new RelativeLayout.LayoutParams(set_size.x,set_size.y); 
			        set_margin = new Point(_GameScreenSize.x - set_size.x, _GameScreenSize.y -  footer_size.y - set_size.y);
			        params.setMargins(set_margin.x, set_margin.y, 0, 0); 
			        backView_.setId(R.id.webBack);
			        backView_.setVisibility(View.INVISIBLE);		        
			        backView_.setOnClickListener(new View.OnClickListener() {
		        		@Override
		        		public void onClick(View v) {
		        			onClickToBack(v); 
		        		}
		        	});
			        base_view_.addView(backView_, params); 
				}else if(backView_.getVisibility()== View.VISIBLE ){
					backView_.bringToFront();
				}
				
			}  
		}		

    }
 
	/**
	 * Reads the launch extras; the URL comes wrapped in a SerializableUrl. Callers run
	 * InitIntentInfo first, so any extra missing from this intent stays null.
	 */
	private void GetInfoFromIntent(Intent intent) {
		intent_method_ = intent.getStringExtra("method");

		SerializableUrl url_holder = (SerializableUrl) intent.getSerializableExtra("url");
		if (url_holder != null) intent_url_ = url_holder.getUrl();	

		intent_data_ = intent.getStringExtra("data");
		 
		intent_loginnext_ = intent.getStringExtra("loginnext");
	}
	
	/**
	 * LoginFromIntentInfo also calls this after using the values, so a launch request loads only
	 * once.
	 */
	private void InitIntentInfo() {
		b_set_intent_info_ = false;
		intent_method_ = null;
		intent_url_ = null;
		intent_data_ = null;
		intent_loginnext_ = null;
	}
	
	private void InitView() {
		base_view_ = null;
		webView_ = null;
		blindView_ = null;
		blindView2_ = null;
		menuView_ = null;
		loadingView_ = null;
		backView_ = null;
	}
	  
	/**
	 * Loads the pending launch request once the web view exists: POST with data posts the data,
	 * and anything else loads the URL with GET. With no URL, the page already shown is stored in
	 * webView_.currentUrl unless it is about:blank. The request is then cleared, so later focus
	 * changes do not load it again.
	 */
	private void LoginFromIntentInfo() {
		if (b_set_intent_info_ && webView_ != null) { 
			if(intent_url_ != null) 
			{
				if(intent_method_.equals("POST") && intent_data_ != null){
		    		// getBytes encodes with the platform default charset.
		    		webView_.postUrl(intent_url_, intent_data_.getBytes());
		    	}
		    	else
		    	{
		    		webView_.loadUrl(intent_url_);
		    	} 
			}
			else if (webView_.getUrl() != null 
					&& webView_.getUrl() != null) {
				String current_url = webView_.getUrl();
				if(!current_url.equals(BLANK_URL))
				{
					webView_.currentUrl = current_url;
				}
			} 
			
			InitIntentInfo();
		}		
	}
	
	/**
	 * Configures a newly built web view: cookies accepted and synced, the game's clients attached,
	 * the user agent prefixed, JavaScript on, and zoom supported without on-screen controls. Saved
	 * state is restored last, after the settings, and only when the bundle from onCreate is
	 * non-empty.
	 */
	private void SetupWebView() {
		if(webView_ != null){
			webView_.setPixelRatio(2.0f);
			webView_.setInitialScale(100);
			webView_.setVerticalScrollbarOverlay(true);
			webView_.setId(0);
			webView_.setSaveEnabled(true);
			
			// CookieSyncManager.getInstance fails unless createInstance has run first.
			CookieSyncManager.createInstance(MainActivity.this);
			CookieSyncManager.getInstance().startSync();
	        CookieManager cookieManager = CookieManager.getInstance();
	        cookieManager.setAcceptCookie(true);
			
			webView_.setWebViewClient(new MainWebViewClient(this));
			webView_.setWebChromeClient(new MainWebChromeClient(this));
		
			WebSettings webset = webView_.getSettings();
			// The game's token goes first, then a space, then the platform's own user agent.
			webset.setUserAgentString(getUserAgent() + " " + webset.getUserAgentString());
			webset.setDefaultFontSize(24);
			webset.setDefaultFixedFontSize(24);
			webset.setGeolocationEnabled(true);
			
			webset.setJavaScriptEnabled(true); 
			webset.setNeedInitialFocus(false);
			webset.setLoadWithOverviewMode(true);
			
			webset.setUseWideViewPort(true); 
			webset.setBuiltInZoomControls(false);
			webset.setSupportZoom(true);
			webset.setDefaultZoom(WebSettings.ZoomDensity.FAR);

			if(savedInstanceState_ != null && !savedInstanceState_.isEmpty()){
				webView_.restoreState(savedInstanceState_);
			}
		}
		return;
	}
	 
	/**
	 * Opens the web layer for url_string: latches tapped_, re-enables footer taps and stores the
	 * URL. It then shows the back, loading, blind and base views, hides the menu and the game
	 * surface, and runs a WebViewJumpUpdater directly rather than posting it. Does nothing before
	 * the web view exists.
	 */
	private void addWebView(String url_string) {
		if(webView_ == null) return;

		tapped_ = true;
		footer_ = true;
		jump_url_string_ = url_string;
		// runOnUiThread runs the block at once when already on the UI thread and posts it
		// otherwise.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (backView_ != null) backView_.setVisibility(View.VISIBLE);				
				if (loadingView_ != null) loadingView_.setVisibility(View.VISIBLE);	
			
				if (menuView_ != null) menuView_.setVisibility(View.INVISIBLE);	
				if (blindView_ != null) blindView_.setVisibility(View.VISIBLE);
				if (base_view_ != null) base_view_.setVisibility(View.VISIBLE);
		    	MainView mainView = (MainView) findViewById(R.id.mainView1);
		    	if (mainView != null) mainView.setVisibility(View.INVISIBLE);
				
				new WebViewJumpUpdater(MainActivity.this).run();
			} 
		});
	}
	
	/**
	 * Hides the overlay container and shows the game surface again; the web view keeps its page.
	 * Does nothing before the web view exists.
	 */
	private void removeWebView() {
		if(webView_ == null) return;
		
		b_web_view_add_ = false;	
		
		base_view_.setVisibility(View.INVISIBLE);
    	MainView mainView = (MainView) findViewById( R.id.mainView1 );
    	mainView.setVisibility(View.VISIBLE);	

	}
	
	/**
	 * True when at least one activity can handle the intent, so a later startActivity has a
	 * target.
	 */
	static private boolean checkImplicitIntent(Context context, Intent intent) {
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
		return activities.size() > 0;
	}
	
	/**
	 * Opens the URL in whatever activity handles ACTION_VIEW for it.
	 */
	private void jumpUrl(String url_string) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url_string));
		
		startActivity(intent);
	}
	
	/**
	 * URLEncoder turns spaces into '+' and leaves '*' and '-' as they are, so those three are
	 * rewritten as percent escapes: "a b*c-d" becomes "a%20b%2ac%2dd". An empty message, or an
	 * encoding failure, leaves the bare twitter scheme. The intent starts only when some activity
	 * can handle it; otherwise nothing happens.
	 */
	private void tweet(String message) {
		String url_string = "twitter://";
		if (!message.equals("")) {
			try {
				url_string = "twitter://post?message="
						+ URLEncoder.encode(message, "utf-8").replace("+", "%20").replace("*", "%2a").replace("-", "%2d");
			} catch (Exception e) {}
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url_string));
		
		if (checkImplicitIntent(getContext(), intent)) {
			startActivity(intent);
		}
	}
	   
	/**
	 * Stores the wanted visibility and posts the change. The runnable reads the field when it
	 * runs, so queued calls all act on the latest value. It creates the ad view only when none is
	 * held and removes it only when one is. Returns true in every case.
	 */
	private boolean setVisibleMnw(boolean value) {
		mnw_visible_value_ = value;
		SetVisibleMnwhandler.post(new Runnable(){ 
		@Override
			public void run() {
				RelativeLayout root_view = (RelativeLayout)findViewById(R.id.relativelayout1);
				if(root_view != null)
				{
					if (mnw_visible_value_)
					{
						if (_mnwView == null )				
						{	
							createMnw(root_view); 
						}	 
					}							
					else 
					{
						if(_mnwView != null) removeMnw(root_view);
					}
				} 
			}}); 		
		
		return true;
	}

	/**
	 * Raises the ad view if the field holds one or the root has a view with its id; otherwise
	 * builds it. Sizes scale design units by game/base: with base 320x480, game 640x960 and root
	 * 720x1280, it is 320*640/320 = 640 by 50*960/480 = 100. leftMargin is (720-640)/2 = 40,
	 * bottomMargin 20*960/480 + (1280-960)/2 = 40 + 160 = 200, and the view scale 2.0.
	 */
	final void createMnw(RelativeLayout root_view) {
		if(_mnwView != null)
		{
			_mnwView.bringToFront();
			return;	
		}
		
		_mnwView = (app.adview.core.AdFrameView) root_view.findViewById(R.id.view_mnw);
	
		if(_mnwView != null)
		{
			_mnwView.bringToFront();
			return;	
		}
		
    	String siteId = GameUrls.getSiteId();
    	String userId = GameUrls.getGameId();
    		
    	if(_mnwView == null){
    		
    		_mnwView = new app.adview.core.AdFrameView(this, siteId, userId);
    		_mnwView.setEnvironment(app.adview.core.AdEnvironment.ENV_PROD);  
    		_mnwView.load();
            _mnwView.setId(R.id.view_mnw);
       
            RelativeLayout.LayoutParams params = null;
            
            // Multiplying before dividing keeps integer precision: 50*700/480 is 72, while
            // 50/480*700 would be 0.
            int size_x = 320 * _GameScreenSize.x / _BaseScreenSize.x; 
            int size_y = 50 * _GameScreenSize.y / _BaseScreenSize.y;   
              
        	    
            params = new RelativeLayout.LayoutParams(size_x, size_y);
            
            params.leftMargin = (_RootScreenSize.x - _GameScreenSize.x) / 2; 
            params.bottomMargin = 20 * _GameScreenSize.y / _BaseScreenSize.y + (_RootScreenSize.y - _GameScreenSize.y) / 2; 
            
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);  	
    			   				
    		float rate = (float)_GameScreenSize.x / _BaseScreenSize.x;   
    		_mnwView.setViewScale(rate);
    		_mnwView.setLayoutParams(params);    	
			root_view.addView(_mnwView);	
		}	
		
 		_mnwView.bringToFront(); 
	}	
	
	/**
	 * Removes the held ad view or, failing that, one found by id, and clears the field; does
	 * nothing when neither exists.
	 */
	final void removeMnw(RelativeLayout root_view) {
		app.adview.core.AdFrameView mnw_view = _mnwView;
		if(mnw_view == null) mnw_view = (app.adview.core.AdFrameView) root_view.findViewById(R.id.view_mnw);

    	if(mnw_view == null) return;  
    		
		root_view.removeView(mnw_view); 		
		_mnwView = null;
	}
	
    /**
     * Hands url_string to the application's CatalogDownloader, created on demand, as a download
     * request with 0 and false, and returns its result; returns false when no downloader can be
     * had.
     */
    private boolean CacheClear(String url_string) {
		BNSAApplication application = (BNSAApplication) this.getApplication();
		CatalogDownloader controller = application.getAssetLoader();
		if (controller == null) 
		{
			controller = application.initAssetLoader(); 
		}		 
		if(controller != null) 
		{ 
			return controller.requestDownload(url_string, 0, false);		
		}
		return false;
    }
    
    private class KeepScreenOnRunnable implements Runnable {
    	private boolean keepScreenOn;
    	protected KeepScreenOnRunnable(MainActivity activity, boolean keepScreenOn) {
    		this.keepScreenOn = keepScreenOn;
    	}

    	@Override
    	public void run() {
    		if (keepScreenOn) {
    			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    		} else {
    			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    		}
    	}
    }

    public int GetDownloadListProgress()
    {
    	return progress_;
    }
    
    public int GetDownloadListProgressMax()
    {
    	return progress_max_;
    }
 
    /**
     * Returns the app's external files directory with a trailing separator, or "" when external
     * storage is not mounted or the directory is unavailable; GET_STORAGE_PATH and GET_BUNDLE_PATH
     * both answer with it.
     */
    private String getStoragePath() { 
    	String ret = "";
    	
    	 // 外部ストレージが使えるか
    	if ( ! Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) )
    	{
    	    return ret; 
    	}
    	
    	File extarnal_file = getExternalFilesDir(null);
    	if (extarnal_file != null) 
        {
    		ret = extarnal_file.getAbsolutePath() + File.separator;
        }

    	return(ret);
    }
    
    private String getHost() {
    	return(GameUrls.getHost());
    }
    
    /**
     * Texture format from the app's preferences, or "" when none is stored; procDownloadList reads
     * the same key with "PNG" as its default instead.
     */
    private String getTexFormat() {
		SharedPreferences preferences = getSharedPreferences("com.vellafen.riderbout", MODE_PRIVATE);	
	
    	return(preferences.getString("tex_format", ""));
    }
    
    /**
     * Fixed token that SetupWebView puts in front of the web view's user agent and that
     * GET_USER_AGENT returns.
     */
    private String getUserAgent() {
    	return("BN-SA Android ver.37afe8bb301c");
    }
	 
	private boolean isEnableSubWebView() {
		return b_use_sub_webview_;
	}
	
	/**
	 * Only ever adds the flag; false leaves the window unchanged.
	 */
	private void setHardwareAccelerationEnabled(boolean is_enable) {
		if (is_enable) {
			getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
	}
	
	/**
	 * Three cases by device model: one named model keeps GPU rendering without setting the window
	 * flag; another uses a software layer for its web view; every other model sets the
	 * hardware-accelerated window flag and keeps GPU rendering.
	 */
	private void CheckEnableGpuRender() {
		if (android.os.Build.MODEL.equals("L-05E")) {
			b_use_gpu_render_ = true;
		}
		else if(android.os.Build.MODEL.equals("SC-04E")) {
			b_use_gpu_render_ = false;
			setHardwareAccelerationEnabled(b_use_gpu_render_);
		}
		else {
			b_use_gpu_render_ = true;
			setHardwareAccelerationEnabled(b_use_gpu_render_);
		}
	}
	
	/**
	 * The overlay is on unless the device is one named model or the GPU check fails; either test
	 * alone turns it off.
	 */
	private void CheckEnableSubWebView() {
		if (android.os.Build.MODEL.equals("KYL22")) {
			b_use_sub_webview_ = false;
		}
		else {
			b_use_sub_webview_ = true;			
		}
		
		if (!isEnableSubWebViewSoCCheak()) {
			b_use_sub_webview_ = false;
		}
	}
	
	/**
	 * False when either stored string is null, or when both the vendor and the GPU name match one
	 * listed pair. With nothing stored, both reads give "", which does not match the vendor
	 * string, so the overlay stays on.
	 */
	private boolean isEnableSubWebViewSoCCheak() {
		if (getGpuName() != null && getGpuVendorName() != null) {
			if (!getGpuVendorName().equals("Qualcomm")) {
				// Qualcomm以外ならば大丈夫 
				return true;
			}
			else if (!getGpuName().equals("Adreno (TM) 320")) {
				// Adreno 320以外ならば大丈夫
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Both GPU strings are read from the app's private preferences and default to "".
	 */
	private String getGpuName() {
		SharedPreferences preferences = getSharedPreferences("com.vellafen.riderbout", MODE_PRIVATE);
		return preferences.getString("gpu_name", "");
	}
	
	private String getGpuVendorName() {
		SharedPreferences preferences = getSharedPreferences("com.vellafen.riderbout", MODE_PRIVATE);
    	return preferences.getString("gpu_vendor_name", "");
	}

	/**
	 * Enables or disables all six footer buttons and sets footer_, which the footer listeners
	 * check; buttons not yet built are skipped, so it can run before CreateView has made the bar.
	 */
	public void modifyFooter(boolean flag) {
	    View v;
	    v = findViewById(R.id.webFooter1);
	    if(v != null) v.setEnabled(flag);
	    v = findViewById(R.id.webFooter2);
	    if(v != null) v.setEnabled(flag);
	    v = findViewById(R.id.webFooter3);
	    if(v != null) v.setEnabled(flag);
	    v = findViewById(R.id.webFooter4);
	    if(v != null) v.setEnabled(flag);
	    v = findViewById(R.id.webFooter5);
	    if(v != null) v.setEnabled(flag);
	    v = findViewById(R.id.webFooter6);
	    if(v != null) v.setEnabled(flag);
	    
	    footer_ = flag;
	}
	///////////////ボタン
	public void onClickToBack(View v) {
		if(!tapped_){
			tapped_ = true;
		    if(mSoundMgr != null) mSoundMgr.playSe(kDECIDE_SE, false);
		  
		    removeWebView();
			Native.notifyAction("back");  
		}		
	}	
	
	public void onClickToFooter1(View v) {
		if(!tapped_){
			tapped_ = true;
		    if(mSoundMgr != null) mSoundMgr.playSe(kDECIDE_SE, false);

		    removeWebView();
			Native.notifyAction("new_base"); 
		}	  	
	}	

	public void onClickToFooter2(View v) {
		if(!tapped_){
			tapped_ = true;
		    if(mSoundMgr != null) mSoundMgr.playSe(kDECIDE_SE, false);

		    removeWebView();
			Native.notifyAction("event"); 
		}	   	 
	}	
	
	public void onClickToFooter3(View v) {
		if(!tapped_){
			tapped_ = true;
		    if(mSoundMgr != null) mSoundMgr.playSe(kDECIDE_SE, false);
		    
		    removeWebView();
			Native.notifyAction("formation"); 
		}	   	 
	}	

	public void onClickToFooter4(View v) {
		if(!tapped_){
			tapped_ = true;
		    if(mSoundMgr != null) mSoundMgr.playSe(kDECIDE_SE, false);
		    
		    removeWebView();
			Native.notifyAction("bout"); 
		}	   	 
	}	 

	public void onClickToFooter5(View v) {
		if(!tapped_){
			tapped_ = true;
		    if(mSoundMgr != null) mSoundMgr.playSe(kDECIDE_SE, false);

		    removeWebView();
			Native.notifyAction("gasha");   
		}	   	 
	}	

	/**
	 * Toggles the menu without checking or setting tapped_, so the menu can open and close any
	 * number of times.
	 */
	public void onClickToFooter6(View v) {
	    if(mSoundMgr != null) mSoundMgr.playSe(kDECIDE_SE, false);
 
		switchMenu(); 
	}	

	/**
	 * Closing also ignores tapped_, so the menu can be closed even after another button has set
	 * the latch.
	 */
	public void onClickToMenuClose(View v) {
	    if(mSoundMgr != null) mSoundMgr.playSe(kDECIDE_SE, false);
	    
		closeMenu(); 
	}	

	public void onClickToMenu001(View v) {
		if(!tapped_){
			tapped_ = true;
		    if(mSoundMgr != null) mSoundMgr.playSe(kDECIDE_SE, false);
		  
		    removeWebView();
			Native.notifyAction("top");  
			closeMenu();
		}		
	}	
		
	public void onClickToMenu002(View v) {
		if(!tapped_){
			tapped_ = true;
		    if(mSoundMgr != null) mSoundMgr.playSe(kDECIDE_SE, false);
		    
		    removeWebView();
			Native.notifyAction("info");  
			closeMenu(); 
		} 	
	}	

	public void onClickToMenu003(View v) {
		if(!tapped_){
			tapped_ = true;
		    if(mSoundMgr != null) mSoundMgr.playSe(kDECIDE_SE, false);
		    
		    removeWebView();
			Native.notifyAction("setting"); 
			closeMenu();
		}	  
	}	

	/**
	 * Opens the community URL in an outside activity without setting tapped_, so the user can come
	 * back and tap again; the web layer and menu stay as they are.
	 */
	public void onClickToMenu004(View v) {
		if(!tapped_){ 
		    if(mSoundMgr != null) mSoundMgr.playSe(kDECIDE_SE, false);
		    
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GameUrls.getCommunityUrl())));		
		}		  
	}	

	public void onClickToMenu005(View v) {
		if(!tapped_){
			tapped_ = true;
		    if(mSoundMgr != null) mSoundMgr.playSe(kDECIDE_SE, false);
		    
		    removeWebView();
			Native.notifyAction("profile");   
			closeMenu();
		} 	
	}	

	public void onClickToMenu006(View v) {
		if(!tapped_){ 
			tapped_ = true;
		    if(mSoundMgr != null) mSoundMgr.playSe(kDECIDE_SE, false);
		    
		    removeWebView();
			Native.notifyAction("site");   
			closeMenu(); 
		} 
	}	

	public void onClickToMenu007(View v) {
		if(!tapped_){
			tapped_ = true;
		    if(mSoundMgr != null) mSoundMgr.playSe(kDECIDE_SE, false);
		    
		    removeWebView();
			Native.notifyAction("local"); 
			closeMenu();
		}	   	  
	}	
	
	public void onClickToMenu008(View v) {
		if(!tapped_){
			tapped_ = true;
		    if(mSoundMgr != null) mSoundMgr.playSe(kDECIDE_SE, false);
		    
		    removeWebView();
			Native.notifyAction("event");  
			closeMenu();
		}	 	
	}	
	
	public void onClickToMenu009(View v) {
		if(!tapped_){
			tapped_ = true;
		    if(mSoundMgr != null) mSoundMgr.playSe(kDECIDE_SE, false);
		    
		    removeWebView();
			Native.notifyAction("unit");   
			closeMenu();
		}	  	
	}	

	public void onClickToMenu010(View v) {
		if(!tapped_){
			tapped_ = true;
		    if(mSoundMgr != null) mSoundMgr.playSe(kDECIDE_SE, false);
		    
		    removeWebView();
			Native.notifyAction("reinforce");  
			closeMenu();
		}	 	
	}	
	
	public void onClickToMenu011(View v) {
		if(!tapped_){
			tapped_ = true;
		    if(mSoundMgr != null) mSoundMgr.playSe(kDECIDE_SE, false);
		    
		    removeWebView();
			Native.notifyAction("evolution");   
			closeMenu();
		}	  	
	}	
	
	public void onClickToMenu012(View v) {
		if(!tapped_){
			tapped_ = true;
		    if(mSoundMgr != null) mSoundMgr.playSe(kDECIDE_SE, false);
		    
		    removeWebView();
			Native.notifyAction("retire"); 
			closeMenu();
		}	   	 
	}	
	
	public void onClickToMenu013(View v) {
		if(!tapped_){
			tapped_ = true;
		    if(mSoundMgr != null) mSoundMgr.playSe(kDECIDE_SE, false);
		    
		    removeWebView();
			Native.notifyAction("item");  
			closeMenu();
		}	 	
	}	

	public void onClickToMenu014(View v) {
		if(!tapped_){
			tapped_ = true;
		    if(mSoundMgr != null) mSoundMgr.playSe(kDECIDE_SE, false);
		    
		    removeWebView();
			Native.notifyAction("present");   
			closeMenu();
		}	  	
	}	

	public void onClickToMenu015(View v) {
		if(!tapped_){
			tapped_ = true;
		    if(mSoundMgr != null) mSoundMgr.playSe(kDECIDE_SE, false);
		    
		    removeWebView();
			Native.notifyAction("goods");  
			closeMenu();
		}	 	
	}	

	public void onClickToMenu016(View v) {
		if(!tapped_){
			tapped_ = true;
		    if(mSoundMgr != null) mSoundMgr.playSe(kDECIDE_SE, false);
		    
		    removeWebView();
			Native.notifyAction("raremedal");   
			closeMenu();
		}	   	 
	}	

	public void onClickToMenu017(View v) {
		if(!tapped_){
			tapped_ = true;
		    if(mSoundMgr != null) mSoundMgr.playSe(kDECIDE_SE, false);
		    
		    removeWebView();
			Native.notifyAction("shop");  
			closeMenu();
		}	  	
	}	

	public void onClickToMenu018(View v) {
		if(!tapped_){
			tapped_ = true;
		    if(mSoundMgr != null) mSoundMgr.playSe(kDECIDE_SE, false);
		    
		    removeWebView();
			Native.notifyAction("inquiry");  
			closeMenu();
		}	 	
	}	

	public void onClickToMenu019(View v) {
		if(!tapped_){
			tapped_ = true;
		    if(mSoundMgr != null) mSoundMgr.playSe(kDECIDE_SE, false);
		    
		    removeWebView();
			Native.notifyAction("help");   
			closeMenu();
		}	  	
	}	

	public void onClickToMenu020(View v) {
		if(!tapped_){
			tapped_ = true;
		    if(mSoundMgr != null) mSoundMgr.playSe(kDECIDE_SE, false);
		    
		    removeWebView();
			Native.notifyAction("terms");   
			closeMenu();
		}	  	
	}

	private void soundload(Uri uri) {
		if(mSoundMgr == null) return;
		
		List<String> names = uri.getQueryParameters("se");
		if(names != null)
		{
			Iterator<String> iterator = names.iterator();
			while(iterator.hasNext())
			{
				String filename = iterator.next() + ".ogg";
				mSoundMgr.loadSe(filename);
			}
		}
	}
	
	/**
	 * Maps src and type to a player call. "bundle" plays se, bgm or voice from the bundle;
	 * "download" plays only bgm or voice from downloaded data and ignores se. Returns path +
	 * ".ogg" for either source, or null for any other source, which plays nothing. Example:
	 * src=bundle, type=bgm, path=x plays x.ogg through playBundleBgm.
	 */
	private String soundrequest(boolean b_play, String src, String type, String path, boolean loop) {
		String filename;
		if(src.equals("bundle"))
		{
			filename = path + ".ogg";
			if(b_play)
			{
				if(type.equals("se")) {
					mSoundMgr.playSe(filename, false);
				} else if(type.equals("bgm")) {
					mSoundMgr.playBundleBgm(filename, loop);
				} else if(type.equals("voice")) {
					mSoundMgr.playBundleVoice(filename);
				}
			}
		}
		else if(src.equals("download"))
		{
			filename = path + ".ogg";
			// ダウンロード側ではSEは再生しない
			if(b_play && !type.equals("se"))
			{
				if(type.equals("bgm")) {
					mSoundMgr.playDataBgm(filename, loop);
				} else if(type.equals("voice")) {
					mSoundMgr.playDataVoice(filename);
				}
			}
		}
		else
		{
			filename = null;
		}
		return filename;
	}
	
	/**
	 * src, type and path must all be present, or nothing plays.
	 */
	private void soundrequestcheck(Uri uri) {
		if(mSoundMgr == null) return;
		
		String src = uri.getQueryParameter("src");
		if(src == null) return;
		String type = uri.getQueryParameter("type");
		if(type == null) return;
		String path = uri.getQueryParameter("path");
		if(path == null) return;
		String loop = uri.getQueryParameter("loop");
		// Looping is the default: only a loop value of exactly "false" turns it off, so loop=False
		// or loop=0 still loops.
		soundrequest(true, src, type, path, loop == null || !loop.equals("false"));
	}
	
	/**
	 * Stops one channel chosen by type: bgm, voice, or every se; other types do nothing.
	 */
	private void soundstoprequestcheck(Uri uri) {
		if(mSoundMgr == null) return;
		
		String type = uri.getQueryParameter("type");
		if(type == null) return;
		if(type.equals("bgm")) {
			mSoundMgr.stopBgm();
		} else if(type.equals("voice")) {
			mSoundMgr.stopVoice();
		} else if(type.equals("se")) {
			mSoundMgr.stopAllSe();
		}
	}

	/**
	 * Only LOAD_SE loads an effect by file name; other commands are ignored.
	 */
	public void LoadSeNativeSound(Commands command, String filename)
	{
		if(mSoundMgr == null) return;
		
		switch(command)
		{
			case LOAD_SE:
				mSoundMgr.loadSe(filename);
				break;
			default:
				break;
		}
	}
	
	public void LoadSoundConfig()
	{
		if (mSoundMgr == null) return;
		mSoundMgr.restoreVolumes(this);
	}
	
	/**
	 * Writes one volume for each SoundCategory before NUM, in ordinal order, each rounded half-up
	 * to three decimals and followed by a comma: 0.12345 and 0.5 give "0.123,0.5,". A category not
	 * named in the switch is stored as 0.0. commit writes synchronously.
	 */
	public void SaveSoundConfig()
	{
		if (mSoundMgr == null) return;
		
		SharedPreferences.Editor editor = getSharedPreferences("com.vellafen.riderbout", MODE_PRIVATE).edit();
		int num = SoundCategory.NUM.ordinal();
		String config = "";
		for (int i = 0; i < num; i++)
		{
			float volume;
			switch (SoundCategory.values()[i])
			{
				case BGM:
					volume = mSoundMgr.getBgmVolume();
					break;
				case SE:
					volume = mSoundMgr.getSeVolume();
					break;
				case VOICE:
					volume = mSoundMgr.getVoiceVolume();
					break;
				default:
					volume = 0.0f;
					break;
			}
			// 小数点以下3桁に丸めてカンマ区切りで保存
			config = config + String.valueOf(new BigDecimal(String.valueOf(volume)).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue()) + ",";
		}
		editor.putString("soundconfig", config);
		editor.commit();
	}

    /**
     * Returns 0 without a player, or for any command other than BGM, SE or VOICE.
     */
    public float getNativeSoundVolume(Commands command)
    {
    	float ret = 0.f;
    	
    	if(mSoundMgr == null) return(ret);
   	  
        switch(command)
        {
        	case BGM:
        		ret =  mSoundMgr.getBgmVolume();
        		break;
        	case SE:
        		ret = mSoundMgr.getSeVolume();
        		break;
        	case VOICE:
        		ret = mSoundMgr.getVoiceVolume();
    		break;
        	default:
        		break;
        }
        
        return ret;
    }
	
    /**
     * Sets one channel's volume; other commands, and a missing player, are ignored.
     */
    public void setNativeSoundVolume(Commands command, float volume)
	{
    	if(mSoundMgr == null) return;
   	  
        switch(command)
        {
        	case BGM:
        		mSoundMgr.setBgmVolume(volume);
        		break;
        	case SE:
        		mSoundMgr.setSeVolume(volume);
        		break;
        	case VOICE:
        		mSoundMgr.setVoiceVolume(volume);
    		break;
        	default:
        		break;
        }
	}
    
    /**
     * Without a player the stop is reported to the engine at once. For SE, an id outside the Se
     * range stops every effect, while a valid id stops the file bundle/sound/se/<name> through the
     * player's manager.
     */
    public void stopNativeSound(Commands command, int id)
	{
		if(mSoundMgr == null) 
		{
			Native.notifySoundResult(command, id);
			return;
		}
   	  
        switch(command)
        {
        case BGM:
        	mSoundMgr.stopBgm();
            break;
        case SE:
        	if(id < 0 || id >= Se.values().length)
        	{
        		mSoundMgr.stopAllSe();
        	}
        	else
        	{
        		Se se = Se.values()[id];
        		if(mSoundMgr.manager != null)
        		{
        			mSoundMgr.manager.stopSe("bundle/sound/se" + File.separator + se.toString());
        		}
        	}
        	break;
        case VOICE:
        	mSoundMgr.stopVoice();
        	break;
        default:
        	break;
        }		
	}
    
    /**
     * Plays a sound chosen by enum index. For BGM and VOICE, a successful play records the current
     * track and reports nothing, while muted or failed playback reports the index through
     * Native.notifySoundResult. SE starts the effect when its name is non-empty and then reports
     * the index at once, whether or not it played. With sound disabled or no manager, BGM and
     * VOICE report nothing; with no player at all, the request is reported immediately.
     */
    public void playNativeSound(Commands command, int id, boolean loop)
	{
		if(mSoundMgr == null) 
		{
			Native.notifySoundResult(command, id);
			return;
		}
   	  
        switch(command)
        {
        case BGM:
        	if(id < Bgm.values().length)
        	{
        		Bgm bgm = Bgm.values()[id];
        		if(mSoundMgr.soundEnabled && mSoundMgr.manager != null)
        		{
        			// isMuted is checked first, so a muted player never starts the track and goes
        			// straight to reporting; BGM and voice come from data/sound, effects from
        			// bundle/sound.
        			if(!mSoundMgr.isMuted() && mSoundMgr.manager.playBgmFromStorage("data/sound/bgm" + File.separator + bgm.toString(), loop))
        			{
        				mSoundMgr.currentBgm = bgm;
        				break;
        			}
        			Native.notifySoundResult(Commands.BGM, bgm.ordinal());
        		}
        	}
        	break;
        case SE:
        	if(id < Se.values().length)
        	{
        		Se se = Se.values()[id];
        		if(mSoundMgr.soundEnabled && mSoundMgr.manager != null)
        		{
        			if(se.toString().length() != 0)
        			{
        				mSoundMgr.manager.playSe("bundle/sound/se" + File.separator + se.toString(), loop);
        			}
        		}
        		Native.notifySoundResult(Commands.SE, id);
        	}
        	break;
        case VOICE:
        	if(id < Voice.values().length)
        	{
        		Voice voice = Voice.values()[id];
        		if(mSoundMgr.soundEnabled && mSoundMgr.manager != null)
        		{
        			if(!mSoundMgr.isMuted() && mSoundMgr.manager.playVoiceFromStorage("data/sound/voice" + File.separator + voice.toString()))
        			{
        				mSoundMgr.currentVoice = voice;
        				break;
        			}
        			Native.notifySoundResult(Commands.VOICE, voice.ordinal());
        		}
        	}
        	break;
        default:
        	break;
        }		
	}
    
    /**
     * bundle == 0 plays from the bundle, and any other value plays from downloaded data. SE is
     * reported to the engine as soon as it starts; BGM and VOICE report nothing here. Without a
     * player, the request is reported at once.
     */
    public void playPathNativeSound(Commands command, String path, int bundle, boolean loop)
	{
		if(mSoundMgr == null) 
		{
			Native.notifyPathSoundResult(command, path);
			return;
		}
   	  
        switch(command)
        {
        case BGM:
        	if(bundle == 0){
        		mSoundMgr.playBundleBgm(path, loop);
        	}else{	
        		mSoundMgr.playDataBgm(path, loop);
        	}
        	break;
        case SE:
           	mSoundMgr.playSe(path, loop);
        	Native.notifyPathSoundResult(Commands.SE, path);
        	break;
        case VOICE:
        	if(bundle == 0) {
        		mSoundMgr.playBundleVoice(path);
        	}else{
        		mSoundMgr.playDataVoice(path);
        	}
        	break;
        default:
        	break;
        }		
	}
    
    /**
     * Stops by channel; for SE, path is joined under bundle/sound/se before stopping. Without a
     * player the request is reported at once.
     */
    public void stopPathNativeSound(Commands command, String path)
	{
		if(mSoundMgr == null) 
		{
			Native.notifyPathSoundResult(command, path);
			return;
		}
   	  
        switch(command)
        {
        case BGM:
        	mSoundMgr.stopBgm();
        	break;
        case SE:
        	if(mSoundMgr.manager != null)
        	{
        		mSoundMgr.manager.stopSe("bundle/sound/se" + File.separator + path);
        	}
        	break;
        case VOICE:
        	mSoundMgr.stopVoice();
        	break;
        default:
        	break;
        }		
	}
    
    /**
     * Replaces this activity with BNSAWebActivity: a non-empty url goes as a GET request wrapped
     * in SerializableUrl, and a non-empty loginnext as its own extra; null or empty values are
     * left out. The transition animation is turned off, and this activity finishes.
     */
    private void switchWebVIew(String url, String loginnext) {
    	BNSAApplication.emptyInit();
    	
    	Intent intent = new Intent(this, BNSAWebActivity.class);
    	
    	if (url != null && !url.equals("")) {
			intent.putExtra("method", "GET");

			SerializableUrl url_holder = new SerializableUrl(url);
			intent.putExtra("url", url_holder);
        }
    	
    	if (loginnext != null && !loginnext.equals("")) {
    		intent.putExtra("loginnext", loginnext);
    	}
    	
    	this.startActivity(intent);
    	
    	this.overridePendingTransition(0, 0);
        finish(); 
    }
    
    /**
     * Shows or hides the menu and the light blind together, based on the menu's current
     * visibility.
     */
    private void switchMenu() {
        if(menuView_ != null){
	    	if(menuView_.getVisibility() == View.VISIBLE)
			{ 
				menuView_.setVisibility(View.INVISIBLE);	
				blindView2_.setVisibility(View.INVISIBLE);	 
			}
			else
			{  
				menuView_.setVisibility(View.VISIBLE);
				blindView2_.setVisibility(View.VISIBLE);		 
			}   
        }
    }
       
    /**
     * Hides both views; either may still be null before CreateView has run.
     */
    final void closeMenu() {
        if(menuView_ != null){
	    	menuView_.setVisibility(View.INVISIBLE);	 
        }
        
	    if(blindView2_ != null){
			blindView2_.setVisibility(View.INVISIBLE);		 
		}
    }
        
    /**
     * Maps a SWITCH_WEB_* command to a GameUrls address. Several commands share a page: BASE,
     * COMBO_LIST, BATTLE_BEFORE and BATTLE_RESULT all give the my-page URL; ORG_LIST,
     * BOUTER_STATUS, BOUTER and ORGANIZATION give the formation redirect; EMERGENCY and EVENT
     * share the event URL; ITEM_LIST and ITEM share the item list. Any other command gives null,
     * which switchWebVIew treats as no URL.
     */
    private String getUrlFromCmd(Commands cmd) {
    	String url = null;
        switch(cmd)
        {
        	case SWITCH_WEB_TOP:
        		url = GameUrls.getTopUrl();
        		break;
        	case SWITCH_WEB_BASE:  
        		url = GameUrls.getMypageUrl();
        		break;
        	case SWITCH_WEB_GASHA:
        		url = GameUrls.getGachaUrl();
        		break;
        	case SWITCH_WEB_ORG_LIST:
        		url = GameUrls.getFormationRedirectUrl();
        		break;
        	case SWITCH_WEB_ITEM_LIST:
        		url = GameUrls.getExpendItemListUrl();
        		break;
        	case SWITCH_WEB_COMBO_LIST:
        		url = GameUrls.getMypageUrl();
        		break;
        	case SWITCH_WEB_SHOP:
        		url = GameUrls.getShopUrl();
        		break;
        	case SWITCH_WEB_INFO: 
        		url = GameUrls.getInformationUrl();
        		break;
        	case SWITCH_WEB_HELP:
        		url = GameUrls.getHelpUrl();
        		break;
        	case SWITCH_WEB_RETIRE:
        		url = GameUrls.getRetireUrl();
        		break;
        	case SWITCH_WEB_TERM:
        		url = GameUrls.getServiceAgreementUrl();
        		break;
        	case SWITCH_WEB_BACK:
        		url = GameUrls.getErrorRedirectUrl();
        		break;
        	case SWITCH_WEB_BOUTER_STATUS:
        		url = GameUrls.getFormationRedirectUrl();
        		break;
        	case SWITCH_WEB_BATTLE_BEFORE:
        		url = GameUrls.getMypageUrl();
        		break;
        	case SWITCH_WEB_BATTLE_RESULT:
        		url = GameUrls.getMypageUrl();
        		break;
        	case SWITCH_WEB_PATROL:
        		url = GameUrls.getRenewMissionUrl();
        		break;
        	case SWITCH_WEB_BOUT:
        		url = GameUrls.getUserBattleUrl();
        		break;
        	case SWITCH_WEB_BOUTER:
        		url = GameUrls.getFormationRedirectUrl();  
        		break;
        	case SWITCH_WEB_EMERGENCY:
        		url = GameUrls.getEventUrl();
        		break;
        	case SWITCH_WEB_UNIT:
        		url = GameUrls.getCardListUrl();
        		break;
        	case SWITCH_WEB_GOODS:
        		url = GameUrls.getDemoteUrl();
        		break;
        	case SWITCH_WEB_RAREMEDAL:
        		url = GameUrls.getPremiumShrineUrl();
        		break;
        	case SWITCH_WEB_ORGANIZATION:
        		url = GameUrls.getFormationRedirectUrl();
        		break;
        	case SWITCH_WEB_REINFORCE:
        		url = GameUrls.getReinforceUrl();
        		break;
        	case SWITCH_WEB_EVOLUTION:
        		url = GameUrls.getTransformationUrl();
        		break;
        	case SWITCH_WEB_FRIEND:
        		url = GameUrls.getFriendUrl();
        		break;
        	case SWITCH_WEB_PRESENT:
        		url = GameUrls.getPresentUrl();
        		break;
        	case SWITCH_WEB_ITEM:  
        		url = GameUrls.getExpendItemListUrl();
        		break;
        	case SWITCH_WEB_PROFILE:
        		url = GameUrls.getProfileUrl();
        		break;
        	case SWITCH_WEB_INQUIRY: 
        		url = GameUrls.getAboutUsUrl();
        		break; 
        	case SWITCH_WEB_MAP:
        		url = GameUrls.getMapUrl();
        		break;
        	case SWITCH_WEB_SITE: 
        		url = GameUrls.getCollectionUrl();
        		break; 
        	case SWITCH_WEB_GOLOCAL:
        		url = GameUrls.getCityMissionUrl();
        		break; 
        	case SWITCH_WEB_IDPASS: 
        		url = GameUrls.getInputPasswordUrl();
        		break;
        	case SWITCH_WEB_EVENT:
        		url = GameUrls.getEventUrl();
        		break;
        	default:
        		break;
        }
        return(url);
    }
    
	/**
	 * Cookie string stored for the current game host, or "" when there is none.
	 */
	private String getCookie() {  
		if(android.webkit.CookieManager.getInstance() != null)
		{
			String host_string = GameUrls.getHost();
			String cookieString = android.webkit.CookieManager.getInstance().getCookie(host_string);
		
			if(cookieString != null && cookieString.length() > 0)
			{
				return(cookieString); 
			}
		}
		return "";
	}
	
    /**
     * Only DEVICE_SLEEP acts: flag is inverted into keepScreenOn, and the window change is posted
     * to the UI-thread handler.
     */
    public void procNativeCommands(Commands cmd, boolean flag) {
        switch(cmd)
    	{
        	case DEVICE_SLEEP:
    			{
        			boolean keepScreenOn = flag ? false:true;
    				handler.post(new com.vellafen.riderbout.KeepScreenOnRunnable(this, keepScreenOn));
    			}
    			break;
        	default:
        		break;
    	}
    }
    
    /**
     * SET_VISIBLE_MNW also stores the value in BNSAApplication so onWindowFocusChanged reapplies
     * it, and it returns false. CACHE_CLEAR returns the download request's result. Every other
     * command returns false.
     */
    public boolean procRequestCmd(Commands cmd, String url_string, boolean flag) {
   		boolean ret = false;
   		
        switch(cmd)
    	{
        	case SET_VISIBLE_MNW:
        		BNSAApplication.mnwVisible = flag;
        		setVisibleMnw(flag); 
        		break;
        	case CACHE_CLEAR:
        		ret =  CacheClear(url_string);
        		break;	
        	default:
        		break;
    	}
        
        return(ret);
	}    

	/**
	 * Answers an engine query with a string; unknown commands give "". The three push queries
	 * always answer "0", and GET_USE_SUB_WEBVIEW answers "1" or "0".
	 */
	public String procRequestParam(Commands cmd) {
    	String ret = "";

	    switch(cmd)
	    {
	    	case GET_COOKIE: 
	    		ret = getCookie();
	    		break; 
	    	case GET_HOST:
	    		ret = getHost();
	            break;
	    	case GET_USER_AGENT:
	    		ret = getUserAgent();
	            break;
	    	case GET_STORAGE_PATH: 
	    	case GET_BUNDLE_PATH:
	    		ret = getStoragePath();
	            break;
	    	case GET_TEX_FORMAT:
	    		ret = getTexFormat();
	            break;
	    	case GET_PUSH_ID: 
	  			ret = "0"; 
	            break;
	    	case GET_PUSH_CODE:
	  			ret = "0"; 
	            break;
	    	case GET_PUSH_SETTING_TAG:
	  			ret = "0";  
	            break; 
	    	case GET_VERSION:
    			PackageManager pm = this.getApplicationContext().getPackageManager();
    			ret = "";
    		    try {
    		        // versionName of this package; if the lookup fails, the error is printed and
    		        // the answer stays "".
    		        PackageInfo packageInfo = pm.getPackageInfo(this.getApplicationContext().getPackageName(), 0);
    		        ret = packageInfo.versionName;
    		    } catch (PackageManager.NameNotFoundException e) {
    		        e.printStackTrace();
    		    }
    			break;
	    	case GET_PATROL_PATH:
	    		ret = GameUrls.getToken();
	            break;
	    	case GET_USE_SUB_WEBVIEW: 
	            ret = isEnableSubWebView() ? "1":"0"; 
	            break;
	    	default:
	    		ret = "";
	    		break;
	    }
	    return ret;
	}

	/**
	 * Replaces this activity with the web activity at the URL for cmd, with an empty loginnext.
	 */
	public void procSwitchWebCommands(Commands cmd, int p_x) {
	    String url = getUrlFromCmd(cmd); 
	    switchWebVIew(url, "");
	}

	/**
	 * Routes web commands: TWEET treats url as the message text; ADD_WEB_VIEW opens the overlay,
	 * REMOVE_WEB_VIEW hides it, SWITCH_WEB_VIEW replaces the activity, and SWITCH_WEB_BROWSER
	 * opens url in an outside activity.
	 */
	public void procSwitchWebViewCommands(Commands cmd, String url,
			String loginnext) {
		
    	switch (cmd) {  		
    		case TWEET:
    			tweet(url);
    			break;
    		case ADD_WEB_VIEW:
    			addWebView(url);
    			break;
    		case REMOVE_WEB_VIEW:
    			removeWebView(); 
    			break;
    		case SWITCH_WEB_VIEW:
    			switchWebVIew(url, loginnext);
    			break;
    		case SWITCH_WEB_BROWSER: 
				jumpUrl(url);
    			break;	
    		default:
    			break;
    	}
	}
    
	/**
	 * Opens the overlay at the URL for cmd instead of switching activity.
	 */
	public void procSwitchWebCommandsSub(Commands cmd, int p_nNo) {
	    String url = getUrlFromCmd(cmd); 
	    addWebView(url);
	}	
	
	public void procDownload(final Commands command, final String url, final String strFileName, final String strHash, final boolean bHashUpdate)
	{
	 
		dlhost_ = (url.equals(""))?"http://"+GameUrls.getHost():url;
		dlhash_ = (strHash.equals(""))?null:strHash;
		dlfilepath_ = strFileName;
		b_hash_update_ = bHashUpdate;
		
		dlhandler_.post(new DownloadStarter(MainActivity.this));
	}
	
	/**
	 * Resets progress_, reads the texture format with "PNG" as the default, and starts a
	 * DownloadListFetchTask for url with a callback bound to this activity.
	 */
	public void procDownloadList(final Commands command, final String url, final String strFileName)
	{
		progress_ = 0;
		SharedPreferences preferences = getSharedPreferences("com.vellafen.riderbout", MODE_PRIVATE);
		String textype = preferences.getString("tex_format", "PNG");
		
		new DownloadListFetchTask(textype, strFileName, new DownloadListCallback(MainActivity.this)).execute(new String[]{url});
	}
	/**
	 * param is a JSON object. Every read here throws when its key is missing, and the first
	 * JSONException is printed and skips the remaining reads, leaving later values null. A
	 * non-empty p12_path is opened from the app's assets as a key store with the given password.
	 * Only HTTP_CONNECTION starts the task, with method, url and body.
	 */
	public void requestHttpConnection(Commands cmd, String param) {
		String url = null;
		String method = null;
		String send_data = null;
		String p12_path = null;
		String p12_password = null;
		
		HttpFetchTask fetch = new HttpFetchTask();

		JSONObject json;
		try {
			json = new JSONObject(param);
			url = json.getString("url");

			method = json.getString("method_type");
			send_data = json.getString("send_data");
			p12_path = json.getString("p12_path");
			p12_password = json.getString("p12_password");

			http_request_id_ = json.getInt("id");
			fetch.setUserAgent(json.getString("user_agent"));
			fetch.setAllowInsecure(json.getBoolean("self_signed"));
			fetch.setCredentials(json.getString("basic_user"),
					json.getString("basic_password"));
			JSONArray array = json.getJSONArray("header_field");
			int len = array.length();
			for (int i = 0; i < len; i++) {
				// Each header is split at its first colon only: "Accept: text/html" gives the name
				// "Accept" and the value " text/html" with its leading space; entries with no
				// colon are skipped.
				String[] output = array.getString(i).split(":", 2);
				if (output.length == 2) {
					fetch.addHeader(output[0], output[1]);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (p12_path != null && !p12_path.equals("")) {
			InputStream is;
			try {
				is = this.getAssets().open(p12_path);
				if (is != null) {
					fetch.setKeyStore(is, p12_password);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		fetch.setResultListener(new MainEventBridge(this));
		fetch.setCancelListener(new CancelHttpListener(this));

		switch (cmd) {
		
		case HTTP_CONNECTION: 
			fetch.execute(new String[] { method, url, send_data });
			break;
		
		default:
			break;
		}  
	}

 /**
  * Only SET_PUSH_NOTIFICATION_VAL passes on the key "PushNotification" together with param; every
  * other command does nothing.
  */
 public void setPushParam(Commands cmd, String param) {
		
		switch (cmd) {
		default:
			break;
		case SET_PUSH_NOTIFICATION_VAL:
			com.growthpush.a_2.a().a("PushNotification",param);
			break;	    	    
		}
} 


/**
 * When the shared static map has entries, they are copied into a new HashMap, the shared map is
 * cleared, and the copy is handed to a new object that is then started. With no entries, an object
 * built from a zero byte is started instead.
 */
public void setEventPartyTrack()
{
    if(!it.partytrack.sdk.a.d.s.isEmpty())
    {
        Map<String,String> map = new HashMap<String,String>();
        for (Map.Entry<String,String> entry : it.partytrack.sdk.a.d.s.entrySet()) {
            map.put(entry.getKey(), entry.getValue());
        }
        it.partytrack.sdk.a.d.s.clear();
        new it.partytrack.sdk.a.i(map).start();
        return;
    }
    new it.partytrack.sdk.a.i((byte) 0).start();
}

	/**
	 * Constants are grouped by purpose; inserting or reordering entries changes the ordinal of every
	 * entry after it.
	 */
	public enum Commands {
		// sound （音）
		BGM,				// BGM
		/**
		 * BGM, SE and VOICE also name the sound channel in the play, stop and volume handlers.
		 */
		SE,					// SE
		VOICE,				// ボイス
		SAVE_SOUND_CONFIG,	// サウンド設定保存
		LOAD_SOUND_CONFIG,	// サウンド設定読込
		LOAD_SE,			// SE読込
	
		// web view
		WEB_BROWSE,			// ブラウザ表示
		CAPTURE, // キャプチャ実行
		CAPTURE_RESET, // キャプチャリセット
	
		/**
		 * procNativeCommands inverts its flag into the keepScreenOn value.
		 */
		DEVICE_SLEEP,
	
		// data read
		GET_COOKIE,			// cookie取得
		GET_HOST,			// host取得
		GET_USER_AGENT,		// UserAgent取得
		GET_TEX_FORMAT,		// テクスチャ形式取得
		/**
		 * GET_PUSH_ID, GET_PUSH_CODE and GET_PUSH_SETTING_TAG are all answered with "0".
		 */
		GET_PUSH_ID,		// プッシュID取得
		GET_PUSH_CODE,		// プッシュコード取得
		GET_PUSH_SETTING_TAG,	// プッシュ設定タグ取得
		GET_VERSION,		// バージョン取得
		GET_PATROL_PATH,	// パトロールパス取得
		GET_USE_SUB_WEBVIEW, // サブWeb Viewを使用するかどうか
	
		// web view
		ADD_WEB_VIEW, // WebView追加
		REMOVE_WEB_VIEW, // WebView削除

		/**
		 * The string that comes with this command is the message text, not a URL.
		 */
		TWEET, // ツイート
	
	
		// 切り替え用
		SWITCH_WEB_VIEW, // WebView切り替え
		SWITCH_WEB_BROWSER, // ブラウザ起動
	
		/**
		 * Each SWITCH_WEB_* entry below names a web screen; SWITCH_WEB_VIEW and SWITCH_WEB_BROWSER
		 * above them select the view or the external browser.
		 */
		SWITCH_WEB_TOP,	// トップ
		SWITCH_WEB_BASE,	// ベース
		SWITCH_WEB_GASHA,						// ガチャ
		SWITCH_WEB_ORG_LIST,						// 編成一覧
		SWITCH_WEB_ITEM_LIST,						// アイテム一覧
		SWITCH_WEB_COMBO_LIST,						// コンボ一覧
		SWITCH_WEB_SHOP,	// ショップ

		SWITCH_WEB_INFO,	// お知らせ
		SWITCH_WEB_HELP,	// ヘルプ
		SWITCH_WEB_RETIRE,	// 引退確認
		SWITCH_WEB_TERM,	// 利用規約

		SWITCH_WEB_BACK,			// 前の画面に戻る
		SWITCH_WEB_BATTLE_BEFORE,	// バトル前
		SWITCH_WEB_BATTLE_RESULT,	// バトル結果
		SWITCH_WEB_BOUTER_STATUS,	// バウターステータス
		SWITCH_WEB_PATROL,			// パトロール
		//バトル
		SWITCH_WEB_BOUT,					// バウト
		SWITCH_WEB_BOUTER,					// バウター
		SWITCH_WEB_EMERGENCY,				// 緊急

		SWITCH_WEB_UNIT,					// ユニット管理
		SWITCH_WEB_GOODS,					// グッズ

		SWITCH_WEB_RAREMEDAL,				// レアメダル
		SWITCH_WEB_ORGANIZATION,			// 編成
		//進化・強化
		SWITCH_WEB_REINFORCE,				// 強化
		SWITCH_WEB_EVOLUTION,				// 進化

		SWITCH_WEB_FRIEND,					// フレンド
		SWITCH_WEB_PRESENT,					// プレゼント
	
		SWITCH_WEB_ITEM,					// アイテム
		SWITCH_WEB_PROFILE,					// プロフィール
		SWITCH_WEB_INQUIRY,					// お問い合わせ

		SWITCH_WEB_MAP,					// マップ
		SWITCH_WEB_SITE,					// 外部サイト
		SWITCH_WEB_GOLOCAL,

		SWITCH_WEB_IDPASS,					// ID・パス設定
		SWITCH_WEB_EVENT,						// イベント情報

	    // ダウンロード
	    DOWNLOAD, // ダウンロード開始
	    DOWNLOAD_LIST, // ダウンロードリスト
	    GET_DOWNLOAD_LIST_PROGRESS,
	    /**
	     * Both location queries get the same external files path.
	     */
	    GET_STORAGE_PATH, // ゲームのデータ保存場所
	    GET_BUNDLE_PATH, // アセットのバンドル場所

	    /**
	     * Handled by setPushParam.
	     */
	    SET_PUSH_NOTIFICATION_VAL, //push通知の有無を設定

		/**
		 * Handled by procRequestCmd, which also stores the value in BNSAApplication.
		 */
		SET_VISIBLE_MNW,

	    CACHE_CLEAR,

	    /**
	     * onKeyDown sends this with "back" or "menu".
	     */
	    TARGET_KEY_DOWN,

	    //http 接続
	    HTTP_CONNECTION,
	}

	/**
	 * kNum stays last; BNSAApplication uses it as the "no scene yet" value, so new scenes belong
	 * before it.
	 */
	public enum SceneType{
		/**
		 * Native.startLevel receives ordinal(), so each constant's position is the number passed
		 * to the engine.
		 */
		kDebugSelect,			// デバッグメニュー
		kLogo,					// ロゴ
		kPlayerBattle,			// プレイヤーバトル：お試し用
		kBossBattle,			// ボスバトル：お試し用
		kTestBattle,			// テストバトル
		kFormation,				// 編成
		kFormationFormWebView,
		kNewBattle,
		kNewBattleKantan,
		kNewBossBattle,
		kNewPlayerBattle,
		kNewKantanBossBattle,	//簡単ボスバトル
		kNewKantanPlayerBattle,	//簡単プレイヤーバトル
		kBoutDirectionTest,		//BOUT演出のテストシーン
		kPopupUiTest,			//ポップアップUiのテストシーン
		kTutorialTest,			//チュートリアルテスト
		kTutorialStartSelect,	//チュートリアル
		kTutorialStart,			//チュートリアル
		kTutorialPatrol,		//チュートリアル
	    kTutorialBout,			//チュートリアル
	    kTutorialFormation,		//チュートリアル
	    kTutorialKantan,		//簡単チュートリアル
		kDownLoadingTest,
		kSwitchTest,			//切り替えテスト
		kSwitchWeb,				//Webビュー切り替え
		kBouterControlTest,		//バウター操作テスト
		kUnCloseLevelSetup,
		kPatrol,				//パトロールシーン
		kPatrolTest,			//パトロールテスト
		kPatrolMedalChanceTest,	//パトロールメダルチャンステスト
		kPatrolMedalRushTest,	//パトロールメダルラッシュテスト
		kBase,					//ベース画面
		kSetting,				//設定画面

		/**
		 * InstallActivity sets this scene before opening MainActivity.
		 */
		kTitle,					//タイトル
		kCommonTest,			//汎用テスト
		kMakuaiTest,			//まくあいテスト
		kNum,
	}
}
