/*
 * Tests WebActivity, built with a link and a title extra. The shadow WebView's client callbacks
 * are called by hand. An error between page start and finish must leave the failed view shown and
 * the loading view hidden, and a tap on the failed view must reload the original link. The page's
 * NaTool JavaScript interface must open the coupon list for an in-app scheme and finish the
 * screen. A foreign path whose query mentions the app must load unchanged.
 */
package cn.ixrelin.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ixrelin.R;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

	private static WebActivity open(String link, String title) {
		Intent intent = new Intent(JobRunner.context(), WebActivity.class);
		intent.putExtra(WebActivity.WEBVIEW_LINK, link);
		intent.putExtra(WebActivity.NAME_INTENT_EXTRA_TITLE_NAME, title);
		return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
	}

	@Test
	public void loadsTheLinkShowsTheFailedViewOnAnErrorAndReloadsOnTap() {
		String link = JobRunner.backend().baseUrl() + "/static/app/html/userAgreement.html";
		WebActivity web = open(link, "用户协议");
		WebView view = (WebView) web.findViewById(R.id.webview);
		View loading = web.findViewById(R.id.fullscreen_loading);
		View failed = web.findViewById(R.id.fullscreen_failloading);
		assertEquals(link, shadowOf(view).getLastLoadedUrl());
		assertEquals("用户协议", ((TextView) web.findViewById(R.id.title_txt)).getText().toString());
		assertEquals(View.VISIBLE, loading.getVisibility());

		WebViewClient client = shadowOf(view).getWebViewClient();
		client.onPageStarted(view, link, null);
		// -2 is WebViewClient.ERROR_HOST_LOOKUP, the code reported when a host name cannot be
		// resolved.
		client.onReceivedError(view, -2, "host lookup", link);
		client.onPageFinished(view, link);
		assertEquals(View.VISIBLE, failed.getVisibility());
		assertEquals(View.GONE, loading.getVisibility());

		// Loading another URL first means the check below passes only if the tap reloads the
		// original link.
		view.loadUrl("about:blank");
		failed.performClick();
		assertEquals(link, shadowOf(view).getLastLoadedUrl());
		assertEquals(View.VISIBLE, loading.getVisibility());
		assertEquals(View.GONE, failed.getVisibility());
		client.onPageStarted(view, link, null);
		client.onPageFinished(view, link);
		assertEquals(View.GONE, loading.getVisibility());
		assertEquals(View.GONE, failed.getVisibility());
	}

	@Test
	public void anInAppLinkFromThePageOpensThroughLinkRouter() throws Exception {
		// Taking the mobile from the nanosecond clock gives each run a fresh user: 132 followed by
		// the last eight digits of nanoTime, zero-padded.
		JobRunner.login(String.format("132%08d", System.nanoTime() % 100000000L));
		PersonalPreference.getInstance(JobRunner.context()).setSohuAppOpen(true);
		WebActivity web = open(JobRunner.backend().baseUrl() + "/static/app/html/coponexposition.html", "优惠券说明");
		WebView view = (WebView) web.findViewById(R.id.webview);

		Object page = shadowOf(view).getJavascriptInterface("NaTool");
		((WebActivity.MyJavascriptInterface) page).shouldOverrideUrlLoading("ixrelincoupon://");
		Intent next = shadowOf(web).getNextStartedActivity();
		assertEquals(CouponstatisListActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(web.isFinishing());
	}

	/** A page on another host whose query merely names the app is loaded as given, with no token or device values. */
	@Test
	public void aForeignLinkNamingTheAppGetsNoDeviceParameters() {
		String link = JobRunner.backend().baseUrl() + "/m/notice.html?from=ixrelin";
		WebView view = (WebView) open(link, "公告").findViewById(R.id.webview);
		assertEquals(link, shadowOf(view).getLastLoadedUrl());
	}
}
