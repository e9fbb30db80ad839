/*
 * Drives PayingActivity against orders placed on BackendServer, covering balance payment, the
 * choice of payment app, and the answers of the payment apps. place() creates the order on the
 * backend, marks it unpaid at status 15, and builds the app-side Order that open() hands to the
 * screen in its SSTASK_INFO extra. Replies collects each PaymentModel posted on the default
 * EventBus. payInfo() clicks a payment row and the pay button, then waits for the next of those
 * replies. Each test logs in with its own mobile, so orders and balances on the backend do not
 * mix.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.unionpay.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;
import cn.ixrelin.R;
import cn.ixrelin.common.business.order.model.Order;
import cn.ixrelin.common.business.order.model.TaskDto;
import cn.ixrelin.common.business.payment.PaymentManager;
import cn.ixrelin.common.business.payment.PaymentResult;
import cn.ixrelin.common.business.payment.alipay.AlipayResult;
import cn.ixrelin.model.TaskPayment;
import cn.ixrelin.model.UnionPayResult;
import cn.ixrelin.model.WxPayResult;
import cn.ixrelin.module.fragment.PayFragment;
import cn.ixrelin.net.event.PaymentModel;
import cn.ixrelin.testing.JobRunner;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying an order placed on the stand-in (step three of ordering) from PayingActivity. */
@RunWith(RobolectricTestRunner.class)
public class PayingActivityTest {

	/** Places an order of amount yuan with a coupon (fen) on the stand-in; the app's Order with balance (fen). */
	static Order place(String mobile, String amount, int coupon, int balance) {
		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("fromName", "张三");
		form.put("fromMobile", "13800000001");
		form.put("fromAdddress", "北京市海淀区中关村大街1号");
		form.put("toName", "李四");
		form.put("toMobile", "13900000002");
		form.put("toAdddress", "北京市朝阳区建国路8号");
		form.put("goodsName", "文件");
		form.put("couponAmount", String.valueOf(coupon));
		BackendServer server = JobRunner.backend();
		// addOrder returns the new order number. The test then sets amount, status 15 and
		// paid=false on the JSON object that order() returns for it.
		String number = server.addOrder(mobile, form);
		JsonObject placed = server.order(number);
		placed.addProperty("amount", amount);
		placed.addProperty("status", 15);
		placed.addProperty("paid", false);

		TaskDto dto = new TaskDto();
		dto.setFromName(form.get("fromName"));
		dto.setFromMobile(form.get("fromMobile"));
		dto.setFromAdddress(form.get("fromAdddress"));
		dto.setToName(form.get("toName"));
		dto.setToMobile(form.get("toMobile"));
		dto.setToAdddress(form.get("toAdddress"));
		TaskPayment payment = new TaskPayment();
		payment.setTaskNumber(number);
		// The total is kept in fen: "30.00" moved two places right gives 3000.
		payment.setTotalAmount(new BigDecimal(amount).movePointRight(2).intValue());
		payment.setCouponAmount(coupon);
		// payAmount takes the balance argument in fen. For 30.00 with a 500 coupon and a balance
		// of 5000, the screen shows 25 total and 0 to pay; with a balance of 1000, it shows 15 to
		// pay.
		payment.setPayAmount(new BigDecimal(balance));
		Order order = new Order();
		order.setOrderNumber(number);
		order.setStatus(15);
		order.setGoodsName(form.get("goodsName"));
		List<TaskDto> tasks = new ArrayList<TaskDto>();
		tasks.add(dto);
		order.setTaskList(tasks);
		// The order starts with no schedules; the paid order handed back in the last test has one.
		order.setSchedules(new ArrayList());
		order.setPayment(payment);
		return order;
	}

	static PayingActivity open(Order order) {
		Intent intent = new Intent(JobRunner.context(), PayingActivity.class).putExtra("SSTASK_INFO", order);
		return Robolectric.buildActivity(PayingActivity.class, intent).setup().get();
	}

	static String text(PayingActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean checked(PayingActivity a, int id) {
		return ((CompoundButton) a.findViewById(id)).isChecked();
	}

	static boolean paid(String number) {
		return JobRunner.backend().order(number).get("paid").getAsBoolean();
	}

	/**
	 * EventBus subscriber through its onEvent method. The copy-on-write list lets the waiting test
	 * thread read the replies while events are added.
	 */
	public static class Replies {
		final List<PaymentModel> list = new CopyOnWriteArrayList<PaymentModel>();

		public void onEvent(PaymentModel event) {
			list.add(event);
		}
	}

	/** Recreated, as on a rotation, the screen keeps one payment page. */
	@Test
	public void aRecreatedScreenKeepsOnePaymentPage() throws Exception {
		String mobile = "13777090009";
		JobRunner.login(mobile);
		Order order = place(mobile, "30.00", 500, 5000);
		Intent intent = new Intent(JobRunner.context(), PayingActivity.class).putExtra("SSTASK_INFO", order);
		// recreate() destroys and rebuilds the activity as a configuration change would. A count
		// of one fragment afterwards shows the payment page is not doubled.
		ActivityController<PayingActivity> controller = Robolectric.buildActivity(PayingActivity.class, intent).setup();
		controller.recreate();
		assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
	}

	@Test
	public void aBalanceThatCoversTheOrderPaysItAndTheStandInChargesIt() throws Exception {
		String mobile = "13777090001";
		JobRunner.login(mobile);
		// A balance of 50 yuan covers the 25 left after the 5.00 coupon, so the screen shows 0 to
		// pay and hides the payment-app rows.
		JobRunner.backend().setBalance(mobile, new BigDecimal("50"));
		Order order = place(mobile, "30.00", 500, 5000);
		PayingActivity a = open(order);
		assertEquals("25", text(a, R.id.totalcount_txt));
		assertEquals("0", text(a, R.id.actual_totalcount_txt));
		assertEquals(View.GONE, a.findViewById(R.id.pay_layout).getVisibility());

		Replies replies = new Replies();
		EventBus.getDefault().register(replies);
		a.findViewById(R.id.post_btn).performClick();
		// PayFragment's success branch is behind a blanked literal (event.status.equals("")):
		// the stand-in's reply shows as a toast and the page stays.
		JobRunner.waitFor(() -> "支付成功".equals(JobRunner.toastText()));
		// Unregistered once the toast shows, so later posts do not reach this list.
		EventBus.getDefault().unregister(replies);

		String number = order.getOrderNumber();
		assertTrue(paid(number));
		// Status 20 and balanceAmount 2500 fen mean the backend took 25.00 from the balance.
		assertEquals(20, JobRunner.backend().order(number).get("status").getAsInt());
		assertEquals(2500, JobRunner.backend().order(number).get("balanceAmount").getAsInt());
		// The first reply posted carries the balance used, in fen.
		assertEquals(new BigDecimal(2500), replies.list.get(0).getPaymentResult().balance);
		assertFalse(a.isFinishing());

		// The payment shows among the account's consumptions.
		AccountTransactionActivity account = Robolectric.buildActivity(AccountTransactionActivity.class).setup().get();
		// listOf can be null until the CONSUME page exists, which is why null is checked before
		// the rows are counted.
		JobRunner.waitFor(() -> AccountTransactionActivityTest.listOf(account, "CONSUME") != null
				&& AccountTransactionActivityTest.listOf(account, "CONSUME").getRefreshableView().getCount() == 1);
		ListView consumed = AccountTransactionActivityTest.listOf(account, "CONSUME").getRefreshableView();
		// getView(0) builds the first row so its texts can be read directly.
		View row = consumed.getAdapter().getView(0, null, consumed);
		assertEquals("订单支付 25.00元", ((TextView) row.findViewById(R.id.textview_1)).getText().toString());
		assertEquals(number, ((TextView) row.findViewById(R.id.textview_3)).getText().toString());
	}

	@Test
	public void aBalanceSmallerThanTheAppShowedIsRefusedWithTheStandInsMessage() throws Exception {
		String mobile = "13777090002";
		JobRunner.login(mobile);
		// A balance of 10 yuan is below the 25 payable. The backend's refusal names the rest: 25 -
		// 10 = 15.00.
		JobRunner.backend().setBalance(mobile, new BigDecimal("10"));
		Order order = place(mobile, "30.00", 500, 5000);
		PayingActivity a = open(order);
		a.findViewById(R.id.post_btn).performClick();
		JobRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.content_txt) != null);

		TextView tip = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_txt);
		assertEquals("余额不足，还需支付15.00元", tip.getText().toString());
		// The screen then shows the backend's balance of 10 rather than the order's 5000 fen, 15
		// to pay, and the payment-app rows.
		assertEquals("10", text(a, R.id.account_txt));
		assertEquals("15", text(a, R.id.actual_totalcount_txt));
		assertEquals(View.VISIBLE, a.findViewById(R.id.pay_layout).getVisibility());
		assertFalse(paid(order.getOrderNumber()));
	}

	@Test
	public void theChoicesKeepOnePaymentAppAndThePayableIsTheTotalLessBalanceAndCoupon() {
		// No login is needed, since only the screen's arithmetic and choices are checked. With the
		// 1000 fen balance checked, 25 - 10 = 15 to pay; unchecking the balance leaves 25.
		PayingActivity a = open(place("13777090003", "30.00", 500, 1000));
		assertEquals("25", text(a, R.id.totalcount_txt));
		assertEquals("5", text(a, R.id.activity_txt));
		assertTrue(checked(a, R.id.account_checkBox));
		assertEquals("15", text(a, R.id.actual_totalcount_txt));
		a.findViewById(R.id.account_name_layout).performClick();
		assertFalse(checked(a, R.id.account_checkBox));
		assertEquals("25", text(a, R.id.actual_totalcount_txt));

		int[] radios = {R.id.radio_weixin, R.id.radio_alipay, R.id.radio_yinlian};
		int[] rows = {R.id.weixin_pay_layout, R.id.alipay_pay_layout, R.id.yinlian_pay_layout};
		// Rows are clicked in the order alipay, yinlian, weixin. After each click, only that row's
		// radio may be checked.
		for (int chosen : new int[] {1, 2, 0}) {
			a.findViewById(rows[chosen]).performClick();
			for (int i = 0; i < radios.length; i++) {
				assertEquals(i == chosen, checked(a, radios[i]));
			}
		}
	}

	/** Chooses a payment app's row, pays, and hands back the pay info the stand-in answered. */
	@SuppressWarnings("unchecked")
	static <T> T payInfo(PayingActivity a, int row, Replies replies) throws InterruptedException {
		// The count is taken first, so the reply used is the one this click produced even when
		// earlier replies are already in the list.
		int before = replies.list.size();
		a.findViewById(row).performClick();
		a.findViewById(R.id.post_btn).performClick();
		JobRunner.waitFor(() -> replies.list.size() > before);
		PaymentResult result = replies.list.get(before).getPaymentResult();
		// The caller's declared type chooses the result class. A mismatch only shows as a
		// ClassCastException at the caller's assignment.
		return (T) result;
	}

	@Test
	public void aPaymentAppTakesTheStandInsPayInfoAndItsUnpaidAnswerKeepsThePage() throws Exception {
		String mobile = "13777090004";
		JobRunner.login(mobile);
		// With no coupon and no balance, the whole 30.00 goes to the payment app.
		Order order = place(mobile, "30.00", 0, 0);
		String number = order.getOrderNumber();
		PayingActivity a = open(order);
		// The fragment found under payingTag is the callback passed to PaymentManager.pay.
		PayFragment fragment = (PayFragment) a.getSupportFragmentManager().findFragmentByTag(a.payingTag);
		Replies replies = new Replies();
		EventBus.getDefault().register(replies);
		try {
			UnionPayResult union = payInfo(a, R.id.yinlian_pay_layout, replies);
			// The backend's UnionPay trade number joins the order number and the amount in fen,
			// 3000.
			assertEquals(number + "-3000", union.tn);
			// With payResult left at cancel, the fragment reports the cancelled payment as a
			// toast.
			PaymentManager.getInstance().pay(a, union.payType, union, fragment);
			JobRunner.waitFor(() -> "用户取消了支付".equals(JobRunner.toastText()));

			AlipayResult alipay = payInfo(a, R.id.alipay_pay_layout, replies);
			assertTrue(alipay.queryString.contains("total_fee=\"30.00\""));
			List<String> answers = new CopyOnWriteArrayList<String>();
			// A lambda takes Alipay's answer in place of the fragment, so its raw value, failed,
			// can be checked.
			PaymentManager.getInstance().pay(a, alipay.payType, alipay, ret -> answers.add(ret.value));
			JobRunner.waitFor(() -> answers.contains("failed"));

			WxPayResult wx = payInfo(a, R.id.weixin_pay_layout, replies);
			assertEquals(number + "-3000", wx.prepayId);
			PaymentManager.getInstance().pay(a, wx.payType, wx, fragment);
			// Idling runs whatever the WeChat call posted to the main thread before the page is
			// checked.
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			// The default EventBus is shared, so unregistering in finally keeps this subscriber
			// out of later tests even when an assertion fails.
			EventBus.getDefault().unregister(replies);
		}
		assertFalse(a.isFinishing());
		assertFalse(paid(number));
	}

	@Test
	public void aPaymentAppSetToPaidFinishesThePageWithThePaidOrder() throws Exception {
		String mobile = "13777090005";
		JobRunner.login(mobile);
		PayingActivity a = open(place(mobile, "30.00", 0, 0));
		PayFragment fragment = (PayFragment) a.getSupportFragmentManager().findFragmentByTag(a.payingTag);
		Replies replies = new Replies();
		EventBus.getDefault().register(replies);
		// payResult is a static field of a_2 set through reflection, so the UnionPay pay call
		// answers success. The null target addresses the static field.
		Field payResult = a_2.class.getDeclaredField("payResult");
		payResult.setAccessible(true);
		payResult.set(null, "success");
		try {
			UnionPayResult union = payInfo(a, R.id.yinlian_pay_layout, replies);
			PaymentManager.getInstance().pay(a, union.payType, union, fragment);
			JobRunner.waitFor(a::isFinishing);
		} finally {
			// Put back to cancel so that later tests get the unpaid answer again.
			payResult.set(null, "cancel");
			EventBus.getDefault().unregister(replies);
		}
		// Result 101 carries the paid order back: status 20 and one schedule added.
		assertEquals(101, shadowOf(a).getResultCode());
		Order result = (Order) shadowOf(a).getResultIntent().getSerializableExtra("SSTASK_INFO");
		assertEquals(20, result.getStatus());
		assertEquals(1, result.getSchedules().size());
	}
}
