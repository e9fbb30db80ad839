/*
 * Drives the push receiver through broadcasts and checks what it produces. One test sends a
 * payload and checks three things: the order-number event posted on the EventBus, the single
 * notification shown, and the activity that tapping it opens. The other test sends a client id and
 * checks that it is kept in preferences and reaches the backend for the logged-in mobile. Each
 * broadcast is followed by idling the main looper, since the receiver runs there.
 */
package cn.ixrelin.module.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.MessageRoutes;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.module.activity.OrderDetailActivity;
import cn.ixrelin.net.event.NameModel;
import cn.ixrelin.testing.JobRunner;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class GexinMessageReceiverTest {

	/**
	 * Subscriber for the default EventBus. onEvent receives each NameModel posted, and the
	 * blocking queue lets the test wait for one that may arrive from another thread.
	 */
	public static class OrderNumbers {
		final LinkedBlockingQueue<NameModel> posted = new LinkedBlockingQueue<NameModel>();

		public void onEvent(NameModel event) {
			posted.add(event);
		}
	}

	/**
	 * Builds the broadcast the receiver listens for. setPackage limits delivery to this app, and
	 * the action extra picks which kind of push the receiver handles.
	 */
	private static Intent push(int action) {
		Intent intent = new Intent("com.igexin.sdk.action.cn.ixrelin");
		intent.setPackage("cn.ixrelin");
		intent.putExtra("action", action);
		return intent;
	}

	@Test
	public void aPayloadShowsItsNotificationPostsTheOrderNumberAndATapOpensTheOrder() throws Exception {
		// A mobile made of 134 and the last eight digits of the nanosecond clock gives each run a
		// fresh user on the shared backend, for example 13400012345 when the clock ends in
		// 00012345.
		JobRunner.login(String.format("134%08d", System.nanoTime() % 100000000L));
		Context context = JobRunner.context();
		// Set before sending, so the receiver sees it when it handles the payload.
		PersonalPreference.getInstance(context).setSohuAppOpen(true);
		OrderNumbers events = new OrderNumbers();
		// Registered before the broadcast so the event cannot be missed. It is unregistered in
		// finally so that a failed assertion leaves no subscriber on the shared bus.
		EventBus.getDefault().register(events);
		try {
			Intent intent = push(10001);
			// The payload travels as UTF-8 JSON bytes. The orderNumber in its urlLink is what both
			// the event and the opened activity must carry.
			intent.putExtra("payload", "{\"title\":\"订单已送达\",\"content\":\"您的订单T100077已送达\",\"urlLink\":\"ixrelinorder://orderNumber=T100077\",\"show\":true}"
					.getBytes(StandardCharsets.UTF_8));
			intent.putExtra("taskid", "task1");
			intent.putExtra("messageid", "msg1");
			context.sendBroadcast(intent);
			shadowOf(Looper.getMainLooper()).idle();
			// Waits up to 5 s because the event may be posted off the main thread; null means none
			// arrived.
			NameModel posted = events.posted.poll(5, TimeUnit.SECONDS);
			assertNotNull(posted);
			assertEquals("T100077", posted.getOrderNumber());
		} finally {
			EventBus.getDefault().unregister(events);
		}

		// Exactly one notification must be shown, titled from the payload's title.
		List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("订单已送达", shadowOf(shown.get(0)).getContentTitle().toString());
		// Sending the content intent and idling the looper runs its target. The next started
		// activity must then be the order screen with the link's number.
		shown.get(0).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("T100077", opened.getStringExtra("orderNumber"));
	}

	@Test
	public void aClientIdIsStoredAndUploadedForTheLoggedInUser() throws Exception {
		String mobile = String.format("135%08d", System.nanoTime() % 100000000L);
		JobRunner.login(mobile);
		Context context = JobRunner.context();
		// Derived from the mobile, so each run uploads an id no earlier run stored.
		String clientId = "cid" + mobile;
		Intent intent = push(10002);
		intent.putExtra("clientid", clientId);
		context.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		PersonalPreference prefs = PersonalPreference.getInstance(context);
		assertEquals(clientId, prefs.getClientId());
		// The upload runs in the background, so this polls every 100 ms, at most 150 times (about
		// 15 s), until the stored server copy matches.
		for (int i = 0; i < 150 && !clientId.equals(prefs.getNetClientId()); i++) {
			Thread.sleep(100);
		}
		// Reads from the backend the client id it holds for this mobile.
		assertEquals(clientId, MessageRoutes.clientIdOf(JobRunner.backend(), mobile));
		// The uploaded id is kept as the server's copy, so the same id is not uploaded again.
		assertEquals(clientId, prefs.getNetClientId());
	}
}
