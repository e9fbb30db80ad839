/*
 * Sends the notify broadcast with a link and checks which activity it starts. An order link
 * carrying the logged-in user's token opens the order detail. Any other token leads to the main
 * tab screen with the account-changed link.
 */
package cn.ixrelin.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.module.activity.OrderDetailActivity;
import cn.ixrelin.module.activity.ShanSongTabActivity;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class NotifyReceiverTest {

	/**
	 * Broadcasts the link, runs the looper, and returns the next started activity intent,
	 * consuming the one this tap caused.
	 */
	private static Intent tap(String link) {
		Context context = JobRunner.context();
		Intent intent = new Intent(NotifyConfig.Action.NOTIFY);
		intent.setPackage(context.getPackageName());
		intent.putExtra("urlLink", link);
		context.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void aTapOpensTheLinkUnlessItsTokenIsAnotherUsers() throws Exception {
		JobRunner.login(String.format("136%08d", System.nanoTime() % 100000000L));
		PersonalPreference.getInstance(JobRunner.context()).setSohuAppOpen(true);
		// The token for the link is read from the stored user's avatar field.
		String token = AppDataDao.getInstance(JobRunner.context()).getUserInfo().getAvatar();

		Intent own = tap("ixrelinorder://orderNumber=T100088&token=" + token);
		assertEquals(OrderDetailActivity.class.getName(), own.getComponent().getClassName());
		assertEquals("T100088", own.getStringExtra("orderNumber"));
		// A token that differs from the stored one must not open the order.
		Intent other = tap("ixrelinorder://orderNumber=T100088&token=0ther");
		assertEquals(ShanSongTabActivity.class.getName(), other.getComponent().getClassName());
		assertEquals(NotifyConfig.Links.ACCOUNT_CHANGED, other.getStringExtra("link"));
	}
}
