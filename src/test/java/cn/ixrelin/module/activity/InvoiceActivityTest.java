/*
 * Drives the invoice list, apply and details screens under Robolectric against the backend that
 * JobRunner serves, seeding each user's invoiceable amount through CouponRoutes. The first test
 * goes from the list to the apply form and back to a reloaded list. The second seeds two
 * applications with the apply helper, then opens each from the list into the details screen to
 * cancel one and sign for the other. Each test logs in with its own mobile, and all seeding and
 * lookups are keyed by it. The static helpers list, text, pick and apply are reused by the other
 * invoice tests in this package.
 */
package cn.ixrelin.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.util.List;

import backend.CouponRoutes;
import cn.ixrelin.R;
import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshListView;
import cn.ixrelin.job.InvoiceSubmitJob;
import cn.ixrelin.model.DeliveryOrder;
import cn.ixrelin.model.SenderType;
import cn.ixrelin.net.event.AmountModel;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class InvoiceActivityTest {

	/**
	 * Counts and items are read from the ListView inside the pull-to-refresh widget; its positions
	 * include header rows, which is why item clicks below add getHeaderViewsCount.
	 */
	static ListView list(InvoiceActivity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps a region spinner as a finger does (tap), waits for its entries and selects name. */
	static void pick(InvoiceApplyActivity activity, int spinnerId, String name, boolean tap) throws InterruptedException {
		// With tap true, a down event and then an up event at (5,5) reach the spinner as a
		// finger's tap would; callers pass false only for the province spinner.
		Spinner spinner = (Spinner) activity.findViewById(spinnerId);
		if (tap) {
			for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
				MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, 5, 0);
				spinner.dispatchTouchEvent(event);
				// Each obtained event is returned to MotionEvent's pool once it has been
				// dispatched.
				event.recycle();
			}
		}
		// The wait needs more than one entry, not just an adapter, because the entries arrive
		// after the tap.
		JobRunner.waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 1);
		// Every index is checked, so with duplicate names the last match is selected; with no
		// match the selection stays as it was and the assertion below fails.
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			if (name.equals(spinner.getAdapter().getItem(i))) {
				spinner.setSelection(i);
			}
		}
		// Idling the main looper runs the callbacks posted by setSelection before the selected
		// item is compared.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(name, spinner.getSelectedItem());
	}

	/** Applies for an invoice through the submit job (as the apply screen does); returns its id. */
	static String apply(String mobile, int amount) throws InterruptedException {
		// Builds a company order the way the form does: the price is the invoice amount and the
		// remark is the company header, which the details test later reads back as the invoice
		// title.
		DeliveryOrder order = new DeliveryOrder();
		order.setPrice(new BigDecimal(amount));
		order.setSenderType(SenderType.COMPANY);
		order.setRemark("某某公司");
		order.setSenderName("韩梅梅");
		order.setSenderAddress("北京市北京市海淀区中关村1号");
		order.setSenderPhone("13800000001");
		order.setReceiverName("");
		order.setDeliveryType(1);
		order.setWeight(2);
		// A status other than OK fails here, before any id is looked up.
		assertEquals("OK", JobRunner.run(new InvoiceSubmitJob(order), AmountModel.class).getStatus());
		// The helper takes the last id listed for this mobile as the application just submitted;
		// an empty list throws instead of returning anything.
		List<String> ids = CouponRoutes.of(JobRunner.backend()).invoiceIds(mobile);
		return ids.get(ids.size() - 1);
	}

	@Test
	public void listsWhatIsLeftToInvoiceAndAnApplicationThenShowsInTheList() throws Exception {
		String mobile = "13912000021";
		JobRunner.login(mobile);
		// With 500 invoiceable and nothing applied for yet, the list has no rows, so the empty
		// layout shows and the label reads 500.
		CouponRoutes.of(JobRunner.backend()).addInvoiceable(mobile, 500);
		ActivityController<InvoiceActivity> controller = Robolectric.buildActivity(InvoiceActivity.class).setup();
		InvoiceActivity invoices = controller.get();
		// Waiting for the empty layout means the list load has finished before the amount label is
		// read.
		JobRunner.waitFor(() -> invoices.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
		assertEquals("可申请发票金额 500 元", text(invoices, R.id.invoice_txt));

		invoices.findViewById(R.id.invoice_btn).performClick();
		Intent next = shadowOf(invoices).getNextStartedActivity();
		InvoiceApplyActivity apply = Robolectric.buildActivity(InvoiceApplyActivity.class, next).setup().get();
		// The form's hint repeats the 500 passed on from the list screen, alongside the 300
		// free-shipping threshold.
		assertEquals("可开额度500元,满300元包邮", ((EditText) apply.findViewById(R.id.invoice_value)).getHint().toString());
		pick(apply, R.id.Spinner_Provincial, "广东省", false);
		pick(apply, R.id.Spinner_city, "深圳市", true);
		pick(apply, R.id.Spinner_Area, "南山区", true);
		((EditText) apply.findViewById(R.id.invoice_value)).setText("320");
		// 320 is at least 300, so the delivery label switches to the free-shipping text once the
		// amount is typed.
		assertEquals("快递(包邮)", text(apply, R.id.invoice_delivertwey));
		((EditText) apply.findViewById(R.id.invoice_detail_addr)).setText("科技园1号");
		((EditText) apply.findViewById(R.id.invoice_name)).setText("李雷");
		((EditText) apply.findViewById(R.id.invoice_mobile)).setText("13800000000");
		((CheckBox) apply.findViewById(R.id.protocol_checkbox)).setChecked(true);
		// At 320 the submit goes straight through with no dialog; below 300 the form asks for
		// confirmation first, as InvoiceApplyActivityTest's submitAndConfirm handles.
		apply.findViewById(R.id.post_btn).performClick();
		JobRunner.waitFor(apply::isFinishing);
		assertTrue(apply.isFinishing());
		assertEquals("发票提交成功", JobRunner.toastText());

		// Back on the list, which the new amount left sends to reload.
		controller.pause().resume();
		// Worked example: 500 − 320 leaves 180, and the reloaded list holds the one new row.
		JobRunner.waitFor(() -> list(invoices).getAdapter().getCount() == 1);
		assertEquals("可申请发票金额 180 元", text(invoices, R.id.invoice_txt));
		DeliveryOrder row = (DeliveryOrder) list(invoices).getAdapter().getItem(0);
		// The stored address is province, city, district and detail joined without separators.
		assertEquals("广东省深圳市南山区科技园1号", row.getSenderAddress());
		// No company was chosen on the form, so the remark holds the personal type.
		assertEquals("个人", row.getRemark());
		assertEquals("待处理", row.getGoodsName());
		// The row's price is the 320 typed on the form, kept as a BigDecimal.
		assertEquals(new BigDecimal("320"), row.getPrice());
	}

	@Test
	public void detailsShowOneInvoiceAndCancelOrSignForItOnTheStandIn() throws Exception {
		String mobile = "13912000022";
		JobRunner.login(mobile);
		CouponRoutes routes = CouponRoutes.of(JobRunner.backend());
		routes.addInvoiceable(mobile, 1000);
		// 1000 invoiceable, minus 400 and 100 applied for, leaves the 500 checked once the list
		// loads.
		String posted = apply(mobile, 400);
		String pending = apply(mobile, 100);
		// Delivering the 400 invoice attaches a courier and a tracking number, which its details
		// screen shows later.
		routes.deliverInvoice(mobile, posted, "顺丰", "SF123");
		InvoiceActivity invoices = Robolectric.buildActivity(InvoiceActivity.class).setup().get();
		ListView list = list(invoices);
		JobRunner.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("可申请发票金额 500 元", text(invoices, R.id.invoice_txt));

		// Newest first: the pending one, which the details screen offers to cancel.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		InvoiceDatailsActivity details = Robolectric.buildActivity(InvoiceDatailsActivity.class,
				shadowOf(invoices).getNextStartedActivity()).setup().get();
		assertEquals("某某公司", text(details, R.id.invoice_title));
		assertEquals("100", text(details, R.id.invoice_value));
		// At 100, which is below 300, the mail line shows the pay-on-delivery text.
		assertEquals("快递（到付）", text(details, R.id.invoice_mail));
		assertEquals(View.VISIBLE, details.findViewById(R.id.delete_btn).getVisibility());
		details.findViewById(R.id.delete_btn).performClick();
		// The screen's success check compares with a blanked literal, so it shows the reply's
		// message and stays open; the list behind it takes the change.
		JobRunner.waitFor(() -> "发票已取消".equals(JobRunner.toastText()));
		// After the cancel, the backend stores CANCELLATION, row 0 updates without a reload, and
		// the amount left rises to 500 + 100 = 600.
		assertEquals("CANCELLATION", routes.invoice(mobile, pending).get("status").getAsString());
		assertEquals("已作废", ((DeliveryOrder) list.getAdapter().getItem(0)).getGoodsName());
		assertEquals("可申请发票金额 600 元", text(invoices, R.id.invoice_txt));

		// The posted one shows its number and courier, and is signed for.
		list.performItemClick(null, 1 + list.getHeaderViewsCount(), 1);
		details = Robolectric.buildActivity(InvoiceDatailsActivity.class, shadowOf(invoices).getNextStartedActivity()).setup().get();
		// The invoice number shown is the backend id prefixed with FP.
		assertEquals("FP" + posted, text(details, R.id.invoice_number));
		assertEquals("顺丰", text(details, R.id.invoice_fastmail));
		assertEquals("SF123", text(details, R.id.invoice_mailcode));
		// Signing for the invoice is confirmed on list row 1 first and then on the backend's
		// FINISHED status.
		details.findViewById(R.id.modify_btn).performClick();
		JobRunner.waitFor(() -> "已签收".equals(((DeliveryOrder) list.getAdapter().getItem(1)).getGoodsName()));
		assertEquals("FINISHED", routes.invoice(mobile, posted).get("status").getAsString());
		assertEquals("已签收", ((DeliveryOrder) list.getAdapter().getItem(1)).getGoodsName());
	}
}
