/*
 * Pulls a PullToRefreshListView down with a synthetic drag and advances the main looper so its
 * scroll animations run. It checks that the refresh listener fires once, and that
 * onRefreshComplete scrolls the header back out of sight.
 */
package cn.ixrelin.common.widget.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

	@Test
	public void aPullRefreshesAndOnRefreshCompleteEndsIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView list = new PullToRefreshListView(activity);
		activity.setContentView(list);
		final AtomicInteger refreshes = new AtomicInteger();
		list.setOnRefreshListener(view -> refreshes.incrementAndGet());
		// Lets the first layout finish so the drag acts on measured views.
		shadowOf(Looper.getMainLooper()).idle();

		// A downward drag; the one-second idle after it lets the release animation settle.
		JobRunner.drag(list, 10, 40, 400);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertEquals(1, refreshes.get());
		// The header stays in sight while refreshing.
		assertTrue(list.getScrollY() < 0);

		list.onRefreshComplete();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// A scroll of 0 means the header is hidden again.
		assertEquals(0, list.getScrollY());
	}
}
