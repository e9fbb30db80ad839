/*
 * Tests the coupon list with its code box. Coupons load ten per page, newest first, and a pull
 * fetches the rest. A redeemed code adds its coupon at the top and clears the box. The second test
 * covers an empty code and a code the backend does not know.
 */
package cn.ixrelin.module.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.CouponRoutes;
import cn.ixrelin.R;
import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshListView;
import cn.ixrelin.model.CouponInfo;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class CouponCodeActivityTest {

	/**
	 * Drags the list to start its pull, then advances the main looper one second so the pull's
	 * posted steps run.
	 */
	private static void pull(PullToRefreshListView list) {
		JobRunner.drag(list, 10, 40, 400);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void listsCouponsPageByPageAndARedeemedCodeJoinsTheList() throws Exception {
		String mobile = "13912000001";
		JobRunner.login(mobile);
		CouponRoutes coupons = CouponRoutes.of(JobRunner.backend());
		// Twelve coupons with amounts 1 to 12; the first page holds ten, the newest being the
		// 12-yuan one.
		for (int i = 1; i <= 12; i++) {
			coupons.giveCoupon(mobile, i, 0, 30);
		}
		// The code's second number, 20, is the minimum that appears in the description checked
		// below.
		coupons.addCode("WELCOME12", 8, 20, 30);
		CouponCodeActivity activity = Robolectric.buildActivity(CouponCodeActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		JobRunner.waitFor(() -> list.getAdapter().getCount() == 10);
		// Newest first; the list shows amounts in yuan.
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("12元", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.couponvalue)).getText().toString());

		pull((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list));
		JobRunner.waitFor(() -> list.getAdapter().getCount() == 12);
		assertEquals(12, list.getAdapter().getCount());

		((EditText) activity.findViewById(R.id.coupon_code)).setText("WELCOME12");
		activity.findViewById(R.id.coupon_btn).performClick();
		JobRunner.waitFor(() -> list.getAdapter().getCount() == 13);
		CouponInfo redeemed = (CouponInfo) list.getAdapter().getItem(0);
		// Index 12 of couponNumbers is expected to be the redeemed coupon, the thirteenth given to
		// this mobile.
		assertEquals(coupons.couponNumbers(mobile).get(12), redeemed.getTitle());
		assertEquals("满20元可用", redeemed.getDescription());
		assertEquals("", ((EditText) activity.findViewById(R.id.coupon_code)).getText().toString());
	}

	@Test
	public void anEmptyCodeIsRefusedAndAnUnknownOneShowsTheStandInMessage() throws Exception {
		String mobile = "13912000002";
		JobRunner.login(mobile);
		CouponCodeActivity activity = Robolectric.buildActivity(CouponCodeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		activity.findViewById(R.id.coupon_btn).performClick();
		// Refused on the spot: a toast (its text is blank in the source), no redemption started.
		assertEquals("", JobRunner.toastText());

		((EditText) activity.findViewById(R.id.coupon_code)).setText("NOSUCHCODE");
		activity.findViewById(R.id.coupon_btn).performClick();
		JobRunner.waitFor(() -> "优惠码不存在".equals(JobRunner.toastText()));
		assertEquals("优惠码不存在", JobRunner.toastText());
		// An unknown code gives this mobile no coupon at all.
		assertEquals(0, CouponRoutes.of(JobRunner.backend()).couponNumbers(mobile).size());
	}
}
