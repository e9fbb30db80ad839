// Replacement of the com.wlx.common utility library (no registry serves it): logging.
package com.wlx.common.util;

import android.util.Log;

public class LogUtil {
	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}
