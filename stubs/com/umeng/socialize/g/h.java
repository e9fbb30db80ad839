// Stand-in for Umeng share (can't be had here): the SDK's log helper, written to Android's log.
package com.umeng.socialize.g;

import android.util.Log;

public final class h {
	private h() {}

	public static void c(String tag, String msg) {
		Log.i(tag.isEmpty() ? "umeng" : tag, msg);
	}
}
