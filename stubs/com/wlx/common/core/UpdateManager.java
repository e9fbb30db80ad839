// Replacement of the com.wlx.common utility library (no registry serves it): keeps the context
// only; update checking is done by the Umeng stand-in.
package com.wlx.common.core;

import android.content.Context;

public class UpdateManager {
	private static Context context;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
