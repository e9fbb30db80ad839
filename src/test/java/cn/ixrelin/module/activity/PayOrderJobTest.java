/*
 * Checks that when a recharge has no network, the error text PayOrderJob puts in its reply reaches
 * RechargeActivity as a toast. The test starts the backend, opens the screen, removes the active
 * network, types 50 and submits, then waits for the text.
 */
package cn.ixrelin.module.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ixrelin.R;
import cn.ixrelin.testing.JobRunner;

import static org.robolectric.Shadows.shadowOf;

/** PayOrderJob's failure paths reach the screen that started it (RechargeActivity). */
@RunWith(RobolectricTestRunner.class)
public class PayOrderJobTest {

	@Test
	public void aFailedRechargeShowsItsTextOnTheScreen() throws Exception {
		JobRunner.backend();
		RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		// With no active network info, the reply carries the networkNotAvailable text that the
		// wait below compares with the toast.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		((EditText) a.findViewById(R.id.coustom_money)).setText("50");
		a.findViewById(R.id.post_btn).performClick();
		String text = a.getString(R.string.networkNotAvailable);
		// the text PayOrderJob puts in the reply, not "ER"
		JobRunner.waitFor(() -> text.equals(JobRunner.toastText()));
	}
}
