// Billing stand-in for the UnionPay payment plugin (can't be had here): the obfuscated
// UPPayAssistEx. It answers unpaid: the plugin counts as present, and each payment comes back,
// as from the plugin's own screen, to the paying activity's onActivityResult (request code 10)
// with the "pay_result" extra "cancel", never "success" (only test code may set the
// package-visible payResult to reach the app's paid path). Installing the plugin does nothing.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public final class a_2 {
	static String payResult = "cancel";

	private a_2() {}

	/** checkInstalled. */
	public static boolean b(Activity activity) {
		return true;
	}

	/** installUPPayPlugin. */
	public static void a(Activity activity) {
	}

	/** startPay. */
	public static int a(final Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
		final Intent data = new Intent().putExtra("pay_result", payResult);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					// There is no plugin screen to return from, so its result is handed to the
					// activity's own onActivityResult.
					Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					m.setAccessible(true);
					m.invoke(activity, 10, Activity.RESULT_OK, data);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		return 0;
	}
}
