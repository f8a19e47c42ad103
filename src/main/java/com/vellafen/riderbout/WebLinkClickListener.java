/*
 * On click, replaces the QR activity with BNSAWebActivity without a transition animation. When
 * GameUrls.getBinderUrl returns a non-empty URL, the intent carries it as a SerializableUrl with
 * method GET; otherwise the web activity starts with no extras.
 */
package com.vellafen.riderbout;

import android.content.Intent;
import android.view.View;

final class WebLinkClickListener implements View.OnClickListener
{
	final QrActivity activity;

	WebLinkClickListener(QrActivity parent)
	{
		this.activity = parent;
	}

	@Override
	public final void onClick(final View v)
	{
		final Intent intent = new Intent(this.activity, BNSAWebActivity.class);
		final String binderUrl = GameUrls.getBinderUrl();
		if (binderUrl != null && !binderUrl.equals("")) {
			intent.putExtra("method", "GET");
			intent.putExtra("url", new SerializableUrl(binderUrl));
		}
		this.activity.startActivity(intent);
		this.activity.overridePendingTransition(0, 0);
		this.activity.finish();
	}
}
