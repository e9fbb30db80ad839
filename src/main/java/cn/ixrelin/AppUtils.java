/*
 * Static helpers that reach Android system objects from a Context: package metadata, the input
 * method service, and one lazily built job queue that SplashActivity reuses for its background
 * jobs.
 */
package cn.ixrelin;

import com.path.android.jobqueue.config.Configuration;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.inputmethod.InputMethodManager;

import com.path.android.jobqueue.JobManager;

public class AppUtils {

	public static PackageInfo getPackageInfo(Context context) {

		try {
			PackageManager pm = context.getPackageManager();
			return pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package should always be found, so the checked exception is rethrown
			// unchecked instead of being pushed onto callers.
			throw new RuntimeException(e);
		}

	}

	public static InputMethodManager getInputMethodManager(final Context context){
		return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	static JobManager httpClient;

	/**
	 * Built on the first call from that call's context; later calls return the same instance and
	 * ignore their context argument.
	 */
	public static JobManager getHttpClient(Context context) {

		if (httpClient == null) {
			// Between one and three consumer threads, a load factor of 3 and a keep-alive of 60.
			Configuration config = new Configuration.Builder(context)
					.minConsumerCount(1).maxConsumerCount(3)
					.loadFactor(3).consumerKeepAlive(60)
					.build();
			
			httpClient = new JobManager(context, config);
		}
		return httpClient;
	}

}
