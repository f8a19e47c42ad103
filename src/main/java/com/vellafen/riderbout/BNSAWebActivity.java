/*
 * Hosts the game's web pages in a full-screen WebView, framed by a scaled native footer bar, a
 * 4-by-5 grid menu panel, two touch blinds, a loading image and a back button. onCreate only
 * records the launch request and sets pendingLoad; the views are built later, when
 * onWindowFocusChanged or onNewIntent calls updateScale and then buildLayout, and buildLayout
 * finishes by loading the pending URL or posting device identifiers to the auth URL. Pages drive
 * the app through action: URIs, which handleAction turns into MainActivity scene launches, page
 * loads, catalog downloads or sound calls; JavaScript reaches it through the JsBridge registered
 * as "csi". Click handlers share inputLocked so that only one navigation starts until
 * hideLoadingAnimation clears it.
 */
package com.vellafen.riderbout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class BNSAWebActivity extends Activity {
	/**
	 * HTTP method taken from the launch intent's "method" extra; only the exact value "POST",
	 * together with non-null postData, makes the pending load a POST, and any other value falls
	 * back to a plain GET of url.
	 */
	private String method;
	/**
	 * Target of the pending load, read from the "url" extra through SerializableUrl. When it stays
	 * null, buildLayout posts device info instead of loading a page.
	 */
	private String url;
	private String postData;
	/**
	 * Forwarded as the next field of the device-info post, which is used only when no explicit url
	 * was supplied.
	 */
	private String loginNext;
	/**
	 * Set by most click handlers before they start a navigation, and checked first so that a
	 * second tap is ignored. It is cleared again by hideLoadingAnimation and onNewIntent.
	 */
	boolean inputLocked;
	/**
	 * True from onCreate or onNewIntent until buildLayout has issued the load, so each intent is
	 * served only once even though buildLayout runs on every window focus change.
	 */
	private boolean pendingLoad;
	/**
	 * Decided from Build.MODEL in onCreate. buildLayout applies the reflective software layer only
	 * when this is false.
	 */
	private boolean useSoftwareRender;

	/**
	 * Mirrors the last value given to setFooterEnabled; onKeyDown lets the Menu key open the panel
	 * only while it is true.
	 */
	private boolean footerEnabled;

	/**
	 * Width and height of the root layout captured on the first updateScale call, and kept until
	 * onCreate resets it.
	 */
	private Point layoutSize = null;
	/**
	 * Size of the fitted content area from LayoutScaler.computeLayout; it sizes baseLayout, the
	 * web view and both blinds, and is the target size for every scalePoint call.
	 */
	private Point scaledSize = null;
	/**
	 * Holds computeLayout's designSize; it is passed to scalePoint as the reference size that the
	 * hard-coded design coordinates below are expressed in.
	 */
	private Point scaleOffset = null;

	/**
	 * Created in onCreate and registered in buildLayout under the name "csi", so it must exist
	 * before the first buildLayout call.
	 */
	public JsBridge jsBridge = null;

	private Activity activity;
	private SoundPlayer soundPlayer = null;
	private CatalogDownloader catalogDownloader = null;
	/**
	 * Bundle given to onCreate. buildLayout restores the web view from it when the view is first
	 * created, because onRestoreInstanceState usually runs before the view exists.
	 */
	private Bundle savedState;

	private RelativeLayout baseLayout;
	GestureWebView webView;
	/**
	 * Full-size overlay that swallows touches while it is visible; it is created invisible in
	 * buildLayout and shown or hidden by code outside this class.
	 */
	View blindView;
	/**
	 * Translucent cover over the web page area, shown and hidden together with menuLayout by
	 * toggleMenu and hideMenu.
	 */
	private View blindTopView;
	private RelativeLayout menuLayout;
	/**
	 * Loading indicator placed just above the footer on the left; its animation is started through
	 * LoadingAnimationRunnable once it is attached.
	 */
	ImageView loadingView;
	/**
	 * Back button placed just above the footer on the right; it starts invisible and is brought to
	 * front on rebuild only while it is visible.
	 */
	View backButton;

	/**
	 * Drops the whole pending request at once, so a later intent without a URL cannot reuse a
	 * previous intent's url, method or body.
	 */
	private void clearPendingLoad() {
		pendingLoad = false;
		method = null;
		url = null;
		postData = null;
		loginNext = null;
	}

	/**
	 * Callers run clearPendingLoad first, so any extra that is missing stays null. url is set only
	 * when the "url" extra is a SerializableUrl, which the cast requires.
	 */
	private void readIntentExtras(Intent launchIntent) {
		method = launchIntent.getStringExtra("method");

		SerializableUrl serializableUrl = (SerializableUrl) launchIntent
				.getSerializableExtra("url");
		if (serializableUrl != null) {
			url = serializableUrl.getUrl();
		}

		postData = launchIntent.getStringExtra("data");
		loginNext = launchIntent.getStringExtra("loginnext");
	}

	/**
	 * Example: an action URI carrying se=a&se=b asks the sound player to load "a.ogg" and then
	 * "b.ogg". With no player, or no se parameters, nothing happens.
	 */
	private void preloadSounds(Uri actionUri) {
		if (soundPlayer == null)
			return;
		List<String> audioIds = actionUri.getQueryParameters("se");
		if (audioIds != null) {
			for (String audioId : audioIds) {
				String fileName = audioId + ".ogg";
				soundPlayer.loadSe(fileName);
			}
		}
	}

	/**
	 * Computes the scaling once and caches it: the layout size is read on the first call only, and
	 * the fitted and design sizes are computed only while either of them is still null. Both must
	 * be set before buildLayout, which dereferences them without a check.
	 */
	private void updateScale(RelativeLayout layout)
	{
		/* 実画面サイズから拡縮率を計算 */
		if (layout != null) {
			// The size is taken at whatever the layout measures on the first call; later size
			// changes are not picked up until onCreate clears the cache.
			if (layoutSize == null) {
				layoutSize = new Point(layout.getWidth(), layout.getHeight());
			}

			// Both points are rebuilt together from a single computeLayout result, so they always
			// describe the same scaling.
			if (scaledSize == null || scaleOffset == null) {
				ScaleResult result = LayoutScaler.computeLayout(layoutSize.x, layoutSize.y);

				scaledSize = new Point(result.fittedSize);
				scaleOffset = new Point(result.designSize);
			}
		}
	}

	/**
	 * Used right after startActivity for another activity: it blanks the page and disables the
	 * footer. Because the page becomes about:blank, the next pending load without a url posts
	 * device info again.
	 */
	private void resetWebView(GestureWebView webView) {
		// Runs after the caller's startActivity, so it applies to that transition and turns off
		// its animation.
		overridePendingTransition(0, 0);
		webView.stopLoading();
		webView.loadUrl("about:blank");
		// With false, only the in-memory cache is cleared and the cached files on disk are kept.
		webView.clearCache(false);
		webView.clearHistory();
		setFooterEnabled(false);
	}

	/**
	 * Builds a form body of key=value pairs joined by "&" and POSTs it to GameUrls.getAuthUrl() in
	 * the web view. Each identifier is added only when it is non-null, while ma4i is always
	 * present. Values are not URL-encoded. Example: with only an Android ID, no MAC and no serial,
	 * the body is "a7pr=<id>&ma4i=0".
	 */
	private void postDeviceInfo(String next) {
		// Generate id info.
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String simSerialNumber = tm.getSimSerialNumber();
		String simSubscriberId = tm.getSubscriberId();
		String deviceId = tm.getDeviceId();
		String androidId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// Each append below adds "&" only when the body is already non-empty, so there is never a
		// leading separator whichever fields are missing.
		String postParam = "";

		if (simSerialNumber != null) {
			// Passed through convertChars; if that returns "", the key is still sent with an empty
			// value.
			postParam = "xt63=" + convertChars(simSerialNumber);
		}

		if (simSubscriberId != null) {
			if (postParam.length() > 0) {
				postParam += "&";
			}
			postParam += "nc15=" + convertChars(simSubscriberId);
		}

		if (deviceId != null) {
			if (postParam.length() > 0) {
				postParam += "&";
			}
			// Unlike the two SIM values above, the device ID and the Android ID are sent
			// unconverted.
			postParam += "mpmh=" + deviceId;
		}

		if (androidId != null) {
			if (postParam.length() > 0) {
				postParam += "&";
			}
			postParam += "a7pr=" + androidId;
		}

		// An empty next is skipped as well as a null one, which is why the auth_err_notify action
		// passes "" to leave the field out.
		if (next != null && !next.equals("")) {
			if (postParam.length() > 0) {
				postParam += "&";
			}
			postParam += "next=" + next;
		}

		// Append GrowthPush info.
		com.growthpush.b.a_2 user = com.growthpush.a_2.a().e();
		String userId = null;
		String userToken = null;
		if (user != null) {
			userId = String.valueOf(user.a);
			userToken = user.c_3;
		}
		if (userId != null) {
			if (postParam.length() > 0) {
				postParam += "&";
			}
			// Like the SIM values, this one goes through convertChars, while the c8zm value below
			// is sent as it is.
			postParam += "cl3b=" + convertChars(userId);
		}
		if (userToken != null) {
			if (postParam.length() > 0) {
				postParam += "&";
			}
			postParam += "c8zm=" + userToken;
		}

		// Add mac-address
		WifiManager wifiMan = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo connectInfo = wifiMan.getConnectionInfo();
		String macAddress = connectInfo.getMacAddress();
		// A null MAC address is still reported, as ma4i=0, so this key is always present in the
		// body.
		if (macAddress != null) {
			if (postParam.length() > 0) {
				postParam += "&";
			}
			postParam += "ma4i=" + macAddress;
		} else {
			if (postParam.length() > 0) {
				postParam += "&";
			}
			postParam += "ma4i=0";
		}

		// Add device-serial.
		String serial = Build.SERIAL;
		// The device serial is the last field, so the key order is always xt63, nc15, mpmh, a7pr,
		// next, cl3b, c8zm, ma4i, s8bu, each present or skipped.
		if (serial != null) {
			if (postParam.length() > 0) {
				postParam += "&";
			}
			postParam += "s8bu=" + serial;
		}

		// The body is encoded with getBytes() and the platform default charset.
		webView.postUrl(GameUrls.getAuthUrl(), postParam.getBytes());
	}

	/**
	 * Position-dependent substitution over a 37-entry table covering digits, upper-case letters
	 * and '-'. Each character is found by linear search, and its entry index plus its position in
	 * the string selects the entry whose converted value is emitted. Any character outside the
	 * table, or any shifted index past 36, makes the whole result "". Example: a character whose
	 * entry index is 30, found at position 7, gives 37 and aborts the result.
	 */
	private String convertChars(String input) {
		CharEntry chara_table[] = {
				new CharEntry(this, 0, "0", "W"),
				new CharEntry(this, 1, "1", "Z"),
				new CharEntry(this, 2, "2", "P"),
				new CharEntry(this, 3, "3", "9"),
				new CharEntry(this, 4, "4", "2"),
				new CharEntry(this, 5, "5", "V"),
				new CharEntry(this, 6, "6", "7"),
				new CharEntry(this, 7, "7", "K"),
				new CharEntry(this, 8, "8", "A"),
				new CharEntry(this, 9, "9", "Q"),
				new CharEntry(this, 10, "A", "3"),
				new CharEntry(this, 11, "B", "G"),
				new CharEntry(this, 12, "C", "R"),
				new CharEntry(this, 13, "D", "Y"),
				new CharEntry(this, 14, "E", "4"),
				new CharEntry(this, 15, "F", "E"),
				new CharEntry(this, 16, "G", "H"),
				new CharEntry(this, 17, "H", "6"),
				new CharEntry(this, 18, "I", "8"),
				new CharEntry(this, 19, "J", "1"),
				new CharEntry(this, 20, "K", "F"),
				new CharEntry(this, 21, "L", "C"),
				new CharEntry(this, 22, "M", "5"),
				new CharEntry(this, 23, "N", "O"),
				new CharEntry(this, 24, "O", "I"),
				new CharEntry(this, 25, "P", "B"),
				new CharEntry(this, 26, "Q", "M"),
				new CharEntry(this, 27, "R", "0"),
				new CharEntry(this, 28, "S", "-"),
				new CharEntry(this, 29, "T", "U"),
				new CharEntry(this, 30, "U", "N"),
				new CharEntry(this, 31, "V", "D"),
				new CharEntry(this, 32, "W", "T"),
				new CharEntry(this, 33, "X", "J"),
				new CharEntry(this, 34, "Y", "L"),
				new CharEntry(this, 35, "Z", "S"),
				new CharEntry(this, 36, "-", "X")
		};

		// A successful result always has the same length as the input, one output character per
		// input character. Empty input returns "".
		String result = "";
		// The table is rebuilt on every call and each character is found by a linear scan; this is
		// cheap for identifiers of a few dozen characters.
		for (int i = 0, len = input.length(); i < len; i++) {
			String c = input.substring(i, i + 1);
			CharEntry chara = null;

			for (CharEntry _chara : chara_table) {
				if (_chara.source.equals(c)) {
					chara = _chara;
					break;
				}
			}

			// Lower-case letters and every other character outside the table end the conversion at
			// once, rather than being copied or skipped.
			if (chara == null) {
				return "";
			}

			// 文字位置分ずらした要素に置き換える
			int p = chara.index + i;
			chara = null;
			// The bound check prevents an ArrayIndexOutOfBoundsException and turns the overflow
			// into the same empty-string result as an unknown character.
			if (p < chara_table.length) {
				chara = chara_table[p];
			}

			if (chara == null) {
				return "";
			}

			result += chara.converted;
		}
		return (result);
	}

	/**
	 * Shows or hides the menu panel and its top cover together, keyed on the panel's current
	 * visibility. Before buildLayout has created the panel, it does nothing.
	 */
	private void toggleMenu() {
		if (menuLayout != null) {
			if (menuLayout.getVisibility() == View.VISIBLE) {
				menuLayout.setVisibility(View.INVISIBLE);
				blindTopView.setVisibility(View.INVISIBLE);
			} else {
				menuLayout.setVisibility(View.VISIBLE);
				blindTopView.setVisibility(View.VISIBLE);
			}
		}
	}

	/* 画面のレイアウト生成する */
	private void buildLayout(RelativeLayout layout)
	{
		// Idempotent view builder: each view is looked up by its resource ID and created only when
		// missing, otherwise brought to front, so that repeated calls on every focus change keep
		// the stacking order without adding duplicates. Creation order sets the z-order: footer,
		// web view, footer again on top, top cover, menu, blind, loading image, back button. It
		// needs scaledSize and scaleOffset from updateScale. The pending load is issued at the
		// end, whether or not layout was null.
		if (layout != null) {
			// baseLayout is the fitted, centered content area; every other view is placed inside
			// it, so any letterboxing comes from its size being scaledSize rather than the full
			// layout.
			if (baseLayout == null) {
				// Root Layout生成
				baseLayout = new RelativeLayout(this);
				RelativeLayout.LayoutParams baseParam = new RelativeLayout.LayoutParams(
					scaledSize.x, scaledSize.y);

				// The ID lets the rest of the app find this container.
				baseParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				baseLayout.setId(R.id.base_view);
				layout.addView(baseLayout, baseParam);
			}

			// フッタ生成
			if (baseLayout != null) {
				Point sizeFooterRoot = new Point();
				Point viewSize = new Point();
				Point viewOffset = new Point();
				RelativeLayout footerRootView = null;
				ImageView footerView = null;
				ImageView footer1 = null;
				ImageView footer2 = null;
				ImageView footer3 = null;
				ImageView footer4 = null;
				ImageView footer5 = null;
				ImageView footer6 = null;

				// フッタフレームサイズを設定
				sizeFooterRoot.x = 320;
				sizeFooterRoot.y = 56;
				// Computed on every call even when the footer already exists, because the web
				// view, top cover, loading image and back button heights all depend on it.
				Point scaledFooterRoot = LayoutScaler.scalePoint(sizeFooterRoot, scaleOffset, scaledSize);

				// The lookup is done on the activity's whole view tree, so a footer left over from
				// an earlier call is found and reused.
				footerRootView = (RelativeLayout) findViewById(R.id.webFooterRoot);
				if (footerRootView == null) {
					// フッタフレーム生成
					footerRootView = new RelativeLayout(this);
					RelativeLayout.LayoutParams footerRootParam = new RelativeLayout.LayoutParams(
						scaledFooterRoot.x, scaledFooterRoot.y);

					footerRootParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					footerRootParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
					footerRootView.setId(R.id.webFooterRoot);
					footerRootView.setVisibility(View.VISIBLE);
					baseLayout.addView(footerRootView, footerRootParam);
				}

				// ボタンテーブル生成
				if (footerRootView != null) {
					footerView = (ImageView) findViewById(R.id.webFooter);
					if (footerView == null) {
						ImageView footerImage = null;

						footerImage = new ImageView(this);
						// The transparent color is replaced at once by the footer drawable on the
						// next line.
						footerImage.setBackgroundColor(Color.argb(0, 0, 0, 0));
						footerImage.setBackgroundResource(R.drawable.footer);

						RelativeLayout.LayoutParams footerParam = new RelativeLayout.LayoutParams(
							scaledFooterRoot.x, scaledFooterRoot.y);

						footerParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
						footerParam.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
						footerImage.setId(R.id.webFooter);
						footerImage.setVisibility(View.VISIBLE);
						footerRootView.addView(footerImage, footerParam);
					}

					// メインボタン1生成
					footer1 = (ImageView) findViewById(R.id.webFooter1);
					viewSize.x = 53;
					viewSize.y = 40;
					Point scaledFooter1 = LayoutScaler.scalePoint(viewSize, scaleOffset, scaledSize);
					if (footer1 == null) {
						footer1 = new ImageView(this);
						footer1.setBackgroundResource(R.drawable.footer1);
						// Click sounds are disabled because each handler plays its own effect
						// through the sound player.
						footer1.setSoundEffectsEnabled(false);

						// Footer1 anchors the row at the left; every later button is placed
						// RIGHT_OF the one before it, so removing or renumbering an ID breaks the
						// chain.
						RelativeLayout.LayoutParams footer1Param = new RelativeLayout.LayoutParams(
							scaledFooter1.x, scaledFooter1.y);

						footer1Param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
						footer1Param.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
						footer1.setId(R.id.webFooter1);
						footer1.setVisibility(View.VISIBLE);
						footerRootView.addView(footer1, footer1Param);
						footer1.setOnClickListener(new Footer1ClickListener(BNSAWebActivity.this));
					}

					// メインボタン2生成
					footer2 = (ImageView) findViewById(R.id.webFooter2);
					if (footer2 == null) {
						footer2 = new ImageView(this);
						footer2.setBackgroundResource(R.drawable.footer2);
						footer2.setSoundEffectsEnabled(false);

						viewSize.x = 53;
						viewSize.y = 40;
						Point scaledFooter2 = LayoutScaler.scalePoint(viewSize, scaleOffset, scaledSize);
						RelativeLayout.LayoutParams footer2Param = new RelativeLayout.LayoutParams(
							scaledFooter2.x, scaledFooter2.y);

						footer2Param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
						footer2Param.addRule(RelativeLayout.RIGHT_OF, R.id.webFooter1);
						footer2.setId(R.id.webFooter2);
						footer2.setVisibility(View.VISIBLE);
						footerRootView.addView(footer2, footer2Param);
						footer2.setOnClickListener(new Footer2ClickListener(BNSAWebActivity.this));
					}

					// メインボタン3生成
					footer3 = (ImageView) findViewById(R.id.webFooter3);
					if (footer3 == null) {
						footer3 = new ImageView(this);
						footer3.setBackgroundResource(R.drawable.footer3);
						footer3.setSoundEffectsEnabled(false);

						// viewSize and viewOffset are shared scratch points, and every use sets
						// both x and y before calling scalePoint, so no value from a previous
						// button carries over.
						viewSize.x = 54;
						viewSize.y = 40;
						Point scaledFooter3 = LayoutScaler.scalePoint(viewSize, scaleOffset, scaledSize);
						RelativeLayout.LayoutParams footer3GParam = new RelativeLayout.LayoutParams(
							scaledFooter3.x, scaledFooter3.y);

						footer3GParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
						footer3GParam.addRule(RelativeLayout.RIGHT_OF, R.id.webFooter2);
						footer3.setId(R.id.webFooter3);
						footer3.setVisibility(View.VISIBLE);
						footerRootView.addView(footer3, footer3GParam);
						footer3.setOnClickListener(new Footer3ClickListener(BNSAWebActivity.this));
					}

					// メインボタン4生成
					footer4 = (ImageView) findViewById(R.id.webFooter4);
					if (footer4 == null) {
						footer4 = new ImageView(this);
						footer4.setBackgroundResource(R.drawable.footer4);
						footer4.setSoundEffectsEnabled(false);

						viewSize.x = 54;
						viewSize.y = 40;
						Point scaledFooter4 = LayoutScaler.scalePoint(viewSize, scaleOffset, scaledSize);
						RelativeLayout.LayoutParams footer4Param = new RelativeLayout.LayoutParams(
							scaledFooter4.x, scaledFooter4.y);

						footer4Param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
						footer4Param.addRule(RelativeLayout.RIGHT_OF, R.id.webFooter3);
						footer4.setId(R.id.webFooter4);
						footer4.setVisibility(View.VISIBLE);
						footerRootView.addView(footer4, footer4Param);
						footer4.setOnClickListener(new Footer4ClickListener(BNSAWebActivity.this));
					}

					// メインボタン5生成
					footer5 = (ImageView) findViewById(R.id.webFooter5);
					if (footer5 == null) {
						footer5 = new ImageView(this);
						footer5.setBackgroundResource(R.drawable.footer5);
						footer5.setSoundEffectsEnabled(false);
						viewSize.x = 53;
						viewSize.y = 40;
						Point scaledFooter5 = LayoutScaler.scalePoint(viewSize, scaleOffset, scaledSize);
						RelativeLayout.LayoutParams footer5Param = new RelativeLayout.LayoutParams(
							scaledFooter5.x, scaledFooter5.y);

						footer5Param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
						footer5Param.addRule(RelativeLayout.RIGHT_OF, R.id.webFooter4);
						footer5.setId(R.id.webFooter5);
						footer5.setVisibility(View.VISIBLE);
						footerRootView.addView(footer5, footer5Param);
						footer5.setOnClickListener(new Footer5ClickListener(BNSAWebActivity.this));
					}

					// メインボタン6(メニュー)生成
					footer6 = (ImageView) findViewById(R.id.webFooter6);
					if (footer6 == null) {
						footer6 = new ImageView(this);
						footer6.setBackgroundResource(R.drawable.footer6);
						footer6.setSoundEffectsEnabled(false);
						viewSize.x = 53;
						viewSize.y = 40;
						Point scaledFooter6 = LayoutScaler.scalePoint(viewSize, scaleOffset, scaledSize);
						RelativeLayout.LayoutParams footer6Param = new RelativeLayout.LayoutParams(
							scaledFooter6.x, scaledFooter6.y);

						footer6Param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
						footer6Param.addRule(RelativeLayout.RIGHT_OF, R.id.webFooter5);
						footer6.setId(R.id.webFooter6);
						footer6.setVisibility(View.VISIBLE);
						footerRootView.addView(footer6, footer6Param);
						footer6.setOnClickListener(new Footer6ClickListener(BNSAWebActivity.this));
					}
				}

				// The web view is created once per activity instance. On later calls it is only
				// raised, and then the footer is raised back above it.
				if (webView == null) {
					webView = new GestureWebView(BNSAWebActivity.this);

					if (webView != null) {
						// The height leaves room for four fifths of the footer, so the page
						// overlaps the footer's top fifth. The product is taken before the integer
						// division: if the scaled footer height were 112, then 112*4/5 = 89, and
						// the page would cover the footer's top 23 pixels.
						RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
								scaledSize.x, scaledSize.y - scaledFooterRoot.y
								* 4 / 5);

						webViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
						webViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
						// A background of 0 makes the page area transparent wherever the page does
						// not paint.
						webView.setBackgroundColor(0);
						baseLayout.addView(webView, webViewParams);

						// Called through reflection so the code also runs where View.setLayerType
						// is not present; any reflection failure is swallowed and the default
						// layer is kept.
						if (!useSoftwareRender) {
							Method setLayerType;
							try {
								setLayerType = webView
										.getClass()
										.getMethod(
												"setLayerType",
												new Class[] { int.class,
														Paint.class });
								setLayerType.invoke(webView,
										new Object[] {
												android.view.View.LAYER_TYPE_SOFTWARE,
												null });
							} catch (NoSuchMethodException e) {
							} catch (IllegalArgumentException e) {
							} catch (IllegalAccessException e) {
							} catch (InvocationTargetException e) {
							}
						}

						// Registered before any page loads, so scripts can call csi.sa with action
						// URIs; jsBridge must therefore be created in onCreate before this runs.
						webView.addJavascriptInterface(jsBridge, "csi");

						if (webView != null) {
							webView.setPixelRatio(2.0f);
							webView.setInitialScale(100);
							webView.setVerticalScrollbarOverlay(true);

							// The web view gets the fixed ID 0, while the other children use
							// resource IDs.
							webView.setId(0);
							webView.setSaveEnabled(true);

							// The cookie sync instance has to exist before the web view's cookies
							// are used; startSync runs again on each creation of the web view.
							CookieSyncManager.createInstance(BNSAWebActivity.this);
							CookieSyncManager.getInstance().startSync();
							CookieManager.getInstance().setAcceptCookie(true);

							// Both clients get this activity, which is how page navigation and
							// dialogs can reach back into the activity's methods.
							webView.setWebViewClient(new BrowserWebViewClient(BNSAWebActivity.this));
							webView.setWebChromeClient(new DialogWebChromeClient(BNSAWebActivity.this));

							WebSettings webSetting = webView.getSettings();
							// A fixed prefix is put in front of the platform's default user agent
							// string, so the server can tell requests from this app.
							webSetting.setUserAgentString("BN-SA Android ver.37afe8bb301c "
									+ webSetting.getUserAgentString());

							webSetting.setDefaultFontSize(24);
							webSetting.setDefaultFixedFontSize(24);
							webSetting.setGeolocationEnabled(true);
							webSetting.setJavaScriptEnabled(true);
							webSetting.setNeedInitialFocus(false);
							webSetting.setLoadWithOverviewMode(true);
							webSetting.setUseWideViewPort(true);

							// viewのズームを可能にする
							webSetting.setBuiltInZoomControls(false);
							webSetting.setSupportZoom(true);
							webSetting.setDefaultZoom(WebSettings.ZoomDensity.FAR);

							// Restoring from the bundle kept in onCreate puts back the page
							// history after a recreate. A restored URL also means the pending-load
							// step below is not handed about:blank.
							if (savedState != null && !savedState.isEmpty()) {
								webView.restoreState(savedState);
							}
						}
					}
				}
				else {
					webView.bringToFront();
				}

				// WWW上部のフタ生成(コントロールパネル使用中のみ使用)
				if (footerRootView != null) {
					// Raised after the web view, so the footer sits above the page's overlapping
					// bottom band.
					footerRootView.bringToFront();
				}
				// The top cover matches the web view's size and position, so it dims only the page
				// and leaves the footer usable while the menu is open.
				blindTopView = (View) baseLayout.findViewById(R.id.webBlind2);
				if (blindTopView == null) {
					blindTopView = new View(this);
					blindTopView.setBackgroundColor(getResources().getColor(R.color.lightblind_color));

					RelativeLayout.LayoutParams blindParams2 = new RelativeLayout.LayoutParams(
							scaledSize.x, scaledSize.y - scaledFooterRoot.y * 4 / 5);

					blindParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					blindParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
					blindTopView.setId(R.id.webBlind2);
					// It starts hidden; only toggleMenu and hideMenu change it, always together
					// with menuLayout.
					blindTopView.setVisibility(View.INVISIBLE);
					baseLayout.addView(blindTopView, blindParams2);
				} else {
					blindTopView.bringToFront();
				}

				// メニュー生成(コントロールパネル)
				menuLayout = (RelativeLayout) findViewById(R.id.webMenu);
				// The 312x416 design panel is centered in baseLayout. Its twenty buttons form 4
				// columns at x 8, 84, 160 and 236 (a step of 76) and 5 rows at y 44, 116, 188, 260
				// and 332 (a step of 72), each 68x63. The last column ends at 304 and the last row
				// at 395, inside the panel.
				viewSize.x = 312;
				viewSize.y = 416;
				Point scaledMenuOffset = LayoutScaler.scalePoint(viewSize, scaleOffset, scaledSize);
				if (menuLayout == null) {
					menuLayout = new RelativeLayout(this);

					RelativeLayout.LayoutParams menuLayoutParams = new RelativeLayout.LayoutParams(
							scaledMenuOffset.x, scaledMenuOffset.y);

					menuLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					menuLayout.setId(R.id.webMenu);
					menuLayout.setVisibility(View.INVISIBLE);
					menuLayout.setBackgroundResource(R.drawable.menu_bg);
					// The panel is clickable so that taps on its gaps are consumed and do not
					// reach the page below it.
					menuLayout.setClickable(true);
					baseLayout.addView(menuLayout, menuLayoutParams);
				} else {
					menuLayout.bringToFront();
				}

				if (menuLayout != null) {
					ImageView menuClose = (ImageView) findViewById(R.id.webMenuClose);
					if (menuClose == null) {
						menuClose = new ImageView(this);

						menuClose.setBackgroundResource(R.drawable.menu_close_enable);
						viewSize.x = 36;
						viewSize.y = 36;
						Point scaledMenuCloseOffset = LayoutScaler.scalePoint(viewSize, scaleOffset, scaledSize);
						RelativeLayout.LayoutParams menuCloseParams = new RelativeLayout.LayoutParams(
							scaledMenuCloseOffset.x, scaledMenuCloseOffset.y);

						// The close button's top-left margin of (270, 6) is scaled the same way as
						// the sizes, so it keeps its place in the panel's top-right corner on any
						// screen.
						viewOffset.x = 270;
						viewOffset.y = 6;
						Point scaledMenuCloseMargin = LayoutScaler.scalePoint(viewOffset, scaleOffset, scaledSize);
						menuCloseParams.setMargins(
							scaledMenuCloseMargin.x,
							scaledMenuCloseMargin.y, 0, 0);

						menuClose.setId(R.id.webMenuClose);
						menuClose.setVisibility(View.VISIBLE);
						menuClose.setClickable(true);
						menuClose.setOnClickListener(new MenuCloseClickListener(BNSAWebActivity.this));
						menuLayout.addView(menuClose, menuCloseParams);
					} else {
						menuClose.bringToFront();
					}

					// Menu button N is wired to MenuNNNClickListener and placed by its margin. The
					// drawable names do not follow the button order, so a button's position, image
					// and action have to be changed together.
					ImageView menu001Button = (ImageView) findViewById(R.id.webMenu1);
					if (menu001Button == null) {
						menu001Button = new ImageView(this);

						menu001Button.setBackgroundResource(R.drawable.menu_001);
						viewSize.x = 68;
						viewSize.y = 63;
						Point scaledMenu001Offset = LayoutScaler.scalePoint(viewSize, scaleOffset, scaledSize);
						RelativeLayout.LayoutParams menu001ButtonParams = new RelativeLayout.LayoutParams(
							scaledMenu001Offset.x, scaledMenu001Offset.y);

						viewOffset.x = 8;
						viewOffset.y = 44;
						Point scaledMenu001Margin = LayoutScaler.scalePoint(viewOffset, scaleOffset, scaledSize);
						menu001ButtonParams.setMargins(
							scaledMenu001Margin.x,
							scaledMenu001Margin.y, 0, 0);

						menu001Button.setId(R.id.webMenu1);
						menu001Button.setVisibility(View.VISIBLE);
						menu001Button.setOnClickListener(new Menu001ClickListener(BNSAWebActivity.this));
						menuLayout.addView(menu001Button, menu001ButtonParams);
					} else {
						menu001Button.bringToFront();
					}

					ImageView menu002Button = (ImageView) findViewById(R.id.webMenu2);
					if (menu002Button == null) {
						menu002Button = new ImageView(this);

						menu002Button.setBackgroundResource(R.drawable.menu_002);
						viewSize.x = 68;
						viewSize.y = 63;
						Point scaledMenu002Offset = LayoutScaler.scalePoint(viewSize, scaleOffset, scaledSize);
						RelativeLayout.LayoutParams menu002ButtonParams = new RelativeLayout.LayoutParams(
							scaledMenu002Offset.x, scaledMenu002Offset.y);

						viewOffset.x = 84;
						viewOffset.y = 44;
						Point scaledMenu002Margin = LayoutScaler.scalePoint(viewOffset, scaleOffset, scaledSize);
						menu002ButtonParams.setMargins(
							scaledMenu002Margin.x,
							scaledMenu002Margin.y, 0, 0);

						menu002Button.setId(R.id.webMenu2);
						menu002Button.setVisibility(View.VISIBLE);
						menu002Button.setOnClickListener(new Menu002ClickListener(BNSAWebActivity.this));
						menuLayout.addView(menu002Button, menu002ButtonParams);
					} else {
						menu002Button.bringToFront();
					}

					ImageView menu003Button = (ImageView) findViewById(R.id.webMenu3);
					if (menu003Button == null) {
						menu003Button = new ImageView(this);

						menu003Button.setBackgroundResource(R.drawable.menu_020);
						viewSize.x = 68;
						viewSize.y = 63;
						Point scaledMenu003Offset = LayoutScaler.scalePoint(viewSize, scaleOffset, scaledSize);
						RelativeLayout.LayoutParams menu003ButtonParams = new RelativeLayout.LayoutParams(
							scaledMenu003Offset.x, scaledMenu003Offset.y);

						viewOffset.x = 160;
						viewOffset.y = 44;
						Point scaledMenu003Margin = LayoutScaler.scalePoint(viewOffset, scaleOffset, scaledSize);
						menu003ButtonParams.setMargins(
							scaledMenu003Margin.x,
							scaledMenu003Margin.y, 0, 0);

						menu003Button.setId(R.id.webMenu3);
						menu003Button.setVisibility(View.VISIBLE);
						menu003Button.setOnClickListener(new Menu003ClickListener(BNSAWebActivity.this));
						menuLayout.addView(menu003Button, menu003ButtonParams);
					} else {
						menu003Button.bringToFront();
					}

					ImageView menu004Button = (ImageView) findViewById(R.id.webMenu4);
					if (menu004Button == null) {
						menu004Button = new ImageView(this);

						menu004Button.setBackgroundResource(R.drawable.menu_021);
						viewSize.x = 68;
						viewSize.y = 63;
						Point scaledMenu004Offset = LayoutScaler.scalePoint(viewSize, scaleOffset, scaledSize);
						RelativeLayout.LayoutParams menu004ButtonParams = new RelativeLayout.LayoutParams(
							scaledMenu004Offset.x, scaledMenu004Offset.y);

						viewOffset.x = 236;
						viewOffset.y = 44;
						Point scaledMenu004Margin = LayoutScaler.scalePoint(viewOffset, scaleOffset, scaledSize);
						menu004ButtonParams.setMargins(
							scaledMenu004Margin.x,
							scaledMenu004Margin.y, 0, 0);

						menu004Button.setId(R.id.webMenu4);
						menu004Button.setVisibility(View.VISIBLE);
						menu004Button.setOnClickListener(new Menu004ClickListener(BNSAWebActivity.this));
						menuLayout.addView(menu004Button, menu004ButtonParams);
					} else {
						menu004Button.bringToFront();
					}

					ImageView menu005Button = (ImageView) findViewById(R.id.webMenu5);
					if (menu005Button == null) {
						menu005Button = new ImageView(this);

						menu005Button.setBackgroundResource(R.drawable.menu_003);
						viewSize.x = 68;
						viewSize.y = 63;
						Point scaledMenu005Offset = LayoutScaler.scalePoint(viewSize, scaleOffset, scaledSize);
						RelativeLayout.LayoutParams menu005ButtonParams = new RelativeLayout.LayoutParams(
							scaledMenu005Offset.x, scaledMenu005Offset.y);

						viewOffset.x = 8;
						viewOffset.y = 116;
						Point scaledMenu005Margin = LayoutScaler.scalePoint(viewOffset, scaleOffset, scaledSize);
						menu005ButtonParams.setMargins(
							scaledMenu005Margin.x,
							scaledMenu005Margin.y, 0, 0);

						menu005Button.setId(R.id.webMenu5);
						menu005Button.setVisibility(View.VISIBLE);
						menu005Button.setOnClickListener(new Menu005ClickListener(BNSAWebActivity.this));
						menuLayout.addView(menu005Button, menu005ButtonParams);
					} else {
						menu005Button.bringToFront();
					}

					ImageView menu006Button = (ImageView) findViewById(R.id.webMenu6);
					if (menu006Button == null) {
						menu006Button = new ImageView(this);

						menu006Button.setBackgroundResource(R.drawable.menu_022);
						viewSize.x = 68;
						viewSize.y = 63;
						Point scaledMenu006Offset = LayoutScaler.scalePoint(viewSize, scaleOffset, scaledSize);
						RelativeLayout.LayoutParams menu006ButtonParams = new RelativeLayout.LayoutParams(
							scaledMenu006Offset.x, scaledMenu006Offset.y);

						viewOffset.x = 84;
						viewOffset.y = 116;
						Point scaledMenu006Margin = LayoutScaler.scalePoint(viewOffset, scaleOffset, scaledSize);
						menu006ButtonParams.setMargins(
							scaledMenu006Margin.x,
							scaledMenu006Margin.y, 0, 0);

						menu006Button.setId(R.id.webMenu6);
						menu006Button.setVisibility(View.VISIBLE);
						menu006Button.setOnClickListener(new Menu006ClickListener(BNSAWebActivity.this));
						menuLayout.addView(menu006Button, menu006ButtonParams);
					} else {
						menu006Button.bringToFront();
					}

					ImageView menu007Button = (ImageView) findViewById(R.id.webMenu7);
					if (menu007Button == null) {
						menu007Button = new ImageView(this);

						menu007Button.setBackgroundResource(R.drawable.menu_023);
						viewSize.x = 68;
						viewSize.y = 63;
						Point scaledMenu007Offset = LayoutScaler.scalePoint(viewSize, scaleOffset, scaledSize);
						RelativeLayout.LayoutParams menu007ButtonParams = new RelativeLayout.LayoutParams(
							scaledMenu007Offset.x, scaledMenu007Offset.y);

						viewOffset.x = 160;
						viewOffset.y = 116;
						Point scaledMenu007Margin = LayoutScaler.scalePoint(viewOffset, scaleOffset, scaledSize);
						menu007ButtonParams.setMargins(
							scaledMenu007Margin.x,
							scaledMenu007Margin.y, 0, 0);

						menu007Button.setId(R.id.webMenu7);
						menu007Button.setVisibility(View.VISIBLE);
						menu007Button.setOnClickListener(new Menu007ClickListener(BNSAWebActivity.this));
						menuLayout.addView(menu007Button, menu007ButtonParams);
					} else {
						menu007Button.bringToFront();
					}

					ImageView menu008Button = (ImageView) findViewById(R.id.webMenu8);
					if (menu008Button == null) {
						menu008Button = new ImageView(this);

						menu008Button.setBackgroundResource(R.drawable.menu_024);
						viewSize.x = 68;
						viewSize.y = 63;
						Point scaledMenu008Offset = LayoutScaler.scalePoint(viewSize, scaleOffset, scaledSize);
						RelativeLayout.LayoutParams menu008ButtonParams = new RelativeLayout.LayoutParams(
							scaledMenu008Offset.x, scaledMenu008Offset.y);

						viewOffset.x = 236;
						viewOffset.y = 116;
						Point scaledMenu008Margin = LayoutScaler.scalePoint(viewOffset, scaleOffset, scaledSize);
						menu008ButtonParams.setMargins(
							scaledMenu008Margin.x,
							scaledMenu008Margin.y, 0, 0);

						menu008Button.setId(R.id.webMenu8);
						menu008Button.setVisibility(View.VISIBLE);
						menu008Button.setOnClickListener(new Menu008ClickListener(BNSAWebActivity.this));
						menuLayout.addView(menu008Button, menu008ButtonParams);
					} else {
						menu008Button.bringToFront();
					}

					ImageView menu009Button = (ImageView) findViewById(R.id.webMenu9);
					if (menu009Button == null) {
						menu009Button = new ImageView(this);

						menu009Button.setBackgroundResource(R.drawable.menu_006);
						viewSize.x = 68;
						viewSize.y = 63;
						Point scaledMenu009Offset = LayoutScaler.scalePoint(viewSize, scaleOffset, scaledSize);
						RelativeLayout.LayoutParams menu009ButtonParams = new RelativeLayout.LayoutParams(
							scaledMenu009Offset.x, scaledMenu009Offset.y);

						viewOffset.x = 8;
						viewOffset.y = 188;
						Point scaledMenu009Margin = LayoutScaler.scalePoint(viewOffset, scaleOffset, scaledSize);
						menu009ButtonParams.setMargins(
							scaledMenu009Margin.x,
							scaledMenu009Margin.y, 0, 0);

						menu009Button.setId(R.id.webMenu9);
						menu009Button.setVisibility(View.VISIBLE);
						menu009Button.setOnClickListener(new Menu009ClickListener(BNSAWebActivity.this));
						menuLayout.addView(menu009Button, menu009ButtonParams);
					} else {
						menu009Button.bringToFront();
					}

					ImageView menu010Button = (ImageView) findViewById(R.id.webMenu10);
					if (menu010Button == null) {
						menu010Button = new ImageView(this);

						menu010Button.setBackgroundResource(R.drawable.menu_010);
						viewSize.x = 68;
						viewSize.y = 63;
						Point scaledMenu010Offset = LayoutScaler.scalePoint(viewSize, scaleOffset, scaledSize);
						RelativeLayout.LayoutParams menu010ButtonParams = new RelativeLayout.LayoutParams(
							scaledMenu010Offset.x, scaledMenu010Offset.y);

						viewOffset.x = 84;
						viewOffset.y = 188;
						Point scaledMenu010Margin = LayoutScaler.scalePoint(viewOffset, scaleOffset, scaledSize);
						menu010ButtonParams.setMargins(
							scaledMenu010Margin.x,
							scaledMenu010Margin.y, 0, 0);

						menu010Button.setId(R.id.webMenu10);
						menu010Button.setVisibility(View.VISIBLE);
						menu010Button.setOnClickListener(new Menu010ClickListener(BNSAWebActivity.this));
						menuLayout.addView(menu010Button, menu010ButtonParams);
					} else {
						menu010Button.bringToFront();
					}

					ImageView menu011Button = (ImageView) findViewById(R.id.webMenu11);
					if (menu011Button == null) {
						menu011Button = new ImageView(this);

						menu011Button.setBackgroundResource(R.drawable.menu_011);
						viewSize.x = 68;
						viewSize.y = 63;
						Point scaledMenu011Offset = LayoutScaler.scalePoint(viewSize, scaleOffset, scaledSize);
						RelativeLayout.LayoutParams menu011ButtonParams = new RelativeLayout.LayoutParams(
							scaledMenu011Offset.x, scaledMenu011Offset.y);

						viewOffset.x = 160;
						viewOffset.y = 188;
						Point scaledMenu011Margin = LayoutScaler.scalePoint(viewOffset, scaleOffset, scaledSize);
						menu011ButtonParams.setMargins(
							scaledMenu011Margin.x,
							scaledMenu011Margin.y, 0, 0);

						menu011Button.setId(R.id.webMenu11);
						menu011Button.setVisibility(View.VISIBLE);
						menu011Button.setOnClickListener(new Menu011ClickListener(BNSAWebActivity.this));
						menuLayout.addView(menu011Button, menu011ButtonParams);
					} else {
						menu011Button.bringToFront();
					}

					ImageView menu012Button = (ImageView) findViewById(R.id.webMenu12);
					if (menu012Button == null) {
						menu012Button = new ImageView(this);

						menu012Button.setBackgroundResource(R.drawable.menu_012);
						viewSize.x = 68;
						viewSize.y = 63;
						Point scaledMenu012Offset = LayoutScaler.scalePoint(viewSize, scaleOffset, scaledSize);
						RelativeLayout.LayoutParams menu012ButtonParams = new RelativeLayout.LayoutParams(
							scaledMenu012Offset.x, scaledMenu012Offset.y);

						viewOffset.x = 236;
						viewOffset.y = 188;
						Point scaledMenu012Margin = LayoutScaler.scalePoint(viewOffset, scaleOffset, scaledSize);
						menu012ButtonParams.setMargins(
							scaledMenu012Margin.x,
							scaledMenu012Margin.y, 0, 0);

						menu012Button.setId(R.id.webMenu12);
						menu012Button.setVisibility(View.VISIBLE);
						menu012Button.setOnClickListener(new Menu012ClickListener(BNSAWebActivity.this));
						menuLayout.addView(menu012Button, menu012ButtonParams);
					} else {
						menu012Button.bringToFront();
					}

					ImageView menu013Button = (ImageView) findViewById(R.id.webMenu13);
					if (menu013Button == null) {
						menu013Button = new ImageView(this);

						menu013Button.setBackgroundResource(R.drawable.menu_015);
						viewSize.x = 68;
						viewSize.y = 63;
						Point scaledMenu013Offset = LayoutScaler.scalePoint(viewSize, scaleOffset, scaledSize);
						RelativeLayout.LayoutParams menu013ButtonParams = new RelativeLayout.LayoutParams(
							scaledMenu013Offset.x, scaledMenu013Offset.y);

						viewOffset.x = 8;
						viewOffset.y = 260;
						Point scaledMenu013Margin = LayoutScaler.scalePoint(viewOffset, scaleOffset, scaledSize);
						menu013ButtonParams.setMargins(
							scaledMenu013Margin.x,
							scaledMenu013Margin.y, 0, 0);

						menu013Button.setId(R.id.webMenu13);
						menu013Button.setVisibility(View.VISIBLE);
						menu013Button.setOnClickListener(new Menu013ClickListener(BNSAWebActivity.this));
						menuLayout.addView(menu013Button, menu013ButtonParams);
					} else {
						menu013Button.bringToFront();
					}

					ImageView menu014Button = (ImageView) findViewById(R.id.webMenu14);
					if (menu014Button == null) {
						menu014Button = new ImageView(this);

						menu014Button.setBackgroundResource(R.drawable.menu_014);
						viewSize.x = 68;
						viewSize.y = 63;
						Point scaledMenu014Offset = LayoutScaler.scalePoint(viewSize, scaleOffset, scaledSize);
						RelativeLayout.LayoutParams menu014ButtonParams = new RelativeLayout.LayoutParams(
							scaledMenu014Offset.x, scaledMenu014Offset.y);

						viewOffset.x = 84;
						viewOffset.y = 260;
						Point scaledMenu014Margin = LayoutScaler.scalePoint(viewOffset, scaleOffset, scaledSize);
						menu014ButtonParams.setMargins(
							scaledMenu014Margin.x,
							scaledMenu014Margin.y, 0, 0);

						menu014Button.setId(R.id.webMenu14);
						menu014Button.setVisibility(View.VISIBLE);
						menu014Button.setOnClickListener(new Menu014ClickListener(BNSAWebActivity.this));
						menuLayout.addView(menu014Button, menu014ButtonParams);
					} else {
						menu014Button.bringToFront();
					}

					ImageView menu015Button = (ImageView) findViewById(R.id.webMenu15);
					if (menu015Button == null) {
						menu015Button = new ImageView(this);

						menu015Button.setBackgroundResource(R.drawable.menu_007);
						viewSize.x = 68;
						viewSize.y = 63;
						Point scaledMenu015Offset = LayoutScaler.scalePoint(viewSize, scaleOffset, scaledSize);
						RelativeLayout.LayoutParams menu015ButtonParams = new RelativeLayout.LayoutParams(
							scaledMenu015Offset.x, scaledMenu015Offset.y);

						viewOffset.x = 160;
						viewOffset.y = 260;
						Point scaledMenu015Margin = LayoutScaler.scalePoint(viewOffset, scaleOffset, scaledSize);
						menu015ButtonParams.setMargins(
							scaledMenu015Margin.x,
							scaledMenu015Margin.y, 0, 0);

						menu015Button.setId(R.id.webMenu15);
						menu015Button.setVisibility(View.VISIBLE);
						menu015Button.setOnClickListener(new Menu015ClickListener(BNSAWebActivity.this));
						menuLayout.addView(menu015Button, menu015ButtonParams);
					} else {
						menu015Button.bringToFront();
					}

					ImageView menu016Button = (ImageView) findViewById(R.id.webMenu16);
					if (menu016Button == null) {
						menu016Button = new ImageView(this);

						menu016Button.setBackgroundResource(R.drawable.menu_008);
						viewSize.x = 68;
						viewSize.y = 63;
						Point scaledMenu016Offset = LayoutScaler.scalePoint(viewSize, scaleOffset, scaledSize);
						RelativeLayout.LayoutParams menu016ButtonParams = new RelativeLayout.LayoutParams(
							scaledMenu016Offset.x, scaledMenu016Offset.y);

						viewOffset.x = 236;
						viewOffset.y = 260;
						Point scaledMenu016Margin = LayoutScaler.scalePoint(viewOffset, scaleOffset, scaledSize);
						menu016ButtonParams.setMargins(
							scaledMenu016Margin.x,
							scaledMenu016Margin.y, 0, 0);

						menu016Button.setId(R.id.webMenu16);
						menu016Button.setVisibility(View.VISIBLE);
						menu016Button.setOnClickListener(new Menu016ClickListener(BNSAWebActivity.this));
						menuLayout.addView(menu016Button, menu016ButtonParams);
					} else {
						menu016Button.bringToFront();
					}

					ImageView menu017Button = (ImageView) findViewById(R.id.webMenu17);
					if (menu017Button == null) {
						menu017Button = new ImageView(this);

						menu017Button.setBackgroundResource(R.drawable.menu_016);
						viewSize.x = 68;
						viewSize.y = 63;
						Point scaledMenu017Offset = LayoutScaler.scalePoint(viewSize, scaleOffset, scaledSize);
						RelativeLayout.LayoutParams menu017ButtonParams = new RelativeLayout.LayoutParams(
							scaledMenu017Offset.x, scaledMenu017Offset.y);

						viewOffset.x = 8;
						viewOffset.y = 332;
						Point scaledMenu017Margin = LayoutScaler.scalePoint(viewOffset, scaleOffset, scaledSize);
						menu017ButtonParams.setMargins(
							scaledMenu017Margin.x,
							scaledMenu017Margin.y, 0, 0);

						menu017Button.setId(R.id.webMenu17);
						menu017Button.setVisibility(View.VISIBLE);
						menu017Button.setOnClickListener(new Menu017ClickListener(BNSAWebActivity.this));
						menuLayout.addView(menu017Button, menu017ButtonParams);
					} else {
						menu017Button.bringToFront();
					}

					ImageView menu018Button = (ImageView) findViewById(R.id.webMenu18);
					if (menu018Button == null) {
						menu018Button = new ImageView(this);

						menu018Button.setBackgroundResource(R.drawable.menu_017);
						viewSize.x = 68;
						viewSize.y = 63;
						Point scaledMenu018Offset = LayoutScaler.scalePoint(viewSize, scaleOffset, scaledSize);
						RelativeLayout.LayoutParams menu018ButtonParams = new RelativeLayout.LayoutParams(
							scaledMenu018Offset.x, scaledMenu018Offset.y);

						viewOffset.x = 84;
						viewOffset.y = 332;
						Point scaledMenu018Margin = LayoutScaler.scalePoint(viewOffset, scaleOffset, scaledSize);
						menu018ButtonParams.setMargins(
							scaledMenu018Margin.x,
							scaledMenu018Margin.y, 0, 0);

						menu018Button.setId(R.id.webMenu18);
						menu018Button.setVisibility(View.VISIBLE);
						menu018Button.setOnClickListener(new Menu018ClickListener(BNSAWebActivity.this));
						menuLayout.addView(menu018Button, menu018ButtonParams);
					} else {
						menu018Button.bringToFront();
					}

					ImageView menu019Button = (ImageView) findViewById(R.id.webMenu19);
					if (menu019Button == null) {
						menu019Button = new ImageView(this);

						menu019Button.setBackgroundResource(R.drawable.menu_018);
						viewSize.x = 68;
						viewSize.y = 63;
						Point scaledMenu019Offset = LayoutScaler.scalePoint(viewSize, scaleOffset, scaledSize);
						RelativeLayout.LayoutParams menu019ButtonParams = new RelativeLayout.LayoutParams(
							scaledMenu019Offset.x, scaledMenu019Offset.y);

						viewOffset.x = 160;
						viewOffset.y = 332;
						Point scaledMenu019Margin = LayoutScaler.scalePoint(viewOffset, scaleOffset, scaledSize);
						menu019ButtonParams.setMargins(
							scaledMenu019Margin.x,
							scaledMenu019Margin.y, 0, 0);

						menu019Button.setId(R.id.webMenu19);
						menu019Button.setVisibility(View.VISIBLE);
						menu019Button.setOnClickListener(new Menu019ClickListener(BNSAWebActivity.this));
						menuLayout.addView(menu019Button, menu019ButtonParams);
					} else {
						menu019Button.bringToFront();
					}

					ImageView menu020Button = (ImageView) findViewById(R.id.webMenu20);
					if (menu020Button == null) {
						menu020Button = new ImageView(this);

						menu020Button.setBackgroundResource(R.drawable.menu_019);
						viewSize.x = 68;
						viewSize.y = 63;
						Point scaledMenu020Offset = LayoutScaler.scalePoint(viewSize, scaleOffset, scaledSize);
						RelativeLayout.LayoutParams menu020ButtonParams = new RelativeLayout.LayoutParams(
							scaledMenu020Offset.x, scaledMenu020Offset.y);

						viewOffset.x = 236;
						viewOffset.y = 332;
						Point scaledMenu020Margin = LayoutScaler.scalePoint(viewOffset, scaleOffset, scaledSize);
						menu020ButtonParams.setMargins(
							scaledMenu020Margin.x,
							scaledMenu020Margin.y, 0, 0);

						menu020Button.setId(R.id.webMenu20);
						menu020Button.setVisibility(View.VISIBLE);
						menu020Button.setOnClickListener(new Menu020ClickListener(BNSAWebActivity.this));
						menuLayout.addView(menu020Button, menu020ButtonParams);
					} else {
						menu020Button.bringToFront();
					}
				}

				// WWW上部のフタ生成
				blindView = (View) baseLayout.findViewById(R.id.webBlind);
				// A full-area overlay added after the menu, so when it is visible it covers
				// everything except the loading image and back button added later.
				if (blindView == null) {
					blindView = new View(this);
					blindView.setBackgroundColor(getResources().getColor(R.color.blind_color));

					RelativeLayout.LayoutParams blindParams = new RelativeLayout.LayoutParams(
							scaledSize.x, scaledSize.y);

					blindParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					blindView.setId(R.id.webBlind);
					blindView.setVisibility(View.INVISIBLE);
					baseLayout.addView(blindView, blindParams);

					// The touch listener consumes events, so a visible blind stops all input to
					// the page, footer and menu below it.
					blindView.setOnTouchListener(new ConsumeTouchListener(BNSAWebActivity.this));
				} else {
					blindView.bringToFront();
				}

				// ロゥディング用アニメーション生成
				loadingView = (ImageView) baseLayout.findViewById(R.id.webLoading);
				if (loadingView == null) {
					loadingView = new ImageView(this);
					loadingView.setBackgroundResource(R.drawable.loading);

					viewSize.x = 90;
					viewSize.y = 32;
					Point scaledLoadViewOffset = LayoutScaler.scalePoint(viewSize, scaleOffset, scaledSize);
					RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
						scaledLoadViewOffset.x, scaledLoadViewOffset.y);

					// 位置は拡縮済みのサイズから算出する
					viewOffset.x = 0;
					// The margins are worked out from sizes that are already scaled, not through
					// scalePoint. Example: with scaledSize.y 1000, footer height 112 and image
					// height 64, the top margin is 824, so the image sits flush on top of the
					// footer at the left edge.
					viewOffset.y = scaledSize.y - scaledFooterRoot.y - scaledLoadViewOffset.y;
					loadingParams.setMargins(
						viewOffset.x,
						viewOffset.y, 0, 0);

					loadingView.setId(R.id.webLoading);
					loadingView.setVisibility(View.INVISIBLE);
					baseLayout.addView(loadingView, loadingParams);

					// Posted to the view's queue so the animation starts after the view is
					// attached.
					loadingView.post(new LoadingAnimationRunnable(BNSAWebActivity.this));
				} else {
					loadingView.bringToFront();
				}

				// 戻るボタン生成
				backButton = (ImageView) baseLayout.findViewById(R.id.webBack);
				if (backButton == null) {
					backButton = new ImageView(this);

					backButton.setBackgroundResource(R.drawable.back);
					viewSize.x = 85;
					viewSize.y = 33;
					Point scaledBackOffset = LayoutScaler.scalePoint(viewSize, scaleOffset, scaledSize);
					RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(
						scaledBackOffset.x, scaledBackOffset.y);

					// The left margin pushes the button against the right edge, and the top margin
					// places it just above the footer, the same as the loading image.
					viewOffset.x = scaledSize.x - scaledBackOffset.x;
					viewOffset.y = scaledSize.y - scaledFooterRoot.y - scaledBackOffset.y;
					backButtonParams.setMargins(
						viewOffset.x,
						viewOffset.y, 0, 0);

					backButton.setId(R.id.webBack);
					backButton.setVisibility(View.INVISIBLE);
					backButton.setOnClickListener(new BackClickListener(BNSAWebActivity.this));
					baseLayout.addView(backButton, backButtonParams);
				} else if (backButton.getVisibility() == View.VISIBLE) {
					backButton.bringToFront();
				}
			}
		}

		// Runs at most once per intent, because clearPendingLoad clears the flag afterwards.
		// Without a web view the request waits for a later call.
		if (pendingLoad && webView != null) {
			if (url != null) {
				// method is compared only when a URL is present.
				if (method.equals("POST") && postData != null) {
					webView.postUrl(url, postData.getBytes());
				} else {
					webView.loadUrl(url);
				}
			} else {
				// When there is no explicit URL, a blank or never-loaded page means the user has
				// no session page yet, so device info is posted. Any other current page is kept
				// and recorded as currentUrl, which onKeyDown uses.
				if (webView.getUrl() == null) {
					postDeviceInfo(loginNext);
				} else if (webView.getUrl() != null) {
					String currentUrl = webView.getUrl();
					if (currentUrl.equals("about:blank")) {
						postDeviceInfo(loginNext);
					} else {
						// 表示中のURLを保持
						webView.currentUrl = currentUrl;
					}
				}
			}

			// Cleared even when the load branch did nothing, so the same intent is not loaded
			// twice.
			clearPendingLoad();
		}
	}

	/**
	 * Writes the application's resume-requested flag; onWindowFocusChanged reads it back to decide
	 * whether to rebuild.
	 */
	private void setAppActive(boolean active) {
		BNSAApplication app = (BNSAApplication) getApplication();
		app.setResumeRequested(active);
	}

	/**
	 * Unlike toggleMenu, checks each view for null itself, so it can be called before buildLayout
	 * has run.
	 */
	final void hideMenu() {
		if (menuLayout != null) {
			menuLayout.setVisibility(View.INVISIBLE);
		}
		if (blindTopView != null) {
			blindTopView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Writes the application's pause-requested flag, which onNewIntent checks to decide between
	 * rebuilding at once and deferring to focus.
	 */
	private void setAppFocus(boolean focus) {
		BNSAApplication app = (BNSAApplication) getApplication();
		app.setPauseRequested(focus);
	}

	/**
	 * Clears the application's loop-BGM flag; isAppReady reads that same flag, so after this call
	 * isAppReady returns false until something else sets it.
	 */
	private void clearAppFlag() {
		BNSAApplication app = (BNSAApplication) getApplication();
		app.setLoopBgm(false);
	}

	/**
	 * Returns the application's loop-BGM flag, which gates the flag checks in onNewIntent and
	 * onWindowFocusChanged.
	 */
	private boolean isAppReady() {
		BNSAApplication app = (BNSAApplication) getApplication();
		return app.isLoopBgm();
	}

	/**
	 * Looks up the six footer buttons by ID and skips any that do not exist yet, so it can run
	 * before buildLayout; the field is updated either way.
	 */
	public final void setFooterEnabled(boolean enabled) {
		View footer1 = findViewById(R.id.webFooter1);
		View footer2 = findViewById(R.id.webFooter2);
		View footer3 = findViewById(R.id.webFooter3);
		View footer4 = findViewById(R.id.webFooter4);
		View footer5 = findViewById(R.id.webFooter5);
		View footer6 = findViewById(R.id.webFooter6);

		if (footer1 != null) {
			footer1.setEnabled(enabled);
		}

		if (footer2 != null) {
			footer2.setEnabled(enabled);
		}

		if (footer3 != null) {
			footer3.setEnabled(enabled);
		}

		if (footer4 != null) {
			footer4.setEnabled(enabled);
		}

		if (footer5 != null) {
			footer5.setEnabled(enabled);
		}

		if (footer6 != null) {
			footer6.setEnabled(enabled);
		}

		// The Menu key in onKeyDown reads this, so the footer state also controls whether the
		// panel can be opened from the keyboard.
		footerEnabled = enabled;
	}

	/**
	 * Dispatches one URI. For the action scheme it acts on the path and returns true, meaning the
	 * load is canceled, even for paths it does nothing with. For any other scheme it records the
	 * host in GameUrls and returns false so that the normal load proceeds. Branches that start
	 * MainActivity, the purchase screen or the store need a non-null view, so calls from JsBridge,
	 * which passes null, skip them.
	 */
	final boolean handleAction(Uri url, WebView view, String title) {
		// Starts true and is cleared only in the non-action branch, so every action URI counts as
		// handled.
		boolean canceled = true;
		String tempTitle = title;

		if (tempTitle != null) {
			tempTitle = "true";
		}

		Uri actionUri = url;

		// otherwise if requested URL is not customize scheme only do
		// WebViewClient.shouldOverrideUrlLoading do.
		if (actionUri.getScheme().equals("action")) {
			// action
			String path = actionUri.getPath();
			// newsmap and basemap are accepted but do nothing, apart from canceling the load.
			if (path.equals("/newsmap")) {
			} else if(path.equals("/qrscan")) {
				// Takes the first camera in index order that faces either back or front; it does
				// not look further for a back camera once a front one is found first.
				int cameraId = -1;
	            int numberOfCameras = Camera.getNumberOfCameras();
	            for (int i = 0; i < numberOfCameras; i++) {
	            	Camera.CameraInfo info = new Camera.CameraInfo();
	            	Camera.getCameraInfo(i, info);
	            	if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
	            		cameraId= i;
	            		break;
	            	} else if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
	            		cameraId= i;
	            		break;
	            	}
				}
				
	            // With no camera the user sees a non-cancelable alert and the page stays loaded;
	            // otherwise the scanner activity starts and the page is blanked.
	            if (cameraId== -1) {
	        		AlertDialog.Builder dialog = new AlertDialog.Builder(webView.getContext());
	        		dialog.setTitle(getResources().getString(R.string.alert_title));
	        		dialog.setPositiveButton("OK", new CameraMissingOkListener(BNSAWebActivity.this));
	        		dialog.setCancelable(false);
	        		dialog.setMessage(getResources()  .getString(R.string.camera_not_found)).create().show();
	        		
	            } else {
	            	Intent intent = new Intent(webView.getContext(), QrActivity.class);  
	                startActivity(intent);
	                resetWebView(webView);
	            }
			} else if (path.equals("/battle") || actionUri.getPath().equals("//bnsa/battle")) {
				Intent intent = null;
				// A null view, as from JsBridge, skips the launch, and with it the scene change
				// and the reset.
				if (view != null) {
					intent = new Intent(view.getContext(), MainActivity.class);
					BNSAApplication.setCurrentScene(MainActivity.SceneType.kNewBattle);
					startActivity(intent);
					resetWebView(webView);
				}
			} else if (path.equals("/kantan") || actionUri.getPath().equals("//bnsa/kantan")) {
				Intent intent = null;
				if (view != null) {
					intent = new Intent(view.getContext(), MainActivity.class);
					BNSAApplication.setCurrentScene(MainActivity.SceneType.kNewBattleKantan);
					startActivity(intent);
					resetWebView(webView);
				}
			} else if (path.equals("/tutorial")) {
				Intent intent = null;
				if (view != null) {
					intent = new Intent(view.getContext(), MainActivity.class);
					BNSAApplication.setCurrentScene(MainActivity.SceneType.kTutorialStart);
					startActivity(intent);
					resetWebView(webView);
				}
			} else if (path.equals("/formation")) {
				Intent intent = null;
				if (view != null) {
					intent = new Intent(view.getContext(), MainActivity.class);
					BNSAApplication.setCurrentScene(MainActivity.SceneType.kFormation);
					startActivity(intent);
					resetWebView(webView);
				}
			} else if (path.equals("/title")) {
				Intent intent = null;
				if (view != null) {
					intent = new Intent(view.getContext(), MainActivity.class);
					BNSAApplication.setCurrentScene(MainActivity.SceneType.kTitle);
					startActivity(intent);
					resetWebView(webView);
				}
			} else if (path.equals("/revert")) {
				Intent intent = null;
				if (view != null) {
					intent = new Intent(view.getContext(), MainActivity.class);
					BNSAApplication.setCurrentScene(MainActivity.SceneType.kFormationFormWebView);
					startActivity(intent);
					resetWebView(webView);
				}
			} else if (path.equals("/new_base")) {
				Intent intent = null;
				if (view != null) {
					intent = new Intent(view.getContext(), MainActivity.class);
					BNSAApplication.setCurrentScene(MainActivity.SceneType.kBase);
					startActivity(intent);
					resetWebView(webView);
				}
			} else if (path.equals("/theater")) {
				Intent intent = null;
				if (view != null) {
					intent = new Intent(view.getContext(), MainActivity.class);
					BNSAApplication.setCurrentScene(MainActivity.SceneType.kMakuaiTest);
					startActivity(intent);
					resetWebView(webView);
				}
			} else if (path.equals("/patrol")) {
				Intent intent = null;
				if (view != null) {
					// The patrol scene starts only when a type parameter is present; its value is
					// saved through GameUrls.setToken before the launch.
					String token = actionUri.getQueryParameter("type");
					if (token != null) {
						GameUrls.setToken(token);
						intent = new Intent(view.getContext(), MainActivity.class);
						BNSAApplication.setCurrentScene(MainActivity.SceneType.kPatrol);
						startActivity(intent);
						resetWebView(webView);
					}
				}
			} else if (path.equals("/patrol_tutorial")) {
				Intent intent = null;
				if (view != null) {
					intent = new Intent(view.getContext(), MainActivity.class);
					BNSAApplication.setCurrentScene(MainActivity.SceneType.kTutorialPatrol);
					startActivity(intent);
					resetWebView(webView);
				}
			} else if (path.equals("/battle_tutorial")) {
				Intent intent = null;
				if (view != null) {
					intent = new Intent(view.getContext(), MainActivity.class);
					BNSAApplication.setCurrentScene(MainActivity.SceneType.kTutorialBout);
					startActivity(intent);
					resetWebView(webView);
				}
			} else if (path.equals("/kantan_tutorial")) {
				Intent intent = null;
				if (view != null) {
					intent = new Intent(view.getContext(), MainActivity.class);
					BNSAApplication.setCurrentScene(MainActivity.SceneType.kTutorialKantan);
					startActivity(intent);
					resetWebView(webView);
				}
			} else if (path.equals("/formation_tutorial")) {
				Intent intent = null;
				if (view != null) {
					intent = new Intent(view.getContext(), MainActivity.class);
					BNSAApplication.setCurrentScene(MainActivity.SceneType.kTutorialFormation);
					startActivity(intent);
					resetWebView(webView);
				}
			} else if (path.equals("/profile")) {
				// param1 is added as an extra path segment, without encoding. Example: param1=12
				// loads the symbol-change URL followed by "/12"; without param1 the base URL is
				// loaded.
				String targetUrl = GameUrls.getSymbolChangeUrl();
				String elementId = actionUri.getQueryParameter("param1");
				if (elementId != null) {
					targetUrl = targetUrl + "/" + elementId;
				}
				webView.loadUrl(targetUrl);
			} else if (path.equals("/reinforce")) {
				String targetUrl = GameUrls.getSetBaseUrl();
				String elementId = actionUri.getQueryParameter("param1");
				if (elementId != null) {
					targetUrl = targetUrl + "/" + elementId;
				}
				webView.loadUrl(targetUrl);
			} else if (path.equals("/orb")) {
				String targetUrl = GameUrls.getPartDetailUrl();
				String elementId = actionUri.getQueryParameter("param1");
				if (elementId != null) {
					targetUrl = targetUrl + "/" + elementId;
				}
				webView.loadUrl(targetUrl);
			} else if (path.equals("/belt")) {
				// Two optional segments in order: param1 and then param2, each added only when
				// present. If only param2 is given, it appears directly after the base URL.
				String targetUrl = GameUrls.getSetBaseAndElementUrl();
				String baseId = actionUri.getQueryParameter("param1");
				if (baseId != null) {
					targetUrl = targetUrl + "/" + baseId;
				}
				String elementId = actionUri.getQueryParameter("param2");
				if (elementId != null) {
					targetUrl = targetUrl + "/" + elementId;
				}
				webView.loadUrl(targetUrl);
			} else if (path.equals("/evolution")) {
				String targetUrl = GameUrls.getSelectElementUrl();
				String elementId = actionUri.getQueryParameter("param1");
				if (elementId != null) {
					targetUrl = targetUrl + "/" + elementId;
				}
				webView.loadUrl(targetUrl);
			} else if (path.equals("/user_battle")) {
				String targetUrl = GameUrls.getStandByUrl();
				String elementId = actionUri.getQueryParameter("param1");
				if (elementId != null) {
					targetUrl = targetUrl + "/" + elementId;
				}
				webView.loadUrl(targetUrl);
			} else if (path.equals("/download")) {
				// The name parameter becomes the preference key "download_version_" plus name.
				// Example: name=base gives "download_version_base". With no name nothing happens.
				String tag = actionUri.getQueryParameter("name");
				if (tag != null) {
					String catalogIdKey = "download_version_" + tag;
					// The downloader is taken from the application, or created there, only when
					// this activity has none yet, so every activity shares the one instance held
					// by the application.
					if(catalogDownloader == null)
					{
						BNSAApplication app = (BNSAApplication) activity.getApplication();
						catalogDownloader = app.getAssetLoader();
						if (catalogDownloader == null) {
							catalogDownloader = app.initAssetLoader();
						}
					}
					
					if(catalogDownloader != null)
					{
						SharedPreferences sharedPreferences = getSharedPreferences("com.vellafen.riderbout", 0);
						// The texture format comes from the "tex_format" preference, with "PNG"
						// when it has not been set; the same lookup is repeated in the two
						// branches below.
						String selectedCompress = sharedPreferences.getString("tex_format", "PNG");

						catalogDownloader.startDownload(this.activity, GameUrls.getCatalogUrl(), selectedCompress, this.webView, tag, catalogIdKey);
					}
				}
			} else if (path.equals("/dlsize")) {
				String tag = actionUri.getQueryParameter("name");
				if (tag != null) {
					String catalogIdKey = "download_version_" + tag;
					if(catalogDownloader == null) {
						BNSAApplication app = (BNSAApplication) activity.getApplication();
						catalogDownloader = app.getAssetLoader();
						if (catalogDownloader == null) {
							catalogDownloader = app.initAssetLoader();
						}
					}
					
					if(catalogDownloader != null)
					{
						SharedPreferences sharedPreferences = getSharedPreferences("com.vellafen.riderbout", 0);
						String selectedCompress = sharedPreferences.getString("tex_format", "PNG");
						
						// It differs from /download only in calling startPriorityDownload; the
						// key, format and web view passed in are the same.
						catalogDownloader.startPriorityDownload(this.activity, GameUrls.getCatalogUrl(), selectedCompress, this.webView, tag, catalogIdKey);
					}
				}
			} else if (path.equals("/checkCatalog")) {
				String tag = actionUri.getQueryParameter("name");
				if (tag != null) {
					String catalogIdKey = "download_version_" + tag;
					if(catalogDownloader == null) {
						BNSAApplication app = (BNSAApplication) activity.getApplication();
						catalogDownloader = app.getAssetLoader();
						if (catalogDownloader == null) {
							catalogDownloader = app.initAssetLoader();
						}
					}
					
					if(catalogDownloader != null)
					{
						SharedPreferences sharedPreferences = getSharedPreferences("com.vellafen.riderbout", 0);
						String selectedCompress = sharedPreferences.getString("tex_format", "PNG");
						// The stored catalog version for this name defaults to "" when nothing has
						// been downloaded yet, and is sent with the check request to the
						// check-catalog URL.
						String version = sharedPreferences.getString(catalogIdKey, "");
						
						catalogDownloader.startResourceRequest(this.activity, GameUrls.getCheckCatalogUrl(), selectedCompress, version, this.webView, tag);
					}
				}
			} else if (path.equals("/sound")) {
				// All three of src, type and path must be present, or nothing plays. ".ogg" is
				// added to path. Bundle sources can play se, bgm or voice, while download sources
				// can play only bgm or voice and ignore se.
				if (soundPlayer != null) {
					String storage = actionUri.getQueryParameter("src");
					if (storage != null) {
						String type = actionUri.getQueryParameter("type");
						if (type != null) {
							String file = actionUri.getQueryParameter("path");
							if (file != null) {
								// Looping is on by default and is off only for the exact text
								// loop=false; it applies only to BGM.
								boolean repeat = true;
								String looping = actionUri.getQueryParameter("loop");
								if (looping != null && looping.equals("false")) {
									repeat = false;
								}
								
								if (storage.equals("bundle")) {
									String fileName = file + ".ogg";
									// Sound effects are always played without looping, whatever
									// loop says.
									if (type.equals("se")) {
										soundPlayer.playSe(fileName, false);
									} else if (type.equals("bgm")) {
										soundPlayer.playBundleBgm(fileName, repeat);
									} else if (type.equals("voice")) {
										soundPlayer.playBundleVoice(fileName);
									}
								} else if (storage.equals("download")) {
									String fileName = file + ".ogg";
									if (type.equals("se")) {
									} else if (type.equals("bgm")) {
										soundPlayer.playDataBgm(fileName, repeat);
									} else if (type.equals("voice")) {
										soundPlayer.playDataVoice(fileName);
									}
								}
							}
						}
					}
				}
			} else if (path.equals("/soundload")) {
				// Preloading is skipped inside preloadSounds when there is no sound player.
				preloadSounds(actionUri);
			} else if (path.equals("/soundstop")) {
				// type picks which channel to stop: bgm, voice, or every sound effect. Any other
				// value does nothing.
				if (soundPlayer != null) {
					String type = actionUri.getQueryParameter("type");
					if (type != null) {
						if (type.equals("bgm")) {
							soundPlayer.stopBgm();
						} else if (type.equals("voice")) {
							soundPlayer.stopVoice();
						} else if (type.equals("se")) {
							soundPlayer.stopAllSe();
						}
					}
				}
			} else if (path.equals("/basemap")) {
			} else if (path.equals("/purchase")) {
				Intent intent = null;
				if (view != null) {
					// The product ID is passed as it is, even when the parameter is missing and
					// the value is null.
					String productID = actionUri.getQueryParameter("payment_form_id_name");
					intent = new Intent(view.getContext(), BNSAStoreActivity.class);
					intent.putExtra("store_method", "store_purchase");
					intent.putExtra("product_id", productID);
					startActivity(intent);
				}
			} else if (path.equals("/store")) {
				Intent intent = null;
				if (view != null) {
			        // The url query parameter is opened with ACTION_VIEW, so the system chooses
			        // the app that handles it.
			        Uri uri = Uri.parse(actionUri.getQueryParameter("url")); 
			        intent = new Intent(Intent.ACTION_VIEW, uri); 
			        startActivity(intent); 
				}
			} else if (path.equals("/auth_err_notify")) {
				// Passing "" leaves the next field out of the post, so the auth URL gets only the
				// identifiers.
				postDeviceInfo("");
			}
		} else {
			// operate WebViewClient.shouldOverrideUrlLoading
			// operate to request URL at the usual process.
			String host = actionUri.getHost();
			// A localhost host is stored with port 8000 added, whatever port the URI itself had;
			// any other host is stored as it is.
			if (host.equals("localhost")) {
				String port = "8000";
				host = "localhost:" + port;
				GameUrls.setHost(host);
			} else {
				GameUrls.setHost(actionUri.getHost());
			}
			// Only URIs outside the action scheme return false, so the caller loads them normally.
			canceled = false;
		}
		return canceled;
	}

	// ロード終了で入力を受け付ける
	void hideLoadingAnimation() {
		// Ends the lock set by the click handlers, so the next footer or menu tap is accepted.
		inputLocked = false;
	}

	/**
	 * This handler and the footer and menu handlers below share one pattern: ignore the tap while
	 * locked, lock, play se_00006, then load a URL. The lock stays on until hideLoadingAnimation
	 * or onNewIntent clears it.
	 */
	public void onClickToBack(View v) {
		if (!inputLocked) {
			inputLocked = true;
			if(soundPlayer != null) {
				soundPlayer.playSe("se_00006.ogg", false);
			}
			webView.loadUrl(GameUrls.getErrorRedirectUrl());
		}
	}

	public void onClickToFooter1(View v) {
		if (!inputLocked) {
			inputLocked = true;
			if(soundPlayer != null) {
				soundPlayer.playSe("se_00006.ogg", false);
			}
			webView.loadUrl(GameUrls.getMypageUrl());
		}
	}

	public void onClickToFooter2(View v) {
		if (!inputLocked) {
			inputLocked = true;
			if(soundPlayer != null) {
				soundPlayer.playSe("se_00006.ogg", false);
			}
			webView.loadUrl(GameUrls.getEventUrl());
		}
	}

	public void onClickToFooter3(View v) {
		if (!inputLocked) {
			inputLocked = true;
			if(soundPlayer != null) {
				soundPlayer.playSe("se_00006.ogg", false);
			}
			webView.loadUrl(GameUrls.getFormationUrl());
		}
	}

	public void onClickToFooter4(View v) {
		if (!inputLocked) {
			inputLocked = true;
			if(soundPlayer != null) {
				soundPlayer.playSe("se_00006.ogg", false);
			}
			webView.loadUrl(GameUrls.getUserBattleUrl());
		}
	}

	public void onClickToFooter5(View v) {
		if (!inputLocked) {
			inputLocked = true;
			if(soundPlayer != null) {
				soundPlayer.playSe("se_00006.ogg", false);
			}
			webView.loadUrl(GameUrls.getGachaUrl());
		}
	}

	/**
	 * Opening the menu ignores the lock and does not set it, so the panel can be toggled while a
	 * page is still loading.
	 */
	public void onClickToFooter6(View v) {
		if(soundPlayer != null) {
			soundPlayer.playSe("se_00006.ogg", false);
		}
		toggleMenu();
	}

	/**
	 * Like Menu003, this leaves the web view for MainActivity: the scene is set, the activity
	 * starts, the page is blanked and the menu hidden, and onNewIntent later clears the lock on
	 * the way back.
	 */
	public void onClickToMenu001(View v) {
		if (!inputLocked) {
			inputLocked = true;
			if(soundPlayer != null) {
				soundPlayer.playSe("se_00006.ogg", false);
			}

			Intent intent = new Intent(v.getContext(), MainActivity.class);
			BNSAApplication.setCurrentScene(MainActivity.SceneType.kTitle);
			startActivity(intent);
			resetWebView(webView);
			hideMenu();
		}
	}

	public void onClickToMenu002(View v) {
		if (!inputLocked) {
			inputLocked = true;
			if(soundPlayer != null) {
				soundPlayer.playSe("se_00006.ogg", false);
			}
			webView.loadUrl(GameUrls.getInformationUrl());
			hideMenu();
		}
	}

	public void onClickToMenu003(View v) {
		if (!inputLocked) {
			inputLocked = true;
			if(soundPlayer != null) {
				soundPlayer.playSe("se_00006.ogg", false);
			}
			Intent intent = new Intent(v.getContext(), MainActivity.class);
			BNSAApplication.setCurrentScene(MainActivity.SceneType.kSetting);
			startActivity(intent);
			resetWebView(webView);
			hideMenu();
		}
	}

	/**
	 * Checks the lock but does not set it, because it only opens the community URL in another app
	 * through ACTION_VIEW and does not navigate the web view. The menu also stays open.
	 */
	public void onClickToMenu004(View v) {
		if (!inputLocked) {
			if(soundPlayer != null) {
				soundPlayer.playSe("se_00006.ogg", false);
			}
			
			Intent intent = null;
	        Uri uri = Uri.parse(GameUrls.getCommunityUrl()); 
	        intent = new Intent(Intent.ACTION_VIEW, uri); 
	        startActivity(intent); 
		}
	}

	public void onClickToMenu005(View v) {
		if (!inputLocked) {
			inputLocked = true;
			if(soundPlayer != null) {
				soundPlayer.playSe("se_00006.ogg", false);
			}
			webView.loadUrl(GameUrls.getProfileUrl());
			hideMenu();
		}
	}

	public void onClickToMenu006(View v) {
		if (!inputLocked) {
			inputLocked = true;
			if(soundPlayer != null) {
				soundPlayer.playSe("se_00006.ogg", false);
			}
			webView.loadUrl(GameUrls.getCollectionUrl());
			hideMenu();
		}
	}

	public void onClickToMenu007(View v) {
		if (!inputLocked) {
			inputLocked = true;
			if(soundPlayer != null) {
				soundPlayer.playSe("se_00006.ogg", false);
			}
			
			webView.loadUrl(GameUrls.getCityMissionUrl());
			hideMenu();
		}
	}

	public void onClickToMenu008(View v) {
		if (!inputLocked) {
			inputLocked = true;
			if(soundPlayer != null) {
				soundPlayer.playSe("se_00006.ogg", false);
			}
			
			webView.loadUrl(GameUrls.getEventUrl());
			hideMenu();
		}
	}

	public void onClickToMenu009(View v) {
		if (!inputLocked) {
			inputLocked = true;
			if(soundPlayer != null) {
				soundPlayer.playSe("se_00006.ogg", false);
			}
			
			webView.loadUrl(GameUrls.getCardListUrl());
			hideMenu();
		}
	}

	public void onClickToMenu010(View v) {
		if (!inputLocked) {
			inputLocked = true;
			if(soundPlayer != null) {
				soundPlayer.playSe("se_00006.ogg", false);
			}
			
			webView.loadUrl(GameUrls.getReinforceUrl());
			hideMenu();
		}
	}

	public void onClickToMenu011(View v) {
		if (!inputLocked) {
			inputLocked = true;
			if(soundPlayer != null) {
				soundPlayer.playSe("se_00006.ogg", false);
			}
			
			webView.loadUrl(GameUrls.getTransformationUrl());
			hideMenu();
		}
	}

	public void onClickToMenu012(View v) {
		if (!inputLocked) {
			inputLocked = true;
			if(soundPlayer != null) {
				soundPlayer.playSe("se_00006.ogg", false);
			}
			
			webView.loadUrl(GameUrls.getRetireUrl());
			hideMenu();
		}
	}

	public void onClickToMenu013(View v) {
		if (!inputLocked) {
			inputLocked = true;
			if(soundPlayer != null) {
				soundPlayer.playSe("se_00006.ogg", false);
			}
			
			webView.loadUrl(GameUrls.getExpendItemListUrl());
			hideMenu();
		}
	}

	public void onClickToMenu014(View v) {
		if (!inputLocked) {
			inputLocked = true;
			if(soundPlayer != null) {
				soundPlayer.playSe("se_00006.ogg", false);
			}
			
			webView.loadUrl(GameUrls.getPresentUrl());
			hideMenu();
		}
	}

	public void onClickToMenu015(View v) {
		if (!inputLocked) {
			inputLocked = true;
			if(soundPlayer != null) {
				soundPlayer.playSe("se_00006.ogg", false);
			}
			
			webView.loadUrl(GameUrls.getDemoteUrl());
			hideMenu();
		}
	}

	public void onClickToMenu016(View v) {
		if (!inputLocked) {
			inputLocked = true;
			if(soundPlayer != null) {
				soundPlayer.playSe("se_00006.ogg", false);
			}
			
			webView.loadUrl(GameUrls.getPremiumShrineUrl());
			hideMenu();
		}
	}

	public void onClickToMenu017(View v) {
		if (!inputLocked) {
			inputLocked = true;
			if(soundPlayer != null) {
				soundPlayer.playSe("se_00006.ogg", false);
			}
			
			webView.loadUrl(GameUrls.getShopUrl());
			hideMenu();
		}
	}

	public void onClickToMenu018(View v) {
		if (!inputLocked) {
			inputLocked = true;
			if(soundPlayer != null) {
				soundPlayer.playSe("se_00006.ogg", false);
			}
			
			webView.loadUrl(GameUrls.getAboutUsUrl());
			hideMenu();
		}
	}

	public void onClickToMenu019(View v) {
		if (!inputLocked) {
			inputLocked = true;
			if(soundPlayer != null) {
				soundPlayer.playSe("se_00006.ogg", false);
			}
			webView.loadUrl(GameUrls.getHelpUrl());
			hideMenu();
		}
	}

	public void onClickToMenu020(View v) {
		if (!inputLocked) {
			inputLocked = true;
			if(soundPlayer != null) {
				soundPlayer.playSe("se_00006.ogg", false);
			}
			
			webView.loadUrl(GameUrls.getServiceAgreementUrl());
			hideMenu();
		}
	}

	/**
	 * Like Footer6, closing the menu ignores the input lock.
	 */
	public void onClickToMenuClose(View v) {
		if(soundPlayer != null) {
			soundPlayer.playSe("se_00006.ogg", false);
		}
		hideMenu();
	}

	/**
	 * Sets up state only: it clears the scale cache and view references, picks the render mode
	 * from the device model, gets the shared sound player and downloader from the application, and
	 * marks the launch intent as pending. The views themselves are built later in
	 * onWindowFocusChanged. The flag resets at the end leave isAppReady false, so that the first
	 * focus change always builds the layout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, as the platform requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		BNSAApplication.setCurrentActivityName(getLocalClassName());
		setContentView(R.layout.web);

		// The cache is cleared on every creation, so updateScale measures the new root layout
		// rather than using stale sizes.
		layoutSize = null;
		scaledSize = null;
		scaleOffset = null;

		method = null;
		url = null;
		postData = null;
		loginNext = null;
		inputLocked = false;
		// The footer starts enabled, so the Menu key works until resetWebView disables it.
		footerEnabled = true;
		activity = BNSAWebActivity.this;
		baseLayout = null;
		webView = null;
		blindView = null;
		blindTopView = null;
		menuLayout = null;
		loadingView = null;
		backButton = null;

		useSoftwareRender = false;
		// Three cases: model L-05E sets the flag true, SC-04E sets it false, and every other model
		// sets it true and also sets window flag bit 0x01000000.
		if (android.os.Build.MODEL.equals("L-05E")) {
			useSoftwareRender = true;
		} else {
			useSoftwareRender = !android.os.Build.MODEL.equals("SC-04E");

			if (useSoftwareRender) {
				getWindow().setFlags(0x01000000, 0x01000000);
			}
		}

		// The sound player and downloader belong to the application; they are fetched, or created
		// on first use, so this activity shares them with the rest of the app.
		BNSAApplication app = (BNSAApplication) getApplication();
		soundPlayer = app.getSoundManager();
		if (soundPlayer == null) {
			soundPlayer = app.initSoundManager();
		}
		
		catalogDownloader = app.getAssetLoader();
		if(catalogDownloader == null)
		{
			catalogDownloader = app.initAssetLoader();
		}

		// Kept for buildLayout, which restores the web view only when it first creates it.
		this.savedState = savedInstanceState;

		// Start first url.
		clearPendingLoad();
		// pendingLoad is set before the extras are read, so even a launch without a URL results in
		// the device-info post once the layout exists.
		pendingLoad = true;
		readIntentExtras(getIntent());
		
		BNSAApplication application = (BNSAApplication)getApplication();
		if(application != null)
		{
			application.initStore();
		}
		
		// Must be created before buildLayout registers it with the web view.
		jsBridge = new JsBridge();
		clearAppFlag();
		setAppActive(false);
		setAppFocus(false);
	}

	/**
	 * Nothing is released here: the sound player and downloader belong to the application and are
	 * shared.
	 */
	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	/**
	 * The Menu and Back keys are always reported as handled, so the default back action never
	 * finishes the activity. Only the /intro path calls finish itself; all other keys go to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;

		// The Menu key is honored only while the footer is enabled, so after resetWebView it does
		// nothing until setFooterEnabled(true).
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (footerEnabled) {
				toggleMenu();
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is handled only once the application reports itself active and a current URL
			// has been recorded, which happens in buildLayout's pending-load step.
			if (BNSAApplication.isAppActive() && webView.currentUrl != null) {
				Uri url = Uri.parse(webView.currentUrl);
				// Path rules: /intro exits, /download ignores the key, /top or the root shows a
				// "cannot go back" alert, /mypage does nothing, and every other path jumps to the
				// my-page URL.
				if (url.getPath().startsWith("/intro")) {
					finish();
				} else if (url.getPath().startsWith("/download")){
				} else if (url.getPath().startsWith("/top") || url.getPath().equals("/")) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(webView.getContext());
					dialog.setTitle(getResources().getString(R.string.alert_title));
					dialog.setPositiveButton("OK", new BackDialogOkListener(BNSAWebActivity.this));
					dialog.setCancelable(false);
					dialog.setMessage("これ以上、戻れません。").create().show();
				} else if (!url.getPath().equals("/mypage")) {
					webView.loadUrl(GameUrls.getMypageUrl());
				}
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Handles re-entry, such as returning from MainActivity: it replaces the intent, unlocks
	 * input, re-enables the footer flag and marks the new extras as pending. When the loop-BGM
	 * flag is set and a pause was requested, it rebuilds at once and clears the flags; otherwise
	 * it sets the resume flag so that onWindowFocusChanged does the rebuild.
	 */
	@Override
	public void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		BNSAApplication.setCurrentActivityName(getLocalClassName());
		setIntent(newIntent);

		// The lock is cleared here because the handlers that left for MainActivity set it and
		// nothing else cleared it.
		inputLocked = false;
		footerEnabled = true;

		clearPendingLoad();
		pendingLoad = true;
		readIntentExtras(newIntent);
		

		//未起動かつバンドルなしのときは処理なし
		if (isAppReady()) {
			BNSAApplication app = (BNSAApplication) getApplication();
			if (app.isPauseRequested()) {
				RelativeLayout rl_menu = (RelativeLayout) findViewById(R.id.webRoot);
				updateScale(rl_menu);
				buildLayout(rl_menu);
				BNSAApplication.applyRingerMode(this, soundPlayer);
				clearAppFlag();
				setAppActive(false);
				setAppFocus(false);
			} else {
				setAppActive(true);
			}
		}
	}

	/**
	 * On API levels from Honeycomb up only this web view is paused; below that, pauseTimers is the
	 * only option and stops timers for every web view in the process. The sound player is paused
	 * first.
	 */
	@Override
	public synchronized void onPause() {
		super.onPause();
		if (soundPlayer != null) {
			soundPlayer.pause();
		}

		if (webView != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webView.onPause();
			} else {
				webView.pauseTimers();
			}
		}
	}

	/**
	 * Undoes onPause in reverse order: web view first, then the sound player.
	 */
	@Override
	public synchronized void onResume() {
		super.onResume();
		
		if (webView != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webView.onResume();
			} else {
				// Resume timers for Android version compatible.
				webView.resumeTimers();
			}
		}

		if (soundPlayer != null) {
			soundPlayer.start();
		}
	}

	/**
	 * At this point the web view is usually still null, because it is built on window focus; in
	 * that case the bundle kept in onCreate is used by buildLayout.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (webView != null && !savedInstanceState.isEmpty()) {
			webView.restoreState(savedInstanceState);
		}
	}

	/**
	 * The web view's state is written into the bundle only when the web view exists and the
	 * superclass has already put something in outState.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null && !outState.isEmpty()) {
			webView.saveState(outState);
		}
	}

	/**
	 * Stops playback when the activity is no longer visible, in addition to the pause in onPause.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (soundPlayer != null) {
			soundPlayer.stop();
		}
	}

	/**
	 * Runs on every gain and loss of focus. When the loop-BGM flag is set and no resume was
	 * requested, it only records a pause request and returns, leaving the layout untouched.
	 * Otherwise it clears the flags, builds or refreshes the layout, which also issues any pending
	 * load, and applies the ringer mode to the sound player.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The flag is cleared in onCreate, so the first focus change after a launch always reaches
		// the build below.
		if (isAppReady()) {
			BNSAApplication application = (BNSAApplication) getApplication();
			if (!application.isResumeRequested()) {
				setAppFocus(true);
				return;
			}
			
			clearAppFlag();
			setAppActive(false);
			setAppFocus(false);
		}
		
		// The layout is rebuilt on every qualifying focus change, which is safe because
		// buildLayout reuses existing views.
		RelativeLayout rl_menu = (RelativeLayout) findViewById(R.id.webRoot);
		updateScale(rl_menu);
		buildLayout(rl_menu);
		BNSAApplication.applyRingerMode(this, soundPlayer);
	}

	// JavaScript から "csi" として呼ばれるブリッジ
	public class JsBridge {
		/**
		 * Parses and converts the URI on the JavaScript bridge thread, then posts handleAction to
		 * the UI thread because it changes views. It returns "" at once, before the action has
		 * run. The view argument is null, so scene-launch, purchase and store actions are skipped
		 * from this path.
		 */
		@JavascriptInterface
		public String sa(String uri) {
			Uri url = Uri.parse(uri);
			final Uri convertUrl = GameUrls.convertActionUri(url);
			// Called on the bridge's thread: the action touches views, so it runs on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					handleAction(convertUrl, null, "");
				}
			});
			String result = "";
			return result;
		}
	}
}
