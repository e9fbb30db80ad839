/*
 * Checks the side menu of the main tab screen opened at step one. With a user logged in, it shows
 * the mobile, score, level and the count of orders to rate, and each entry starts its own screen.
 * After the local tables are cleared, every entry but the last three starts the login screen
 * instead. ENTRIES and SCREENS are parallel arrays: an entry's expected screen sits at the same
 * index.
 */
package cn.ixrelin.module.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import cn.ixrelin.R;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.module.activity.AboutActivity;
import cn.ixrelin.module.activity.AccountActivity;
import cn.ixrelin.module.activity.AccountTransactionActivity;
import cn.ixrelin.module.activity.CouponstatisListActivity;
import cn.ixrelin.module.activity.FeedbackActivity;
import cn.ixrelin.module.activity.GoodsPayListActivity;
import cn.ixrelin.module.activity.InvoiceActivity;
import cn.ixrelin.module.activity.LoginActivity;
import cn.ixrelin.module.activity.MessageActivity;
import cn.ixrelin.module.activity.OpenMerchantActivity;
import cn.ixrelin.module.activity.RechargeActivity;
import cn.ixrelin.module.activity.ShanSongTabActivity;
import cn.ixrelin.module.activity.TaskListActivity;
import cn.ixrelin.module.activity.UserActivity;
import cn.ixrelin.module.activity.WebActivity;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
	/**
	 * Menu entries in click order, 17 of them. This array must keep the same length and order as
	 * SCREENS. The last three (price, question, about) are the ones the logged-out test expects to
	 * open without login.
	 */
	private static final int[] ENTRIES = {R.id.message_layout, R.id.menu_grab_order, R.id.menu_grabed_order,
			R.id.menu_rank_order, R.id.menu_head, R.id.menu_trans, R.id.menu_historyorder, R.id.menu_feedback,
			R.id.menu_invoice_apply, R.id.menu_account, R.id.menu_recharge, R.id.menu_coupon,
			R.id.menu_openmerchant, R.id.menu_goodspay, R.id.menu_price, R.id.menu_question, R.id.menu_about};
	/**
	 * The activity expected for the entry at the same index. Several entries share
	 * TaskListActivity or WebActivity, so the check goes by position.
	 */
	private static final Class<?>[] SCREENS = {MessageActivity.class, TaskListActivity.class, TaskListActivity.class,
			TaskListActivity.class, UserActivity.class, AccountTransactionActivity.class, TaskListActivity.class,
			FeedbackActivity.class, InvoiceActivity.class, AccountActivity.class, RechargeActivity.class,
			CouponstatisListActivity.class, OpenMerchantActivity.class, GoodsPayListActivity.class,
			WebActivity.class, WebActivity.class, AboutActivity.class};

	/** The menu slides open from step one's title bar, shows the user and the stand-in's count to rate. */
	@Test
	public void menuShowsTheLoggedInUserWithTheCountToRateAndOpensEachEntry() throws Exception {
		String mobile = "13900000741";
		JobRunner.login(mobile);
		// Seeds one order with status 60 for this user; the menu's rank count is expected to read
		// 1 from it.
		JobRunner.backend().addOrder(mobile, Map.of("status", "60"));
		ShanSongTabActivity main = TaskPlaceFragmentTest.openStepOne("北京", "110100");
		assertEquals(mobile, text(main, R.id.menu_account_name));
		assertEquals("0", text(main, R.id.user_score));
		assertEquals(View.VISIBLE, main.findViewById(R.id.user_level_layout).getVisibility());

		// The left title button inside step one's layout opens the sliding menu. The count appears
		// later, so the test waits for it to become visible.
		main.findViewById(R.id.stepone_layout).findViewById(R.id.custom_title_btn_left).performClick();
		assertTrue(main.getSlidingMenu().isMenuShowing());
		// waitFor polls for up to 15 s, running the main looper, and fails with the latest toast's
		// text.
		JobRunner.waitFor(() -> main.findViewById(R.id.rank_order_count).getVisibility() == View.VISIBLE);
		assertEquals("1", text(main, R.id.rank_order_count));

		// Each click starts one activity, and getNextStartedActivity consumes it, so each
		// iteration sees only its own entry's intent.
		for (int i = 0; i < ENTRIES.length; i++) {
			main.findViewById(ENTRIES[i]).performClick();
			assertEquals(SCREENS[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void aLoggedOutUsersEntriesOpenTheLoginScreenFirst() throws Exception {
		JobRunner.login("13900000742");
		ShanSongTabActivity main = TaskPlaceFragmentTest.openStepOne("北京", "110100");
		// As logging out does.
		AppDataDao.getInstance(main).clearAllTables();
		// Calling the menu fragment's onResume directly makes it re-read the now-empty user
		// without recreating the activity, which leaves the name blank.
		main.getSupportFragmentManager().findFragmentById(R.id.menu_frame).onResume();
		assertEquals("", text(main, R.id.menu_account_name));

		for (int i = 0; i < ENTRIES.length; i++) {
			main.findViewById(ENTRIES[i]).performClick();
			// With 17 entries, indexes 0 to 13 expect LoginActivity, and 14 to 16 expect their own
			// screens from SCREENS.
			Class<?> expected = i < ENTRIES.length - 3 ? LoginActivity.class : SCREENS[i];
			assertEquals(expected.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/**
	 * Reads a TextView's text from the activity's views by id.
	 */
	static String text(ShanSongTabActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}
