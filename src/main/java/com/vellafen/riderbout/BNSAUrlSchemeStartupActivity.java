/*
 * Entry opened through a URL scheme that, on its first window focus, routes much like the launcher
 * does. If an activity name is already recorded and no task of this package has more than one
 * activity, it clears the name and starts the launcher activity. If such a task does exist, it
 * only finishes. On a cold start it logs the intent for tracking and opens the notice screen
 * directly.
 */
package com.vellafen.riderbout;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

public class BNSAUrlSchemeStartupActivity extends Activity
{
	/**
	 * Limits the routing to the first focus change.
	 */
	private boolean focusHandled = false;
	private ActivityManager activityManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic);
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

		if (!BNSAApplication.getCurrentActivityName().equals("")) {
			String activityName = getApplication().getPackageName();

			boolean match = false;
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

			// With no running session, the launcher is started instead of the notice screen, so
			// the launcher's SDK setup runs before it moves on.
			if (!match) {
				BNSAApplication.setCurrentActivityName("");
				Intent intent = new Intent(this, BNSAStartupActivity.class);
				startActivity(intent);
			}
		} else {
			//Party Trackingログ
			it.partytrack.sdk.a_2.a(getApplicationContext(), "YOUR_PARTYTRACK_APP_KEY", getIntent());

			Intent intent = new Intent(this, BNSANoticeActivity.class);
			startActivity(intent);
		}

		// Finishes in every branch.
		finish();
	}
}
