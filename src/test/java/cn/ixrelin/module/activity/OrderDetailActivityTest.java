package cn.ixrelin.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ixrelin.R;
import cn.ixrelin.common.business.order.model.Order;
import cn.ixrelin.job.TaskDetailJob;
import cn.ixrelin.net.event.OrderItemModel;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

	/**
	 * The screen loads the order from the stand-in, but compares the reply's status with a blanked
	 * literal, so it shows its failure view; an order handed back by another screen (result 101)
	 * fills both pages and the actions of its status.
	 */
	@Test
	public void detailShowsAnOrderHandedBackAndItsActions() throws Exception {
		String mobile = "13730000001";
		JobRunner.login(mobile);
		String number = TaskListActivityTest.seed(mobile, 30);
		OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent().putExtra("orderNumber", number)).setup().get();
		View fail = activity.findViewById(R.id.fullscreen_failloading);
		JobRunner.waitFor(() -> fail.getVisibility() == View.VISIBLE);

		handBack(activity, number);

		assertEquals(View.GONE, fail.getVisibility());
		ViewGroup timeline = activity.findViewById(R.id.status_view);
		assertEquals(3, timeline.getChildCount());
		assertEquals(number, ((TextView) activity.findViewById(R.id.tasknum_txt)).getText().toString());
		// 25.00 yuan held, 2500 fen sent, shown in yuan.
		assertEquals("25", ((TextView) activity.findViewById(R.id.head_totalamount_txt)).getText().toString());
		assertEquals("查看闪送员位置", ((TextView) activity.findViewById(R.id.left_btn)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.right_btn).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_complain).getVisibility());
	}

	/**
	 * Cancelling a grabbed order: the stand-in answers with its rules, the screen asks with them,
	 * and on confirming the order is cancelled on the stand-in with the user's reason.
	 */
	@Test
	public void cancelAsksWithTheRulesThenCancels() throws Exception {
		String mobile = "13730000002";
		JobRunner.login(mobile);
		String number = TaskListActivityTest.seed(mobile, 30);
		OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent().putExtra("orderNumber", number)).setup().get();
		handBack(activity, number);

		activity.findViewById(R.id.right_btn).performClick();
		JobRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
		Dialog rules = ShadowDialog.getLatestDialog();
		assertEquals("快递员已抢单，确定取消订单吗？", ((TextView) rules.findViewById(R.id.title_txt)).getText().toString());
		assertTrue(((TextView) rules.findViewById(R.id.content_txt)).getText().toString().startsWith("快递员抢单后取消"));
		assertEquals(30, JobRunner.backend().order(number).get("status").getAsInt());

		rules.findViewById(R.id.ok_btn).performClick();
		JobRunner.waitFor(() -> "订单已取消".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(64, JobRunner.backend().order(number).get("status").getAsInt());
		assertEquals("用户取消订单", JobRunner.backend().order(number).get("abortReason").getAsString());
	}

	/** Hands the order (as the app parses the stand-in's detail) back as a screen's result 101. */
	static Order handBack(OrderDetailActivity activity, String number) throws Exception {
		Order order = JobRunner.run(new TaskDetailJob(number), OrderItemModel.class).getOrder();
		Intent rating = new Intent(activity, RatingCouriesAcitity.class);
		activity.startActivityForResult(rating, 10);
		shadowOf(activity).receiveResult(rating, 101, new Intent().putExtra("SSTASK_INFO", order));
		shadowOf(Looper.getMainLooper()).idle();
		return order;
	}
}
