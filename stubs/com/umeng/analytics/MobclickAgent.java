// Stand-in for Umeng analytics (can't be had here): events, page pause/resume and the start-up
// online config record nothing and send nothing.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
	private MobclickAgent() {}

	public static void onEvent(Context context, String eventId) {}

	public static void onPause(Context context) {}

	public static void onResume(Context context) {}

	public static void updateOnlineConfig(Context context) {}
}
