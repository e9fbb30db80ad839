// Stand-in for Umeng analytics (can't be had here): events are dropped, nothing is sent.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
	private MobclickAgent() {}

	public static void onEvent(Context context, String eventId) {}
}
