/*
 * Checks the courier-tracking screen. An order seeded at status 30 is fetched through
 * TaskDetailJob and passed in the SSTASK_INFO extra. The test waits for trail points, checks the
 * courier name, distance text and active flag, and expects the flag to turn false after pause,
 * stop and destroy.
 */
package cn.ixrelin.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.ixrelin.R;
import cn.ixrelin.common.business.order.model.Order;
import cn.ixrelin.job.TaskDetailJob;
import cn.ixrelin.net.event.OrderItemModel;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskTrailActivityTest {

	/** The courier's points come from the stand-in and its last one is shown with the distance left; closing stops the polling. */
	@Test
	public void showsCourierLocationAndStopsWhenClosed() throws Exception {
		String mobile = "13740000001";
		JobRunner.login(mobile);
		String number = TaskListActivityTest.seed(mobile, 30);
		// The order comes from the job's parsed reply, so the intent carries the courier data the
		// screen reads.
		Order order = JobRunner.run(new TaskDetailJob(number), OrderItemModel.class).getOrder();
		ActivityController<TaskTrailActivity> controller = Robolectric.buildActivity(TaskTrailActivity.class,
				new Intent().putExtra("SSTASK_INFO", order)).setup();
		TaskTrailActivity activity = controller.get();

		JobRunner.waitFor(() -> activity.trailPoints != null);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_layout).getVisibility());
		assertEquals(order.getCourier().getUser(), ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
		// The first point lies 0.02 degrees north-east of the sender: about 2.8 km.
		assertEquals("距离寄件地点还有2.8千米", ((TextView) activity.findViewById(R.id.distance_txt)).getText().toString()
				.replaceAll("(\\.\\d)\\d", "$1"));
		assertTrue(activity.active);

		controller.pause().stop().destroy();
		assertFalse(activity.active);
	}
}
