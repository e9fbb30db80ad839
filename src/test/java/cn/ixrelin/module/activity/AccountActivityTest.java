/*
 * Opens the account screen while logged out, so the balance request fails and the full-screen
 * error view shows. It then logs back in, sets a balance on the backend and taps the error view to
 * retry.
 */
package cn.ixrelin.module.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import cn.ixrelin.R;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest {

	@Test
	public void aFailedReplyShowsTheErrorViewAndItsRetryShowsTheBalance() throws Exception {
		String mobile = "13911110001";
		JobRunner.login(mobile);
		// Logged out, as the menu's logout leaves it: the stand-in refuses the balance.
		AppDataDao.getInstance(JobRunner.context()).clearAllTables();
		AccountActivity activity = Robolectric.buildActivity(AccountActivity.class).setup().get();
		View failView = activity.findViewById(R.id.fullscreen_failloading);
		// The request is asynchronous, so the test waits for the view instead of checking at once.
		JobRunner.waitFor(() -> failView.getVisibility() == View.VISIBLE);

		JobRunner.login(mobile);
		JobRunner.backend().setBalance(mobile, new BigDecimal("123.45"));
		failView.performClick();
		TextView balance = activity.findViewById(R.id.account_txt);
		// The balance is shown with its two decimals and a unit suffix, so 123.45 reads as 123.45
		// 元.
		JobRunner.waitFor(() -> balance.getText().toString().equals("123.45 元"));
		assertEquals(View.GONE, failView.getVisibility());
	}
}
