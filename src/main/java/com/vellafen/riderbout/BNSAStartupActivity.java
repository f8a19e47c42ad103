/*
 * Acts as the launcher entry. onCreate sets the device ID and starts the tracking SDKs; the first
 * window focus then decides whether to open the notice screen or just close. If the application
 * already holds an activity name, the running tasks are scanned for one of this package that has
 * more than one activity. If such a task exists, the launcher only finishes; otherwise it clears
 * the name and starts the notice screen. With an empty name it always starts the notice screen.
 */
package com.vellafen.riderbout;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import java.util.List;

public class BNSAStartupActivity extends Activity
{
	/**
	 * Makes the routing run only once, because the window focus can change many times.
	 */
	private boolean focusHandled = false;
	private ActivityManager activityManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//デバイスIDのセット
		DeviceIdUtil.getDeviceId((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE));

		//グロースプッシュ初期化
		com.growthpush.a_2.a().a(getApplicationContext(), "YOUR_GROWTHPUSH_SECRET", com.growthpush.b.c.production);


		//GCM　送信用ProductNumber
		com.growthpush.a_2.a().a("YOUR_GCM_SENDER_ID");

		//起動トラッキング
		com.growthpush.a_2.a().c("Launch");
		com.growthpush.a_2.a().b();

		//Party Trackingログ
		it.partytrack.sdk.a.d.p = true;
		it.partytrack.sdk.a_2.a(getApplicationContext(), "YOUR_PARTYTRACK_APP_KEY", getIntent());

		setContentView(R.layout.basic);
		// Kept for the task scan in onWindowFocusChanged.
		activityManager = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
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

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (focusHandled) {
			return;
		}

		focusHandled = true;

		// A non-empty name means some activity of this process has registered since the
		// application's onCreate reset the name.
		if (!BNSAApplication.getCurrentActivityName().equals("")) {
			String activityName = getApplication().getPackageName();

			boolean match = false;
			// Only the 30 most recent tasks are checked. A task of this package with two or more
			// activities counts as a running session; a task holding only one activity does not.
			List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(30);
			for (int i = 0; i < taskList.size(); i++) {
				if (activityName.equals(taskList.get(i).topActivity.getPackageName())) {
					if (taskList.get(i).numActivities > 1) {
						//同じアプリのタスクで既に起動中
						match = true;
						break;
					}
				}
			}

			if (!match) {
				BNSAApplication.setCurrentActivityName("");
				Intent intent = new Intent(this, BNSANoticeActivity.class);
				startActivity(intent);
			}
		} else {
			Intent intent = new Intent(this, BNSANoticeActivity.class);
			startActivity(intent);
		}

		// The launcher finishes whichever branch ran.
		finish();
	}
}
