/*
 * Checks that picking a row on the history address screen, opened from the apply form, copies that
 * order's sender name, mobile and address into the form. The only history row comes from one order
 * seeded on the backend for the logged-in mobile.
 */
package cn.ixrelin.module.activity;

import static cn.ixrelin.module.activity.InvoiceActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import cn.ixrelin.R;
import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshListView;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class InvoiceAddressAcitvityTest {

	@Test
	public void anAddressPickedFromHistoryFillsTheApplication() throws Exception {
		String mobile = "13912000041";
		JobRunner.login(mobile);
		// The keys are spelled as the backend's order routes read them. Of these, fromName,
		// fromMobile and fromAdddress come back in the form; the fromDetailAdddress value is not
		// part of the checked detail address.
		JobRunner.backend().addOrder(mobile, Map.of("fromCity", "北京", "fromAdddress", "海淀区中关村大街1号",
				"fromDetailAdddress", "3层", "fromName", "张三", "fromMobile", "13600000000"));
		InvoiceApplyActivity apply = Robolectric.buildActivity(InvoiceApplyActivity.class).setup().get();

		apply.findViewById(R.id.history_addr_txt).performClick();
		InvoiceAddressAcitvity history = Robolectric.buildActivity(InvoiceAddressAcitvity.class,
				shadowOf(apply).getNextStartedActivity()).setup().get();
		ListView list = ((PullToRefreshListView) history.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		JobRunner.waitFor(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, list.getHeaderViewsCount(), 0);

		// Picking the row finishes the history screen at once, with no wait, and the form's fields
		// are already filled.
		assertTrue(history.isFinishing());
		assertEquals("张三", text(apply, R.id.invoice_name));
		assertEquals("13600000000", text(apply, R.id.invoice_mobile));
		assertEquals("海淀区中关村大街1号", text(apply, R.id.invoice_detail_addr));
	}
}
