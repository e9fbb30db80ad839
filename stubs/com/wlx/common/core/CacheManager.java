// Replacement of the com.wlx.common utility library (no registry serves it): cache setup.
package com.wlx.common.core;

import android.content.Context;

import java.io.File;

public class CacheManager {
	private static Context context;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	/** CacheConfig's path under the app's cache dir, created on demand; null before init. */
	public static File getCacheDir() {
		if (context == null) {
			return null;
		}
		File dir = new File(context.getCacheDir(), CacheConfig.getCachePath());
		dir.mkdirs();
		return dir;
	}
}
