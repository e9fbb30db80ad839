/*
 * Calls LinkRouter.openLink from a bare activity and inspects the intent it starts, checking which
 * screen each link scheme reaches and which extras go with it. Login state and the app-open
 * preference are process-wide settings, so each test sets them before routing.
 */
package cn.ixrelin.common.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ixrelin.SplashActivity;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.module.activity.CouponstatisListActivity;
import cn.ixrelin.module.activity.LoginActivity;
import cn.ixrelin.module.activity.OrderDetailActivity;
import cn.ixrelin.module.activity.ShanSongTabActivity;
import cn.ixrelin.module.activity.WebActivity;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkRouterTest {

	/**
	 * Routes one link with refer 31 and returns the started intent, asserting that the link itself
	 * is always copied into the link extra.
	 */
	private static Intent route(Activity from, String link) {
		LinkRouter.openLink(from, link, null, 31);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(link, next.getStringExtra("link"));
		return next;
	}

	@Test
	public void opensEachLinkOnItsScreen() throws Exception {
		// The phone number is 133 plus the last eight digits of nanoTime, so repeated runs log in
		// a fresh account.
		JobRunner.login(String.format("133%08d", System.nanoTime() % 100000000L));
		// With a user logged in and the app marked open, links go straight to their screens.
		PersonalPreference.getInstance(JobRunner.context()).setSohuAppOpen(true);
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		// A page on the backend's base URL opens in WebActivity with the URL in its webview extra.
		String page = JobRunner.backend().baseUrl() + "/m/wx/cancelRule.html";

		Intent web = route(from, page);
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(page, web.getStringExtra(WebActivity.WEBVIEW_LINK));
		assertEquals(CouponstatisListActivity.class.getName(), route(from, "ixrelincoupon://").getComponent().getClassName());
		// The value after orderNumber= is split out of the link into its own extra.
		Intent order = route(from, "ixrelinorder://orderNumber=T100042");
		assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("T100042", order.getStringExtra("orderNumber"));
		assertEquals(ShanSongTabActivity.class.getName(), route(from, "ixrelintab://").getComponent().getClassName());
		// A scheme the router has no screen for falls back to a plain ACTION_VIEW on the link.
		Intent other = route(from, "tel:4006126688");
		assertEquals(Intent.ACTION_VIEW, other.getAction());
		assertEquals("tel:4006126688", other.getDataString());
	}

	@Test
	public void goesThroughTheStartScreenWhenTheAppIsClosedAndThroughLoginWhenLoggedOut() {
		// App not open: the router starts the start screen instead, still carrying refer 31.
		PersonalPreference.getInstance(JobRunner.context()).setSohuAppOpen(false);
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		Intent start = route(from, "ixrelincoupon://");
		assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
		assertEquals(31, start.getIntExtra("refer", 0));

		// Clearing the tables removes the stored user, so the same link now leads to login, again
		// with refer 31.
		AppDataDao.getInstance(JobRunner.context()).clearAllTables();
		PersonalPreference.getInstance(JobRunner.context()).setSohuAppOpen(true);
		// Called without the route helper, so no link extra is asserted on the login intent.
		LinkRouter.openLink(from, "ixrelincoupon://", null, 31);
		Intent login = shadowOf(from).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(31, login.getIntExtra("refer", 0));
	}
}
