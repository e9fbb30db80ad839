/*
 * Exercises the order-rating screen against the backend. Each test logs in a fresh mobile, seeds
 * an order, loads it with TaskDetailJob and opens the screen with it as the "SSTASK_INFO" extra.
 * The screen fetches its rating tags by itself, so the tests wait until four are loaded before
 * touching them. The second test cuts the network so that fetch fails, then restores it before
 * retrying.
 */
package cn.ixrelin.module.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonObject;

import cn.ixrelin.R;
import cn.ixrelin.common.business.order.model.Order;
import cn.ixrelin.job.RatingLabelsJob;
import cn.ixrelin.job.TaskDetailJob;
import cn.ixrelin.net.event.OrderItemModel;
import cn.ixrelin.net.event.RatingLabelsModel;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentTaskActivityTest {

	/** Loads the tags, then submits stars, a tag, the text and the anonymity flag; the order comes back rated. */
	@Test
	public void submitsStarsTagsTextAndAnonymity() throws Exception {
		String mobile = "13760000001";
		JobRunner.login(mobile);
		String number = TaskListActivityTest.seed(mobile, 60);
		Order order = JobRunner.run(new TaskDetailJob(number), OrderItemModel.class).getOrder();
		CommentTaskActivity activity = Robolectric.buildActivity(CommentTaskActivity.class,
				new Intent().putExtra("SSTASK_INFO", order)).setup().get();
		JobRunner.waitFor(() -> activity.ratings != null && activity.ratings.size() == 4);

		((RatingBar) activity.findViewById(R.id.rating_task)).setRating(3f);
		// Once stars are set, the tag layout is expected to be visible.
		assertEquals(View.VISIBLE, activity.labelLayout.getVisibility());
		GridView tags = activity.findViewById(R.id.gridview);
		// The first tag is the one the backend later holds as "准时送达".
		tags.performItemClick(null, 0, 0);
		((EditText) activity.findViewById(R.id.rating_feedback)).setText("送得很快");
		// Tapping black_layout is what makes the backend hold isBlack as "1".
		activity.findViewById(R.id.black_layout).performClick();
		activity.findViewById(R.id.post_btn).performClick();
		JobRunner.waitFor(activity::isFinishing);

		// The screen finishes with result code 100 once the backend has taken the rating.
		assertEquals(100, shadowOf(activity).getResultCode());
		JsonObject held = JobRunner.backend().order(number);
		assertEquals(3, held.get("ratingStars").getAsInt());
		assertEquals("[\"准时送达\"]", held.get("ratingLabels").toString());
		assertEquals("送得很快", held.get("ratingContent").getAsString());
		assertEquals("1", held.get("isBlack").getAsString());
	}

	/** A failed tag load posts status ER with its text; the screen shows its retry, which loads them. */
	@Test
	public void failedTagsReachTheScreenAndRetry() throws Exception {
		String mobile = "13760000002";
		JobRunner.login(mobile);
		String number = TaskListActivityTest.seed(mobile, 60);
		Order order = JobRunner.run(new TaskDetailJob(number), OrderItemModel.class).getOrder();
		ConnectivityManager cm = (ConnectivityManager) JobRunner.context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored. With no active network the job
		// returns status ER and the networkNotAvailable text, as asserted next.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		RatingLabelsModel failed = JobRunner.run(new RatingLabelsJob(), RatingLabelsModel.class);
		assertEquals("ER", failed.getStatus());
		assertEquals(JobRunner.context().getString(R.string.networkNotAvailable), failed.getMessage());
		CommentTaskActivity activity = Robolectric.buildActivity(CommentTaskActivity.class,
				new Intent().putExtra("SSTASK_INFO", order)).setup().get();
		View retry = activity.findViewById(R.id.fullscreen_failloading);
		JobRunner.waitFor(() -> retry.getVisibility() == View.VISIBLE);

		// The network must be back before the retry tap, or the retry would fail the same way.
		shadowOf(cm).setActiveNetworkInfo(network);
		retry.performClick();
		JobRunner.waitFor(() -> activity.ratings != null && activity.ratings.size() == 4);
		assertEquals(View.GONE, retry.getVisibility());
	}
}
