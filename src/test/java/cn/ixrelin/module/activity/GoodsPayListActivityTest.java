/*
 * Checks the goods-payment record screen: a pager with a collected page and a withdrawn page,
 * under a shared fail view and balance line. The first run starts offline so the screen's own fail
 * view shows, then retries online. The second run clears the local tables so both fetches fail
 * while logged out. It then retries after logging in and checks the balance, paging and the
 * withdraw button.
 */
package cn.ixrelin.module.activity;

import static cn.ixrelin.module.activity.AccountTransactionActivityTest.pullUp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.AccountRoutes;
import cn.ixrelin.R;
import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshListView;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.module.fragment.CollectPayRecordFragment;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class GoodsPayListActivityTest {

	/**
	 * Returns the view of the first fragment that is, when collected is true, or is not a
	 * CollectPayRecordFragment. It returns null if none is attached yet, which the waits below
	 * allow for.
	 */
	private static View pageOf(GoodsPayListActivity activity, boolean collected) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if ((f instanceof CollectPayRecordFragment) == collected) {
				return f.getView();
			}
		}
		return null;
	}

	/** The screen's own view of that id: the pages hold views of the same ids. */
	private static View own(GoodsPayListActivity activity, int id) {
		// Goes two parents up from the pager and scans only that frame's direct children. This
		// finds the screen's own view rather than a page's nested view with the same id.
		ViewGroup frame = (ViewGroup) activity.findViewById(R.id.pager).getParent().getParent();
		for (int i = 0; i < frame.getChildCount(); i++) {
			if (frame.getChildAt(i).getId() == id) {
				return frame.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void bothRecordListsRetryAfterAFailureAndPageWithTheAmountLeft() throws Exception {
		String mobile = "13911110004";
		JobRunner.login(mobile);
		AccountRoutes account = AccountRoutes.of(JobRunner.backend());
		// Eleven collected payments of 1000 and one withdrawal of 3050 give 11 × 1000 − 3050 =
		// 7950. That is shown as 79.50 yuan, and the withdrawal shows as ￥30.50.
		for (int i = 1; i <= 11; i++) {
			account.addGoodsPay(mobile, false, 1000, "代收货款", "T8" + i);
		}
		account.addGoodsPay(mobile, true, 3050, "提现到银行卡", "W1");
		// With no network the first fetch fails at once; one tap on the screen's fail view retries it.
		ConnectivityManager cm = (ConnectivityManager) JobRunner.context().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		ActivityController<GoodsPayListActivity> offline = Robolectric.buildActivity(GoodsPayListActivity.class).setup();
		View offlineFail = own(offline.get(), R.id.fullscreen_failloading);
		JobRunner.waitFor(() -> offlineFail.getVisibility() == View.VISIBLE);
		shadowOf(cm).setActiveNetworkInfo(network);
		offlineFail.performClick();
		ListView offlineList = ((PullToRefreshListView) pageOf(offline.get(), true).findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// The collected page shows ten rows at first; the eleventh comes with the next page.
		JobRunner.waitFor(() -> offlineList.getCount() == 10);
		assertEquals(View.GONE, offlineFail.getVisibility());
		assertEquals("未提现货款： 79.50 元", ((TextView) offline.get().findViewById(R.id.cash_txt)).getText().toString());
		offline.pause().stop().destroy();

		// Clearing the local tables drops the logged-in user, so the next screen's fetches fail.
		AppDataDao.getInstance(JobRunner.context()).clearAllTables();
		GoodsPayListActivity activity = Robolectric.buildActivity(GoodsPayListActivity.class).setup().get();
		View failView = own(activity, R.id.fullscreen_failloading);
		JobRunner.waitFor(() -> failView.getVisibility() == View.VISIBLE && pageOf(activity, false) != null
				&& pageOf(activity, false).findViewById(R.id.fullscreen_failloading).getVisibility() == View.VISIBLE);
		// Still logged out, the screen's retry fails again, and the collected page shows it too.
		failView.performClick();
		View collected = pageOf(activity, true);
		JobRunner.waitFor(() -> collected.findViewById(R.id.fullscreen_failloading).getVisibility() == View.VISIBLE);

		// Logging in again before tapping each page's own fail view lets both pages load.
		JobRunner.login(mobile);
		View withdrawn = pageOf(activity, false);
		collected.findViewById(R.id.fullscreen_failloading).performClick();
		withdrawn.findViewById(R.id.fullscreen_failloading).performClick();
		PullToRefreshListView collectList = collected.findViewById(R.id.pull_refresh_list);
		ListView withdrawList = ((PullToRefreshListView) withdrawn.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		JobRunner.waitFor(() -> collectList.getRefreshableView().getCount() == 10 && withdrawList.getCount() == 1);
		assertEquals(View.GONE, failView.getVisibility());
		assertEquals("未提现货款： 79.50 元", ((TextView) activity.findViewById(R.id.cash_txt)).getText().toString());
		assertEquals("￥30.50", ((TextView) withdrawList.getAdapter().getView(0, null, withdrawList).findViewById(R.id.amount_txt)).getText().toString());

		// pullUp asks for the next page, which brings the eleventh collected row.
		pullUp(collectList);
		JobRunner.waitFor(() -> collectList.getRefreshableView().getCount() == 11);

		activity.findViewById(R.id.withdraw_btn).performClick();
		// The withdraw button starts WithdrawGoodsActivity.
		assertEquals(WithdrawGoodsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
