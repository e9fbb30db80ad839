package cn.ixrelin;

import java.lang.reflect.Field;

import cn.ixrelin.testing.JobRunner;

import de.greenrobot.event.EventBus;

/**
 * The application under test (robolectric.properties). Robolectric makes a new one for every
 * test, on a new main looper: the EventBus of the test before would still hold that test's
 * screens and a main-thread delivery that never runs, and its job manager's consumers may still
 * sleep between a failed job's retries, so each test starts with a fresh bus and job manager. The
 * backend stand-in is pointed at before a test's code reads Constants.ApiUrls.
 */
public class TestRootApplication extends RootApplication {
	@Override
	public void onCreate() {
		try {
			Field bus = EventBus.class.getDeclaredField("defaultInstance");
			bus.setAccessible(true);
			bus.set(null, null);
			Field jobs = AppUtils.class.getDeclaredField("httpClient");
			jobs.setAccessible(true);
			jobs.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
		JobRunner.backend();
	}
}
