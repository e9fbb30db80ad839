// Stand-in for Umeng update (can't be had here): the update agent. Nothing is fetched: each
// check answers the registered update listener, on the main looper, with NO_UPDATE (null
// info). No dialog is ever shown, so the dialog listener is never called.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class c {
	/** Update status: no update found. */
	public static final int NO_UPDATE = 1;

	private static volatile k updateListener;

	private c() {}

	/** Whether to check only on wifi: nothing to limit. */
	public static void a(boolean updateOnlyWifi) {}

	/** Sets the update-check listener. */
	public static void a(k listener) {
		updateListener = listener;
	}

	/** Sets the update dialog's button listener: never called, as no dialog shows. */
	public static void a(a_2 listener) {}

	/** Checks for an update: none. */
	public static void a(Context context) {
		answerNoUpdate();
	}

	/** Forced check for an update: none. */
	public static void b(Context context) {
		answerNoUpdate();
	}

	/** Shows the update dialog for the info: there is never any, so nothing shows. */
	public static void a(Context context, o updateInfo) {}

	private static void answerNoUpdate() {
		k listener = updateListener;
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(() -> listener.a(NO_UPDATE, null));
		}
	}
}
