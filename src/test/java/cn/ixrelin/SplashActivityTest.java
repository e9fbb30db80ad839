/*
 * Robolectric tests of where the launcher activity leads. One seeds a city on the backend, clears
 * AppDataDao's singleton by reflection and starts SplashActivity from the package launch intent.
 * It then polls the database until the city arrives and advances the main looper two seconds to
 * reach the main tab activity and its fragments. Another passes a link extra and expects
 * WebActivity, with no later start. The third checks the service start and push broadcast at
 * launch, and that a leftward swipe opens the main frame without waiting.
 */
package cn.ixrelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import backend.BackendServer;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.model.LinkInfo;
import cn.ixrelin.module.activity.ShanSongTabActivity;
import cn.ixrelin.module.activity.WebActivity;
import cn.ixrelin.module.fragment.MeFragment;
import cn.ixrelin.module.fragment.TaskPlaceFragment;
import cn.ixrelin.module.service.AppService;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void launcherSyncsCitiesThenOpensMainFrameOnStepOne() throws Exception {
		// The code 330100 is what the later assertion expects as the title of the last city
		// stored.
		JobRunner.backend().addCity("杭州", "330100");
		// The DAO is a process-wide singleton: start from this test's empty database.
		Field instance = AppDataDao.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Nulling the static field drops the DAO that an earlier test in the same process left
		// behind.
		instance.set(null, null);
		Context context = JobRunner.context();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage("cn.ixrelin");
		// Confirms the manifest names SplashActivity as the launcher, so the test starts what a
		// launcher tap would start.
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

		// setup() drives create, start and resume, so the splash's start-up work begins here.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		ArrayList cities = AppDataDao.getInstance(context).getCityList();
		// Polls up to 150 times at 100 ms, about 15 seconds, because the city sync completes off
		// the main looper and is not driven by idling it.
		for (int i = 0; i < 150 && cities.isEmpty(); i++) {
			Thread.sleep(100);
			cities = AppDataDao.getInstance(context).getCityList();
		}
		// The seeded city is expected last in the list, with its code held in LinkInfo.title.
		assertEquals("330100", ((LinkInfo) cities.get(cities.size() - 1)).title);
		// Two seconds of main-looper time is what lets the splash move on to the next activity in
		// this path.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		// getNextStartedActivity removes the intent it returns and gives null when nothing was
		// started.
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(ShanSongTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// The main activity is built from the exact intent the splash sent, so any extras it
		// carried are applied.
		ShanSongTabActivity main = Robolectric.buildActivity(ShanSongTabActivity.class, next).setup().get();
		// Runs posted work, such as pending fragment transactions, before the fragment lookups.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TaskPlaceFragment);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof MeFragment);
		assertEquals(View.VISIBLE, main.findViewById(R.id.stepone_layout).getVisibility());
	}

	/** A link extra opens that link (a logged-in user's web page) instead of the main frame. */
	@Test
	public void linkExtraOpensTheLinkInsteadOfTheMainFrame() throws Exception {
		JobRunner.login("13900000761");
		// The link is under the backend's own base URL, so the page would be served by the test
		// backend.
		String link = JobRunner.backend().baseUrl() + "/m/notice.html";
		Intent launch = new Intent(JobRunner.context(), SplashActivity.class).putExtra("link", link);

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// Read right after setup, with no looper time, so the link path starts WebActivity at once
		// rather than after a delay.
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
		// The link is handed on unchanged under the extra name webViewLink.
		assertEquals(link, next.getStringExtra("webViewLink"));
		assertTrue(splash.isFinishing());
		// Three seconds, more than the two the timer path needed, must pass without a second
		// start, so the link path does not also open the main frame.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	/**
	 * The start begins the app's service and the push stand-in and checks the config; a swipe to the
	 * left opens the main frame at once.
	 */
	@Test
	public void startsServiceAndPushThenASwipeOpensTheMainFrameAtOnce() throws Exception {
		// Only makes sure the backend exists; nothing is seeded for this test.
		JobRunner.backend();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Checks that the first service started at launch is AppService.
		assertEquals(AppService.class.getName(), app.getNextStartedService().getComponent().getClassName());
		// The push start-up is recognised by a broadcast with exactly this action string.
		assertTrue(app.getBroadcastIntents().stream().anyMatch(i -> "com.igexin.sdk.action.cn.ixrelin".equals(i.getAction())));
		// The config check stores the keyword version the stand-in hands out.
		JobRunner.waitFor(() -> PersonalPreference.getInstance(splash).getGoodAccountKeyWordVersion() == BackendServer.KEYWORD_VERSION);
		// Every event shares the down time t, and the events are spaced 20 ms apart.
		long t = SystemClock.uptimeMillis();
		// x goes from 400 to 100 at a fixed y of 300, a 300-pixel move to the left.
		float[] xs = {400, 300, 200, 100};
		for (int i = 0; i < xs.length; i++) {
			// The first event is a press, the last a release, and the two between are moves.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			splash.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, xs[i], 300, 0));
		}
		// No looper time passes after the swipe, so this start comes from the gesture, not from
		// the splash timer.
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(ShanSongTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
