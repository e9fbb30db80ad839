/*
 * Exercises the apply form's submit paths against the backend: a company invoice that is first
 * refused and then accepted, and an existing invoice reopened for editing. fill picks a Beijing
 * district through the shared pick helper and fills the other fields with the protocol box ticked.
 * submitAndConfirm clicks submit and then the OK button of the newest dialog. Results are checked
 * on the backend's stored invoice JSON through CouponRoutes, not only on the screen.
 */
package cn.ixrelin.module.activity;

import static cn.ixrelin.module.activity.InvoiceActivityTest.pick;
import static cn.ixrelin.module.activity.InvoiceActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.CouponRoutes;
import cn.ixrelin.R;
import cn.ixrelin.job.InvoiceListJob;
import cn.ixrelin.model.DeliveryOrder;
import cn.ixrelin.net.event.ArrayModel;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class InvoiceApplyActivityTest {

	/**
	 * Spinners are picked in province, city, district order; the province is picked without a tap
	 * and the other two with one.
	 */
	private static void fill(InvoiceApplyActivity apply, String amount, String address) throws InterruptedException {
		pick(apply, R.id.Spinner_Provincial, "北京市", false);
		pick(apply, R.id.Spinner_city, "北京市", true);
		pick(apply, R.id.Spinner_Area, "朝阳区", true);
		((EditText) apply.findViewById(R.id.invoice_value)).setText(amount);
		((EditText) apply.findViewById(R.id.invoice_detail_addr)).setText(address);
		((EditText) apply.findViewById(R.id.invoice_name)).setText("王五");
		((EditText) apply.findViewById(R.id.invoice_mobile)).setText("13700000000");
		((CheckBox) apply.findViewById(R.id.protocol_checkbox)).setChecked(true);
	}

	private static void submitAndConfirm(InvoiceApplyActivity apply) {
		apply.findViewById(R.id.post_btn).performClick();
		// Idling lets the confirmation dialog open before getLatestDialog reads it; otherwise no
		// dialog, or an older one, would be returned.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
	}

	@Test
	public void belowThreeHundredItAsksFirstAndBeyondWhatIsLeftTheStandInRefuses() throws Exception {
		String mobile = "13912000031";
		JobRunner.login(mobile);
		CouponRoutes routes = CouponRoutes.of(JobRunner.backend());
		// 150 invoiceable sets the limit for both submits below.
		routes.addInvoiceable(mobile, 150);
		InvoiceApplyActivity apply = Robolectric.buildActivity(InvoiceApplyActivity.class).setup().get();
		((RadioButton) apply.findViewById(R.id.radio_fac)).setChecked(true);
		// Checking the company radio button reveals the header field that is filled next.
		assertEquals(View.VISIBLE, apply.findViewById(R.id.fac_layout).getVisibility());
		((EditText) apply.findViewById(R.id.fac_txt)).setText("某某科技有限公司");
		fill(apply, "200", "建国路8号");
		// 200 is below 300, so the delivery label shows the pay-on-delivery text.
		assertEquals("快递(到付)", text(apply, R.id.invoice_delivertwey));

		submitAndConfirm(apply);
		// 200 exceeds the 150 available, so the backend refuses, its message is shown, and the
		// form stays open.
		JobRunner.waitFor(() -> "发票金额须大于0且不超过可开额度150元".equals(JobRunner.toastText()));
		assertEquals("发票金额须大于0且不超过可开额度150元", JobRunner.toastText());
		assertFalse(apply.isFinishing());

		((EditText) apply.findViewById(R.id.invoice_value)).setText("120");
		// 120 is within 150 but still below 300, so the confirmation dialog appears again.
		submitAndConfirm(apply);
		JobRunner.waitFor(apply::isFinishing);
		assertTrue(apply.isFinishing());
		// This mobile has only the one invoice, so index 0 is the one just accepted.
		JsonObject invoice = routes.invoice(mobile, routes.invoiceIds(mobile).get(0));
		assertEquals("COMPANY", invoice.get("type").getAsString());
		assertEquals("某某科技有限公司", invoice.get("invoiceTitle").getAsString());
		// reqAddress joins province, city, district and detail in that order.
		assertEquals("北京市北京市朝阳区建国路8号", invoice.get("reqAddress").getAsString());
		assertEquals(120, invoice.get("amount").getAsInt());
	}

	@Test
	public void anInvoiceOpenedForEditingIsChangedOnTheStandIn() throws Exception {
		String mobile = "13912000032";
		JobRunner.login(mobile);
		CouponRoutes routes = CouponRoutes.of(JobRunner.backend());
		routes.addInvoiceable(mobile, 600);
		// 600 invoiceable, with one 200 application made through the shared helper.
		String id = InvoiceActivityTest.apply(mobile, 200);
		// The edit intent is built by hand from the page-0 list reply: the first listed order
		// under InvoiceRequest and the reply's remaining amount under amount.
		ArrayModel listed = JobRunner.run(new InvoiceListJob(0), ArrayModel.class);
		Intent edit = new Intent(JobRunner.context(), InvoiceApplyActivity.class);
		edit.putExtra("InvoiceRequest", (DeliveryOrder) listed.getList().get(0));
		edit.putExtra("amount", listed.getRemain());
		InvoiceApplyActivity apply = Robolectric.buildActivity(InvoiceApplyActivity.class, edit).setup().get();
		// The form opens on the invoice: its receiver and its company header.
		assertEquals("韩梅梅", text(apply, R.id.invoice_name));
		// The company header field is filled from the order's remark.
		assertEquals("某某公司", text(apply, R.id.fac_txt));

		fill(apply, "550", "望京街1号");
		// 550 is at least 300, so the submit goes through without the confirmation dialog.
		apply.findViewById(R.id.post_btn).performClick();
		JobRunner.waitFor(apply::isFinishing);
		assertTrue(apply.isFinishing());
		JsonObject invoice = routes.invoice(mobile, id);
		assertEquals(550, invoice.get("amount").getAsInt());
		assertEquals("北京市北京市朝阳区望京街1号", invoice.get("reqAddress").getAsString());
		// Still one id, so the edit changed the invoice in place instead of creating another.
		assertEquals(1, routes.invoiceIds(mobile).size());

		// Opened again, the detail holds the whole stored address; sent in the same district, it is not prefixed twice.
		listed = JobRunner.run(new InvoiceListJob(0), ArrayModel.class);
		edit.putExtra("InvoiceRequest", (DeliveryOrder) listed.getList().get(0)).putExtra("amount", listed.getRemain());
		InvoiceApplyActivity again = Robolectric.buildActivity(InvoiceApplyActivity.class, edit).setup().get();
		fill(again, "550", text(again, R.id.invoice_detail_addr));
		again.findViewById(R.id.post_btn).performClick();
		JobRunner.waitFor(again::isFinishing);
		// The stored address matches the one from the first edit.
		assertEquals("北京市北京市朝阳区望京街1号", routes.invoice(mobile, id).get("reqAddress").getAsString());
	}
}
