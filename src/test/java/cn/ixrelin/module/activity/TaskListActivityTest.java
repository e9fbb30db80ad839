/*
 * Tests the order list screen, whose tabs are fragments tagged by a tasklisttype argument, against
 * orders seeded directly in the test backend. seed posts an order's fields for a mobile and then
 * overrides its amount, status and paid flag; list and rows find a tab's inner ListView and count
 * its data rows. The tests cover paging and opening a detail, retry after a failed load, deletion
 * through DeleteOrderJob, and binding an order without tasks.
 */
package cn.ixrelin.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;
import cn.ixrelin.R;
import cn.ixrelin.common.business.order.model.Order;
import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.common.widget.order.task.TaskOrderItemView;
import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshListView;
import cn.ixrelin.job.DeleteOrderJob;
import cn.ixrelin.net.event.EmptyModel;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskListActivityTest {

	/** Places an order for mobile on the stand-in, as PlaceTaskJob posts it, in that status. */
	static String seed(String mobile, int status) {
		Map<String, String> f = new HashMap<>();
		f.put("fromAdddress", "北京站");
		f.put("toAdddress", "国贸");
		f.put("fromName", "张三");
		f.put("fromMobile", "13800000001");
		f.put("toName", "李四");
		f.put("toMobile", "13900000002");
		f.put("goodsName", "文件");
		f.put("fromLatitude", "39.90");
		f.put("fromLongitude", "116.42");
		f.put("toLatitude", "39.91");
		f.put("toLongitude", "116.46");
		BackendServer backend = JobRunner.backend();
		String number = backend.addOrder(mobile, f);
		backend.order(number).addProperty("amount", "25.00");
		backend.order(number).addProperty("status", status);
		// Every status except 15 is marked paid, so only status 15 seeds an unpaid order.
		backend.order(number).addProperty("paid", status != 15);
		return number;
	}

	private static ListView list(TaskListActivity activity, String type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			// A fragment counts only once its view exists, so this returns null until the tab's
			// layout is created, and callers poll it.
			if (f.getArguments() != null && type.equals(f.getArguments().getString("tasklisttype")) && f.getView() != null) {
				return ((PullToRefreshListView) f.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
			}
		}
		return null;
	}

	private static int rows(ListView view) {
		// Header and footer views are subtracted so only order rows count; -1 marks a tab not yet
		// found, which no wait condition matches.
		return view == null ? -1 : view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
	}

	/**
	 * Tab 1 lists the waiting orders, 20 a page, the next page on a pull up; a row opens its detail.
	 * The finished order unrated is counted for the rating tab.
	 */
	@Test
	public void tabListsItsStatusPagesOnPullAndOpensDetail() throws Exception {
		String mobile = "13710000001";
		JobRunner.login(mobile);
		// One order at status 20 plus 20 at status 21 gives this tab 21 rows: the first page shows
		// 20 and the pull loads the 21st. Seeded first, this one is the oldest.
		String first = seed(mobile, 20);
		for (int i = 0; i < 20; i++) {
			seed(mobile, 21);
		}
		seed(mobile, 60);
		TaskListActivity activity = Robolectric.buildActivity(TaskListActivity.class,
				new Intent().putExtra("tab_index", 1)).setup().get();

		JobRunner.waitFor(() -> rows(list(activity, "PEND")) == 20);
		JobRunner.waitFor(() -> PersonalPreference.getInstance(activity).getRankCount() == 1);
		ListView view = list(activity, "PEND");
		// Selecting the last loaded row and idling scrolls the list to its bottom, where the drag
		// below loads the next page.
		view.setSelection(19);
		shadowOf(Looper.getMainLooper()).idle();
		View pull = (View) view.getParent();
		JobRunner.drag(pull, 400, 370, 10);
		JobRunner.waitFor(() -> rows(view) == 21);

		// The oldest order comes last; its row opens its detail.
		view.getAdapter().getView(view.getHeaderViewsCount() + 20, null, view).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(first, next.getStringExtra("orderNumber"));
	}

	/** Without a network the list fails and offers a retry, which loads it. */
	@Test
	public void failedListRetries() throws Exception {
		String mobile = "13710000002";
		JobRunner.login(mobile);
		seed(mobile, 44);
		ConnectivityManager cm = (ConnectivityManager) JobRunner.context().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// Null network info makes the first load fail; the saved value is restored before the
		// retry.
		shadowOf(cm).setActiveNetworkInfo(null);
		TaskListActivity activity = Robolectric.buildActivity(TaskListActivity.class,
				new Intent().putExtra("tab_index", 3)).setup().get();
		JobRunner.waitFor(() -> list(activity, "PICKUPED") != null && failView(activity).getVisibility() == View.VISIBLE);

		shadowOf(cm).setActiveNetworkInfo(network);
		failView(activity).performClick();
		JobRunner.waitFor(() -> rows(list(activity, "PICKUPED")) == 1);
		assertEquals(View.GONE, failView(activity).getVisibility());
	}

	private static View failView(TaskListActivity activity) {
		// The failure view sits two levels above the inner ListView, in the tab's own layout.
		return ((View) list(activity, "PICKUPED").getParent().getParent()).findViewById(R.id.fullscreen_failloading);
	}

	/** DeleteOrderJob removes a finished order, so the list no longer holds it. */
	@Test
	public void finishedOrderIsDeleted() throws Exception {
		String mobile = "13710000003";
		JobRunner.login(mobile);
		String done = seed(mobile, 60);

		assertEquals("OK", JobRunner.run(new DeleteOrderJob(done), EmptyModel.class).getStatus());
		// The backend returns null for an order number it no longer holds.
		assertNull(JobRunner.backend().order(done));
	}

	/** A row binds an order that came without tasks: its number shows and no address or pickup code is read. */
	@Test
	public void orderWithoutTasksStillBinds() {
		Order order = new Order();
		order.setOrderNumber("T100");
		order.setStatus(30);
		// The activity is only built, not set up, because the row needs just a context; the
		// attribute set passed is null.
		TaskOrderItemView row = new TaskOrderItemView(Robolectric.buildActivity(TaskListActivity.class).get(), null);
		row.bindOrder(order);
		assertEquals("T100", ((TextView) row.findViewById(R.id.tasknum_txt)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.pickuppassword).getVisibility());
	}
}
