package cn.ixrelin.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import cn.ixrelin.AppUtils;
import cn.ixrelin.R;
import cn.ixrelin.config.ServerConfig;
import cn.ixrelin.job.OrderDetailJob;
import cn.ixrelin.net.event.ReferenceModel;
import cn.ixrelin.model.UserInfo;

import com.path.android.jobqueue.Job;

import de.greenrobot.event.EventBus;

/**
 * Runs a job through the job manager that AppUtils.getHttpClient returns, as the screens do,
 * against the backend stand-in, and hands back the first event of the asked type it posts; and
 * the waiting, toast reading and finger dragging that the screens' tests share.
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

	/**
	 * Polls, sleeping and running the main looper, until done holds (15 s at most); fails with the
	 * latest toast's text when it never does.
	 */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
		if (!done.getAsBoolean()) {
			throw new AssertionError("timed out; last toast: " + toastText());
		}
	}

	/** Drags a finger down view at these heights: down at the first, moving through the rest, up at the last. */
	public static void drag(View view, float... ys) {
		for (int i = 0; i <= ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 50,
					ys[Math.min(i, ys.length - 1)], 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/** The latest toast's text, the app's CustomToast or a plain one; "" when none was shown. */
	public static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		TextView custom = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.toastShow);
		String text = custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
		return text == null ? "" : text;
	}

	public static class Events {
		final BlockingQueue<Object> queue = new LinkedBlockingQueue<Object>();

		public void onEvent(Object event) {
			queue.add(event);
		}
	}
}
