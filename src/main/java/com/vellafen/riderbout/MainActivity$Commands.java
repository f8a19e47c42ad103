package com.vellafen.riderbout;

/**
 * Constants are grouped by purpose; inserting or reordering entries changes the ordinal of every
 * entry after it.
 */
public enum MainActivity$Commands {
	// sound （音）
	BGM,				// BGM
	SE,					// SE
	VOICE,				// ボイス
	SAVE_SOUND_CONFIG,	// サウンド設定保存
	LOAD_SOUND_CONFIG,	// サウンド設定読込
	LOAD_SE,			// SE読込
	
	// web view
	WEB_BROWSE,			// ブラウザ表示
	CAPTURE, // キャプチャ実行
	CAPTURE_RESET, // キャプチャリセット
	
	DEVICE_SLEEP,
	
	// data read
	GET_COOKIE,			// cookie取得
	GET_HOST,			// host取得
	GET_USER_AGENT,		// UserAgent取得
	GET_TEX_FORMAT,		// テクスチャ形式取得
	GET_PUSH_ID,		// プッシュID取得
	GET_PUSH_CODE,		// プッシュコード取得
	GET_PUSH_SETTING_TAG,	// プッシュ設定タグ取得
	GET_VERSION,		// バージョン取得
	GET_PATROL_PATH,	// パトロールパス取得
	GET_USE_SUB_WEBVIEW, // サブWeb Viewを使用するかどうか
	
	// web view
	ADD_WEB_VIEW, // WebView追加
	REMOVE_WEB_VIEW, // WebView削除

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
    GET_STORAGE_PATH, // ゲームのデータ保存場所
    GET_BUNDLE_PATH, // アセットのバンドル場所

    SET_PUSH_NOTIFICATION_VAL, //push通知の有無を設定

	SET_VISIBLE_MNW,

    CACHE_CLEAR,

    TARGET_KEY_DOWN,

    //http 接続
    HTTP_CONNECTION,
}
