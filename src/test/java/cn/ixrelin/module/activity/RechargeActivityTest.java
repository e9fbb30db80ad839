/*
 * Drives RechargeActivity's amount checks and its path to the payment apps, reading what was sent
 * from AccountRoutes' latest recharge record. Amounts of 0 and 100001 are refused on the screen
 * and nothing is sent. A preset amount and then a typed one go out with their pay agent, and both
 * apps answer unpaid.
 */
package cn.ixrelin.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.AccountRoutes;
import cn.ixrelin.R;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

	@Test
	public void amountsOutOfRangeAreRefusedAndAChosenAmountGoesToThePaymentAppWhichLeavesItUnpaid() throws Exception {
		String mobile = "13911110003";
		JobRunner.login(mobile);
		AccountRoutes account = AccountRoutes.of(JobRunner.backend());
		RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();

		EditText typed = activity.findViewById(R.id.coustom_money);
		typed.setText("0");
		activity.findViewById(R.id.post_btn).performClick();
		assertEquals("充值金额需大于0元", JobRunner.toastText());
		typed.setText("100001");
		activity.findViewById(R.id.post_btn).performClick();
		assertEquals("最大充值金额为100000", JobRunner.toastText());
		// Null shows that neither refused amount reached the backend.
		assertNull(account.lastRecharge(mobile));

		activity.findViewById(R.id.money_3).performClick();
		activity.findViewById(R.id.yinlian_pay_layout).performClick();
		activity.findViewById(R.id.post_btn).performClick();
		JobRunner.waitFor(() -> JobRunner.toastText().equals("用户取消了支付"));
		JsonObject recharge = account.lastRecharge(mobile);
		// Preset money_3 went out as 500000 fen, 5000 yuan.
		assertEquals(500000, recharge.get("fen").getAsLong());
		assertEquals("UPMP", recharge.get("payagent").getAsString());
		assertEquals(false, recharge.get("paid").getAsBoolean());

		// A typed amount wins over the presets; Alipay answers unpaid too.
		typed.setText("66");
		activity.findViewById(R.id.alipay_pay_layout).performClick();
		activity.findViewById(R.id.post_btn).performClick();
		JobRunner.waitFor(() -> JobRunner.toastText().equals("充值失败"));
		// The typed 66 went out as 6600 fen, over the preset still chosen.
		assertEquals(6600, account.lastRecharge(mobile).get("fen").getAsLong());
		assertEquals("ALIPAY_WS", account.lastRecharge(mobile).get("payagent").getAsString());
	}
}
