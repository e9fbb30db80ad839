// Replacement of the com.wlx.common utility library (no registry serves it): the retry action of
// the load-failed view's "set network" button.
package com.wlx.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class RetryUtil {
	/** Opens the system network settings so the user can restore the connection and retry. */
	public static void retry(Context context) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(intent.getFlags()));
		}
	}
}
