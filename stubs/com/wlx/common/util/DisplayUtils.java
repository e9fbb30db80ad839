// Replacement of the com.wlx.common utility library (no registry serves it): dp to px.
package com.wlx.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DisplayUtils {
	/** dp to px with the screen density of the system resources. */
	public static int dpToPx(float dp) {
		return toPx(Resources.getSystem().getDisplayMetrics(), dp);
	}

	/** dp to px with the density of the given context. */
	public static int dpToPx(Context context, float dp) {
		return toPx(context.getResources().getDisplayMetrics(), dp);
	}

	private static int toPx(DisplayMetrics metrics, float dp) {
		return (int) (dp * metrics.density + 0.5f);
	}
}
