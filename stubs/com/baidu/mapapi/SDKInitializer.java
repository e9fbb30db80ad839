// Stand-in for the Baidu map SDK (which can't be had here): initialize only records the
// application context, which the search stand-ins use for Android's Geocoder.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context context;

	public static void initialize(Context context) {
		SDKInitializer.context = context == null ? null : context.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
