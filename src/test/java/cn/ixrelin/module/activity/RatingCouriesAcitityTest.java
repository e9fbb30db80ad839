/*
 * Checks RatingCouriesAcitity with an order seeded on the backend at status 60 and loaded through
 * TaskDetailJob, as the app parses it. Submitting with no stars is refused by a toast, and nothing
 * is stored. After four stars, submitting stores the rating and finishes with result 100 and the
 * rated order.
 */
package cn.ixrelin.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ixrelin.R;
import cn.ixrelin.common.business.order.model.Order;
import cn.ixrelin.job.TaskDetailJob;
import cn.ixrelin.net.event.OrderItemModel;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class RatingCouriesAcitityTest {

	/** No stars is refused by the stand-in; four stars rate the courier and the order comes back rated with result 100. */
	@Test
	public void ratesCourierAndReturnsTheOrder() throws Exception {
		String mobile = "13750000001";
		JobRunner.login(mobile);
		String number = TaskListActivityTest.seed(mobile, 60);
		Order order = JobRunner.run(new TaskDetailJob(number), OrderItemModel.class).getOrder();
		RatingCouriesAcitity activity = Robolectric.buildActivity(RatingCouriesAcitity.class,
				new Intent().putExtra("SSTASK_INFO", order)).setup().get();

		activity.findViewById(R.id.post_btn).performClick();
		JobRunner.waitFor(() -> "请为快递员评分".equals(JobRunner.toastText()));
		assertFalse(activity.isFinishing());
		// has() shows that no rating field was written to the backend order.
		assertFalse(JobRunner.backend().order(number).has("ratingStars"));

		RatingBar stars = activity.findViewById(R.id.rating_task);
		stars.setRating(4f);
		// The listener is called again with fromUser true, as a touch on the bar would report it.
		stars.getOnRatingBarChangeListener().onRatingChanged(stars, 4f, true);
		activity.findViewById(R.id.post_btn).performClick();
		JobRunner.waitFor(activity::isFinishing);

		assertEquals(100, shadowOf(activity).getResultCode());
		Order rated = (Order) shadowOf(activity).getResultIntent().getSerializableExtra("SSTASK_INFO");
		assertTrue(rated.getRanked());
		assertEquals(4, JobRunner.backend().order(number).get("ratingStars").getAsInt());
	}
}
