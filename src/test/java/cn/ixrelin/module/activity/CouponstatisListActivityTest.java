/*
 * Covers the coupon list opened in two scopes. NULLORDER, the menu view, shows only usable
 * coupons, takes codes and links to a second list of expired ones. BINDORDER is opened for an
 * order being placed: it lists the coupons for that amount and refuses one whose minimum the order
 * misses. It writes the chosen coupon into the order returned by
 * TaskPlaceFragment.getCurrentOrder, which the main screen then shows.
 */
package cn.ixrelin.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.CouponRoutes;
import cn.ixrelin.R;
import cn.ixrelin.common.model.Order;
import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshListView;
import cn.ixrelin.model.CouponRequest;
import cn.ixrelin.model.CouponScope;
import cn.ixrelin.module.fragment.TaskPlaceFragment;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class CouponstatisListActivityTest {

	/**
	 * The adapter lives on the ListView inside the pull-to-refresh wrapper.
	 */
	private static ListView list(CouponstatisListActivity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	@Test
	public void theMenuListsUsableCouponsRedeemsCodesAndLinksTheExpiredOnes() throws Exception {
		String mobile = "13912000011";
		JobRunner.login(mobile);
		CouponRoutes coupons = CouponRoutes.of(JobRunner.backend());
		String usable = coupons.giveCoupon(mobile, 5, 0, 10);
		// With a last argument of -1 instead of 10, this coupon ends up only in the expired list.
		String expired = coupons.giveCoupon(mobile, 3, 0, -1);
		Intent menu = new Intent(JobRunner.context(), CouponstatisListActivity.class);
		menu.putExtra("couponListType", CouponScope.NULLORDER.name());
		CouponstatisListActivity activity = Robolectric.buildActivity(CouponstatisListActivity.class, menu).setup().get();
		JobRunner.waitFor(() -> list(activity).getAdapter().getCount() > 0);
		// Only the usable coupon is listed, because the expired one is left out of this scope.
		assertEquals(1, list(activity).getAdapter().getCount());
		assertEquals(usable, ((CouponRequest) list(activity).getAdapter().getItem(0)).getCouponName());
		// A code redeemed here reloads the list with the new coupon on top.
		coupons.addCode("SPRING5", 5, 0, 30);
		((EditText) activity.findViewById(R.id.coupon_code)).setText("SPRING5");
		activity.findViewById(R.id.coupon_btn).performClick();
		JobRunner.waitFor(() -> list(activity).getAdapter().getCount() == 2);
		assertEquals(coupons.couponNumbers(mobile).get(2), ((CouponRequest) list(activity).getAdapter().getItem(0)).getCouponName());

		// expired_txt starts another CouponstatisListActivity, which is built here from the
		// started intent.
		activity.findViewById(R.id.expired_txt).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		CouponstatisListActivity past = Robolectric.buildActivity(CouponstatisListActivity.class, next).setup().get();
		JobRunner.waitFor(() -> list(past).getAdapter().getCount() > 0);
		assertEquals(1, list(past).getAdapter().getCount());
		assertEquals(expired, ((CouponRequest) list(past).getAdapter().getItem(0)).getCouponName());
		TextView reason = (TextView) list(past).getAdapter().getView(0, null, list(past)).findViewById(R.id.unuse_des_txt);
		// Each expired row gives its reason in unuse_des_txt.
		assertEquals("已过期", reason.getText().toString());
	}

	@Test
	public void stepTwoGetsTheCouponPickedAndTooSmallAnOrderIsTold() throws Exception {
		String mobile = "13912000012";
		JobRunner.login(mobile);
		CouponRoutes coupons = CouponRoutes.of(JobRunner.backend());
		// A 30-yuan coupon with a 100-yuan minimum, followed by a 6-yuan one with no minimum.
		coupons.giveCoupon(mobile, 30, 100, 10);
		String small = coupons.giveCoupon(mobile, 6, 0, 10);
		// The main frame holds the order being placed; its step two takes the coupon back.
		ShanSongTabActivity main = Robolectric.buildActivity(ShanSongTabActivity.class, new Intent(JobRunner.context(), ShanSongTabActivity.class)).setup().get();
		// The main frame must be built first: the order read here comes after it, and
		// couponCode_txt checked at the end lives on it.
		Order order = TaskPlaceFragment.getCurrentOrder();
		// As step two opens it (StepTwoCouponListener): an order of 25 yuan (in fen), no coupon chosen yet.
		Intent intent = new Intent(JobRunner.context(), CouponstatisListActivity.class);
		intent.putExtra("couponListType", CouponScope.BINDORDER.name());
		intent.putExtra("citycode", order.taskType);
		intent.putExtra("tasknumber", order.createTime);
		// 2500 fen is 25 yuan, which is below the 30-yuan coupon's 100-yuan minimum.
		intent.putExtra("amount", 2500);
		intent.putExtra("couponNumber", order.getDetail().getCouponCode());
		CouponstatisListActivity activity = Robolectric.buildActivity(CouponstatisListActivity.class, intent).setup().get();
		ListView list = list(activity);
		JobRunner.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(small, ((CouponRequest) list.getAdapter().getItem(0)).getCouponName());
		// Each coupon is held once (an unusable one reads plainly).
		String[] left = {"剩余 1 张", "剩余1张"};
		for (int i = 0; i < 2; i++) {
			assertEquals(left[i], ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.coupond_validity)).getText().toString());
		}

		// The 30 yuan coupon needs an order of 100 yuan: tapping it tells why and picks nothing.
		list.performItemClick(null, 1 + list.getHeaderViewsCount(), 1);
		assertEquals("订单金额满100元可用", JobRunner.toastText());

		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		JobRunner.waitFor(() -> activity.isFinishing());
		assertTrue(activity.isFinishing());
		// The picked coupon's number, position 1 and 600 fen (6 yuan) are written into the order's
		// detail.
		assertEquals(small, order.getDetail().getCouponCode());
		// An amount coupon (ReduceType.COUPON) is what the order now carries.
		assertEquals(1, order.getDetail().getPosition());
		// Its amount, in fen, is what step two takes off the total.
		assertEquals(600, order.getDetail().getCouponAmount().intValue());
		assertEquals("优惠6元", ((TextView) main.findViewById(R.id.couponCode_txt)).getText().toString());
	}
}
