/*
 * Seeds eleven CONSUME transactions and one RECHARGE, then opens the transaction screen. It checks
 * that each tab lists only its own type, that the consume tab's first page holds ten rows, and
 * that a pull up adds the eleventh. listOf and pullUp are package-visible helpers for finding a
 * tab's list and loading the next page.
 */
package cn.ixrelin.module.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.AccountRoutes;
import cn.ixrelin.R;
import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshListView;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTransactionActivityTest {

	/**
	 * Finds the fragment whose TransType argument matches and whose view exists; until then it
	 * returns null, which is why waitFor retries.
	 */
	static PullToRefreshListView listOf(AccountTransactionActivity activity, String type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.equals(f.getArguments().getString("TransType")) && f.getView() != null) {
				return (PullToRefreshListView) f.getView().findViewById(R.id.pull_refresh_list);
			}
		}
		return null;
	}

	/** Drags the list up from its end, as a user pulls for the next page. */
	static void pullUp(PullToRefreshListView list) {
		// Selecting the last row scrolls to the end, so the upward drag asks for the next page.
		list.getRefreshableView().setSelection(list.getRefreshableView().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		JobRunner.drag(list, 400, 370, 0);
	}

	@Test
	public void eachTabListsItsTypeAndAPullUpLoadsTheNextPage() throws Exception {
		String mobile = "13911110002";
		JobRunner.login(mobile);
		AccountRoutes account = AccountRoutes.of(JobRunner.backend());
		// Amounts run 100 to 1100 with order numbers T91 to T911.
		for (int i = 1; i <= 11; i++) {
			account.addTransaction(mobile, "CONSUME", i * 100, "订单支付", "T9" + i);
		}
		account.addTransaction(mobile, "RECHARGE", 5000, "元 支付宝充值", "R1");

		AccountTransactionActivity activity = Robolectric.buildActivity(AccountTransactionActivity.class).setup().get();
		// The two pages in sight each keep only the replies of their own type.
		JobRunner.waitFor(() -> listOf(activity, "RECHARGE") != null && listOf(activity, "RECHARGE").getRefreshableView().getCount() == 1
				&& listOf(activity, "CONSUME").getRefreshableView().getCount() == 10);
		ListView recharges = listOf(activity, "RECHARGE").getRefreshableView();
		// The amount 5000 shows as 50, followed by the description.
		assertEquals("50元 支付宝充值", ((TextView) recharges.getAdapter().getView(0, null, recharges).findViewById(R.id.textview_1)).getText().toString());

		PullToRefreshListView consume = listOf(activity, "CONSUME");
		pullUp(consume);
		JobRunner.waitFor(() -> consume.getRefreshableView().getCount() == 11);
		ListView list = consume.getRefreshableView();
		// Row 10 holds the first transaction added, whose amount 100 shows as 1.00元, so the list
		// runs from the last added.
		assertEquals("订单支付 1.00元", ((TextView) list.getAdapter().getView(10, null, list).findViewById(R.id.textview_1)).getText().toString());
	}
}
