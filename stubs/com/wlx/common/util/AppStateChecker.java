// Replacement of the com.wlx.common utility library (no registry serves it): platform checks.
package com.wlx.common.util;

import android.os.Build;

public class AppStateChecker {
	/** SharedPreferences.Editor.apply() exists from API 9 (Gingerbread). */
	public static boolean supportsApply() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}
}
