// Replacement of the com.wlx.common utility library (no registry serves it): cache settings.
package com.wlx.common.core;

public class CacheConfig {
	private static String cachePath = "";

	/** The cache folder, relative to the app's cache dir. */
	public static void setCachePath(String path) {
		cachePath = path == null ? "" : path;
	}

	public static String getCachePath() {
		return cachePath;
	}
}
