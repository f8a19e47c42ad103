package com.vellafen.riderbout;

/**
 * kNum stays last; BNSAApplication uses it as the "no scene yet" value, so new scenes belong
 * before it.
 */
public enum MainActivity$SceneType{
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
