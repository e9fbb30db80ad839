// Stand-in for Umeng analytics (can't be had here): the obfuscated MobclickAgent. Page
// pause/resume and the start-up call record nothing and send nothing.
package com.umeng.a;

import android.content.Context;

public final class f {
	private f() {}

	/** onPause. */
	public static void a(Context context) {}

	/** onResume. */
	public static void b(Context context) {}

	/** Start-up setup (online config). */
	public static void c(Context context) {}
}
