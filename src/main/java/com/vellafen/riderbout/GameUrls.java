/*
 * Builds the game's server URLs and holds the client's identifiers and session token as shared
 * static state. Every URL getter except getCommunityUrl concatenates the current host at call
 * time, so setHost affects only URLs built afterwards. The download tasks also use getHost as the
 * cookie domain when they copy cookies between the WebView and their HTTP client. convertActionUri
 * turns a web URL containing the bnsa action path into the custom action scheme. The static fields
 * have no synchronization, so setters and getters on different threads aren't coordinated.
 */
package com.vellafen.riderbout;

import android.net.Uri;

public final class GameUrls {

	private static String host = "game-server.example";
	private static String appId = "YOUR_APP_ID";
	private static String gameId = "YOUR_GAME_ID";
	private static String siteId = "YOUR_SITE_ID";
	/**
	 * Empty until setToken is called.
	 */
	private static String token = "";

	public static String getAboutUsUrl() {
		return "http://" + host + "/redirect/index/about_us";
	}

	public static String getTransformationUrl() {
		return "http://" + host + "/redirect/index/transformation";
	}

	public static String getRetireUrl() {
		return "http://" + host + "/redirect/index/retire";
	}

	public static String getServiceAgreementUrl() {
		return "http://" + host + "/redirect/index/top/service_agreement";
	}

	public static String getSymbolChangeUrl() {
		return "http://" + host + "/profile/symbolChange";
	}

	public static String getSetBaseUrl() {
		return "http://" + host + "/reinforce/setBase";
	}

	public static String getPartDetailUrl() {
		return "http://" + host + "/part_list/detail";
	}

	public static String getSetBaseAndElementUrl() {
		return "http://" + host + "/reinforce/seteBaseAndElement";
	}

	public static String getSelectElementUrl() {
		return "http://" + host + "/transformation/selectElement";
	}

	public static String getStandByUrl() {
		return "http://" + host + "/user_battle/standBy";
	}

	public static String getErrorRedirectUrl() {
		return "http://" + host + "/redirect/errorGoTo";
	}

	public static String getPaymentVerifyUrl() {
		return "http://" + host + "/payment/verify";
	}

	public static String getPaymentVerifyV3Url() {
		return "http://" + host + "/payment/verify_v3";
	}

	public static String getCatalogUrl() {
		return "http://" + host + "/download/catalog";
	}

	public static String getQrCodeResultUrl() {
		return "http://" + host + "/qrCode/result";
	}

	public static String getBinderUrl() {
		return "http://" + host + "/binder";
	}

	public static String getCheckCatalogUrl() {
		return "http://" + host + "/download/checkCatalog";
	}

	public static String getAppId() {
		return appId;
	}

	public static String getGameId() {
		return gameId;
	}

	public static String getSiteId() {
		return siteId;
	}

	public static String getToken() {
		return token;
	}

	public static Uri convertActionUri(Uri uri) {
		// Rewrites ".../action/bnsa/<path>" to "action://bnsa/<path>"
		String str = uri.toString();
		String keyword = "/action/bnsa/";
		int lastIndex = str.indexOf(keyword);
		Uri result = null;
		if (lastIndex >= 0) {
			result = Uri.parse("action://bnsa/"
					+ str.substring(lastIndex + keyword.length()));
		}
		return result;
	}

	public static String getHost() {
		return host;
	}

	public static void setHost(String value) {
		// A null value passes this test because equals(null) is false, so it is stored and later
		// URLs contain the text "null".
		if (!host.equals(value)) {
			host = value;
		}
	}

	public static String getAuthUrl() {
		return "http://" + host + "/auth";
	}

	/**
	 * Stored as given, with no check, and returned by getToken.
	 */
	public static void setToken(String value) {
		token = value;
	}

	/**
	 * The redirect/index getters below all share the same prefix and differ only in the trailing
	 * section name.
	 */
	public static String getTopUrl() {
		return "http://" + host + "/redirect/index/top";
	}

	public static String getMypageUrl() {
		return "http://" + host + "/redirect/index/mypage";
	}

	public static String getFormationUrl() {
		return "http://" + host + "/redirect/index/formation";
	}

	public static String getRenewMissionUrl() {
		return "http://" + host + "/redirect/index/renew_mission";
	}

	public static String getGachaUrl() {
		return "http://" + host + "/redirect/index/gacha";
	}

	public static String getFriendUrl() {
		return "http://" + host + "/redirect/index/friend";
	}

	public static String getProfileUrl() {
		return "http://" + host + "/redirect/index/profile";
	}

	public static String getEventUrl() {
		return "http://" + host + "/redirect/index/event";
	}

	public static String getMapUrl() {
		return "http://" + host + "/redirect/index/map";
	}

	public static String getUserBattleUrl() {
		return "http://" + host + "/redirect/index/user_battle";
	}

	/**
	 * Produces exactly the same string as getFormationUrl.
	 */
	public static String getFormationRedirectUrl() {
		return "http://" + host + "/redirect/index/formation";
	}

	public static String getReinforceUrl() {
		return "http://" + host + "/redirect/index/reinforce";
	}

	public static String getCardListUrl() {
		return "http://" + host + "/redirect/index/card_list";
	}

	public static String getDemoteUrl() {
		return "http://" + host + "/redirect/index/demote";
	}

	public static String getExpendItemListUrl() {
		return "http://" + host + "/redirect/index/expend_item_list";
	}

	public static String getShopUrl() {
		return "http://" + host + "/redirect/index/shop";
	}

	public static String getCollectionUrl() {
		return "http://" + host + "/redirect/index/collection";
	}

	public static String getCityMissionUrl() {
		return "http://" + host + "/redirect/index/cityMission/index";
	}

	/**
	 * The only getter that ignores host and uses a fixed HTTPS address, so setHost has no effect
	 * on it.
	 */
	public static String getCommunityUrl() {
		return "https://portal.example/community/index?id=2050";
	}

	public static String getInputPasswordUrl() {
		return "http://" + host + "/redirect/index/setting/inputPassword";
	}

	public static String getPremiumShrineUrl() {
		return "http://" + host + "/redirect/index/premium_shrine";
	}

	public static String getPresentUrl() {
		return "http://" + host + "/redirect/index/present";
	}

	public static String getInformationUrl() {
		return "http://" + host + "/redirect/index/information";
	}

	public static String getHelpUrl() {
		return "http://" + host + "/redirect/index/help";
	}
}
