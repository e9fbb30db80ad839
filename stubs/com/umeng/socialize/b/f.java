// Stand-in for Umeng share (can't be had here): the share controller. It keeps the SSO
// handlers it is given, reaches no platform, and answers each share on the main looper with
// start, then completion with NOT_SHARED (never 200, which means shared).
package com.umeng.socialize.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.umeng.socialize.b.b.a_2.c;
import com.umeng.socialize.bean.h;
import com.umeng.socialize.bean.n;
import com.umeng.socialize.f.u;
import com.umeng.socialize.media.BaseShareContent;

public final class f {
	/** Completion status of a share that did not happen (share failed). */
	public static final int NOT_SHARED = 40000;

	private final Config config = new Config();

	/** The SSO handler registry. */
	public Config a() {
		return config;
	}

	/** Sets the content of the next share: nothing is shared, so it is not kept. */
	public void a(BaseShareContent content) {}

	/** Shares to a platform; the listener hears that nothing was shared. */
	public void b(Context context, h platform, c listener) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			listener.a();
			listener.a(platform, NOT_SHARED, new n());
		});
	}

	/** SSO handlers by request code. */
	public static final class Config {
		private final SparseArray<u> handlers = new SparseArray<>();

		public void a(u handler) {
			handlers.put(handler.requestCode(), handler);
		}

		/** The handler registered for the request code, or null. */
		public u a(int requestCode) {
			return handlers.get(requestCode);
		}
	}
}
