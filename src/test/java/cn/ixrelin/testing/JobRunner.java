package cn.ixrelin.testing;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import cn.ixrelin.AppUtils;
import cn.ixrelin.config.ServerConfig;
import cn.ixrelin.job.OrderDetailJob;
import cn.ixrelin.net.event.ReferenceModel;
import cn.ixrelin.model.UserInfo;

import com.path.android.jobqueue.Job;

import de.greenrobot.event.EventBus;

/**
 * Runs a job through the job manager that AppUtils.getHttpClient returns, as the screens do,
 * against the backend stand-in, and hands back the first event of the asked type it posts.
 */
public final class JobRunner {
	private static BackendServer server;

	/** Starts the stand-in once and points ServerConfig's base URLs at it before ApiUrls loads. */
	public static synchronized BackendServer backend() {
		if (server == null) {
			server = BackendServer.start();
			ServerConfig.apiBaseUrl = server.baseUrl();
			ServerConfig.wwwBaseUrl = server.baseUrl();
			ServerConfig.mobileBaseUrl = server.baseUrl();
		}
		return server;
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	public static <T> T run(Job job, Class<T> eventType) throws InterruptedException {
		backend();
		Events events = new Events();
		EventBus.getDefault().register(events);
		try {
			AppUtils.getHttpClient(context()).addJob(job);
			long end = System.currentTimeMillis() + 15000;
			while (System.currentTimeMillis() < end) {
				Object event = events.queue.poll(100, TimeUnit.MILLISECONDS);
				if (eventType.isInstance(event)) {
					return eventType.cast(event);
				}
			}
			throw new AssertionError("no " + eventType.getSimpleName() + " was posted");
		} finally {
			EventBus.getDefault().unregister(events);
		}
	}

	/**
	 * Registers mobile on the stand-in and logs in through the app's login job, which stores the
	 * user and its token as the login screen does; later requests carry that token.
	 */
	public static void login(String mobile) throws InterruptedException {
		backend().addUser(mobile, "secret1");
		UserInfo user = new UserInfo();
		user.setName(mobile);
		user.setPassword("secret1");
		ReferenceModel reply = run(new OrderDetailJob(user, 0, 0), ReferenceModel.class);
		if (!"OK".equals(reply.getStatus())) {
			throw new AssertionError("login failed: " + reply.getMessage());
		}
	}

	public static class Events {
		final BlockingQueue<Object> queue = new LinkedBlockingQueue<Object>();

		public void onEvent(Object event) {
			queue.add(event);
		}
	}
}
