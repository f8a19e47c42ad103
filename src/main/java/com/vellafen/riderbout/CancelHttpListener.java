/*
 * Callback that, when invoked, queues a CancelHttpResultRunnable on the MainView's event queue; if
 * mainView1 is not found, nothing is reported.
 */
package com.vellafen.riderbout;

final class CancelHttpListener implements Callback {
	CancelHttpListener(MainActivity host){
		activity = host;
	}
	
	@Override
	public final void call() {
		MainView glview = (MainView)activity.findViewById(R.id.mainView1);
		if (glview != null){
			glview.queueEvent(new CancelHttpResultRunnable(this));
		}
	}

	final MainActivity activity;
}
