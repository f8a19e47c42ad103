/*
 * Receives an HTTP result and queues a HttpResultRunnable carrying it through the main view's
 * queueEvent; if the view is not found, the result is dropped.
 */
package com.vellafen.riderbout;

final class MainEventBridge implements ResultCallback {
	final MainActivity activity;

	MainEventBridge(MainActivity a) {
		activity = a;
	}

	@Override
	public final void onResult(int result, String responseString) {
		MainView mainView = (MainView) activity.findViewById(R.id.mainView1);

		if (mainView != null) {
			mainView.queueEvent(new HttpResultRunnable(this, result, responseString));
		}
	}
}
