package cn.ixrelin.module.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.CouponRoutes;
import cn.ixrelin.R;
import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshListView;
import cn.ixrelin.model.CouponInfo;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class CouponCodeActivityTest {

	static void waitFor(BooleanSupplier shown) throws InterruptedException {
		for (int i = 0; i < 150 && !shown.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toastShow)).getText().toString();
	}

	private static void pull(PullToRefreshListView list) {
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		float[] ys = {10, 40, 400, 400};
		for (int i = 0; i < actions.length; i++) {
			MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), actions[i], 50, ys[i], 0);
			list.dispatchTouchEvent(event);
			event.recycle();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void listsCouponsPageByPageAndARedeemedCodeJoinsTheList() throws Exception {
		String mobile = "13912000001";
		JobRunner.login(mobile);
		CouponRoutes coupons = CouponRoutes.of(JobRunner.backend());
		for (int i = 1; i <= 12; i++) {
			coupons.giveCoupon(mobile, i, 0, 30);
		}
		coupons.addCode("WELCOME12", 8, 20, 30);
		CouponCodeActivity activity = Robolectric.buildActivity(CouponCodeActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 10);
		// Newest first; the list shows amounts in yuan.
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("12元", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.couponvalue)).getText().toString());

		pull((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list));
		waitFor(() -> list.getAdapter().getCount() == 12);
		assertEquals(12, list.getAdapter().getCount());

		((EditText) activity.findViewById(R.id.coupon_code)).setText("WELCOME12");
		activity.findViewById(R.id.coupon_btn).performClick();
		waitFor(() -> list.getAdapter().getCount() == 13);
		CouponInfo redeemed = (CouponInfo) list.getAdapter().getItem(0);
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
		assertEquals("", toastText());

		((EditText) activity.findViewById(R.id.coupon_code)).setText("NOSUCHCODE");
		activity.findViewById(R.id.coupon_btn).performClick();
		waitFor(() -> "优惠码不存在".equals(toastText()));
		assertEquals("优惠码不存在", toastText());
		assertEquals(0, CouponRoutes.of(JobRunner.backend()).couponNumbers(mobile).size());
	}
}
