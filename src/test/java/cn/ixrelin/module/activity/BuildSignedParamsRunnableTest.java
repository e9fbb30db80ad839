/*
 * Drives a web page's JavaScript bridge and checks the reply. A logged-in user opens a page in the
 * in-app WebView, and the test calls the bridge object registered as "NaTool" directly. It then
 * lets the main looper run and parses the JSON that the activity hands back through a javascript:
 * URL.
 */
package cn.ixrelin.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ixrelin.R;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildSignedParamsRunnableTest {

	/** A page asking for the device info gets the signed parameters with the user's token back. */
	@Test
	public void pageAskingForDeviceInfoGetsSignedParamsWithTheToken() throws Exception {
		JobRunner.login("13900000771");
		Intent open = new Intent(JobRunner.context(), WebActivity.class)
				.putExtra("webViewLink", JobRunner.backend().baseUrl() + "/m/notice.html").putExtra("titleName", "公告");
		WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
		WebView view = (WebView) web.findViewById(R.id.webview);

		((WebActivity.MyJavascriptInterface) shadowOf(view).getJavascriptInterface("NaTool")).getDeviceInfo();
		shadowOf(Looper.getMainLooper()).idle();

		String call = shadowOf(view).getLastLoadedUrl();
		assertTrue(call, call.startsWith("javascript: NaCallback('") && call.endsWith("')"));
		// "javascript: NaCallback('" is 24 characters long, so substring(24, length - 2) keeps
		// only the JSON between the opening quote and the closing "')".
		JsonObject params = JsonParser.parseString(call.substring(24, call.length() - 2)).getAsJsonObject();
		// The token field in the reply must equal the stored user info's getAvatar value.
		assertEquals(AppDataDao.getInstance(web).getUserInfo().getAvatar(), params.get("token").getAsString());
		assertTrue(params.has("signature") && params.has("time") && params.has("imei"));
	}
}
