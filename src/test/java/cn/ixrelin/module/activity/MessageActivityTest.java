package cn.ixrelin.module.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.MessageRoutes;
import cn.ixrelin.R;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshListView;
import cn.ixrelin.module.fragment.MeFragment;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

	static void waitForNotifyCount(int count) throws InterruptedException {
		PersonalPreference prefs = PersonalPreference.getInstance(JobRunner.context());
		for (int i = 0; i < 150 && prefs.getNotifyCount() != count; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(count, prefs.getNotifyCount());
	}

	@Test
	public void loadsTheUsersMessagesByPageAndReloadsOnPull() throws Exception {
		BackendServer backend = JobRunner.backend();
		String mobile = String.format("131%08d", System.nanoTime() % 100000000L);
		JobRunner.login(mobile);
		for (int i = 0; i < 25; i++) {
			MessageRoutes.addMessage(backend, mobile, "消息" + i, "内容" + i, "");
		}

		FragmentActivity menuHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		menuHost.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();
		MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
		// Page 0 reads the newest 20 of 25: the stand-in's unread count, 5, reaches the menu.
		waitForNotifyCount(5);
		TextView badge = (TextView) menuHost.findViewById(R.id.unreadmessage_count);
		View failed = activity.findViewById(R.id.fullscreen_failloading);
		// The count is stored before its event is posted from the job's thread, and the list's own
		// event follows it.
		JobRunner.waitFor(() -> badge.getText().length() > 0 && failed.getVisibility() == View.VISIBLE);
		assertEquals("5", badge.getText().toString());
		// The reply is OK, but the success check compares the status with a blanked literal, so the
		// screen takes the failure branch: no rows, the failed view.
		assertEquals(View.VISIBLE, failed.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.fullscreen_loading).getVisibility());
		assertEquals(0, activity.adapter.getCount());

		for (int i = 0; i < 21; i++) {
			MessageRoutes.addMessage(backend, mobile, "新消息" + i, "内容", "");
		}
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list);
		JobRunner.drag(list, 10, 40, 400);
		// The pull loads page 0 again (the page only advances on the success branch): 20 of the 21
		// new ones are read, 1 new and the 5 old stay unread.
		waitForNotifyCount(6);
		JobRunner.waitFor(() -> badge.getText().toString().equals("6"));
	}
}
