/*
 * Fires the alarm broadcast and checks that it starts AppService. The test then runs that service
 * under Robolectric and checks two results: the repeating alarm it schedules, and the heartbeat
 * reply posted on the EventBus. A logged-in user gets an OK reply within 15 s; with the local
 * tables cleared, no reply arrives within 2 s.
 */
package cn.ixrelin.module.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.module.broadcast.AlarmClockReceiver;
import cn.ixrelin.net.event.BasicModel;
import cn.ixrelin.testing.JobRunner;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class AppServiceTest {

	/**
	 * Subscriber that queues each BasicModel posted, so the test can wait for a reply from another
	 * thread.
	 */
	public static class Heartbeats {
		final LinkedBlockingQueue<BasicModel> replies = new LinkedBlockingQueue<BasicModel>();

		public void onEvent(BasicModel event) {
			replies.add(event);
		}
	}

	/** Fires the alarm broadcast and runs the service it starts; returns the heartbeat reply, or null. */
	private static BasicModel alarm(long waitMillis) throws InterruptedException {
		Context context = JobRunner.context();
		context.sendBroadcast(new Intent("service_alarm_clock").setPackage(context.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		// The broadcast only records the started service intent, so the test builds and runs
		// AppService from it.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(AppService.class.getName(), started.getComponent().getClassName());
		Heartbeats heartbeats = new Heartbeats();
		// Registered before startCommand, so a reply posted during or after it is caught. It is
		// unregistered in finally, so no subscriber outlives the call.
		EventBus.getDefault().register(heartbeats);
		try {
			Robolectric.buildService(AppService.class, started).create().startCommand(0, 1);
			ShadowAlarmManager.ScheduledAlarm next = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
			// The next alarm repeats every 600000 ms, which is 10 minutes.
			assertEquals(600000L, next.getIntervalMs());
			// The alarm's PendingIntent must target AlarmClockReceiver with the same action, so
			// each firing repeats this chain.
			Intent fires = shadowOf(next.operation).getSavedIntent();
			assertEquals(AlarmClockReceiver.class.getName(), fires.getComponent().getClassName());
			assertEquals("service_alarm_clock", fires.getAction());
			return heartbeats.replies.poll(waitMillis, TimeUnit.MILLISECONDS);
		} finally {
			EventBus.getDefault().unregister(heartbeats);
		}
	}

	@Test
	public void theAlarmStartsTheServiceWhichSchedulesTheNextAndSendsTheHeartbeat() throws Exception {
		JobRunner.login(String.format("137%08d", System.nanoTime() % 100000000L));
		BasicModel reply = alarm(15000);
		assertNotNull(reply);
		assertEquals("OK", reply.getUrl());
	}

	@Test
	public void aLoggedOutUserSendsNoHeartbeat() throws Exception {
		// Starts the backend without logging in, then empties the stored user.
		JobRunner.backend();
		AppDataDao.getInstance(JobRunner.context()).clearAllTables();
		assertNull(alarm(2000));
	}
}
