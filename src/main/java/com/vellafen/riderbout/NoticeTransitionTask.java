package com.vellafen.riderbout;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import java.util.TimerTask;

/**
 * Runs on the timer thread and hands the move to the install screen to the UI thread's handler.
 */
final class NoticeTransitionTask extends TimerTask {
	final BNSANoticeActivity owner;
	final Activity activity;
	final Handler handler;

	NoticeTransitionTask(BNSANoticeActivity owner, Activity a, Handler h) {
		this.owner = owner;
		activity = a;
		handler = h;
	}

	@Override
	public final void run() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A notice screen that is already closing does not open the install screen.
				if (!activity.isFinishing()) {
					activity.startActivity(new Intent(activity, InstallActivity.class));
					activity.finish();
				}
			}
		});
	}
}
