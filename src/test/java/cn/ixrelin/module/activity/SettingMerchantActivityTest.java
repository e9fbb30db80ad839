/*
 * Tests the merchant settings screen, whose pages are fragments found by type through the support
 * fragment manager. Two tests first register a merchant through ShopInfoJob and then use the
 * goods-pay button or the no-disturb page; one logs in without registering and expects the refusal
 * toast. Results are checked on a freshly built activity or by running UserNodisturbStatusJob
 * directly. Each click that reaches the backend is followed by a wait for a toast, because the
 * reply does not arrive within the click.
 */
package cn.ixrelin.module.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import cn.ixrelin.R;
import cn.ixrelin.common.widget.wheel.widget.WheelView;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.job.ShopInfoJob;
import cn.ixrelin.job.UserNodisturbStatusJob;
import cn.ixrelin.model.OrderSummary;
import cn.ixrelin.module.fragment.NodisturbFragment;
import cn.ixrelin.module.fragment.OpenMGoodsAccountFragment;
import cn.ixrelin.net.event.MapModel;
import cn.ixrelin.net.event.ShopInfoResultModel;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingMerchantActivityTest {

	/** The stand-in opens the merchant's goods-pay account; the reopened page offers to close it. */
	@Test
	public void goodsPaySwitchIsSavedAndShownOnReopening() throws Exception {
		registerMerchant("13900001404");
		SettingMerchantActivity settings = Robolectric.buildActivity(SettingMerchantActivity.class).setup().get();
		Button toggle = page(settings, OpenMGoodsAccountFragment.class).findViewById(R.id.next_btn);
		assertEquals("开通代收货款功能", toggle.getText().toString());
		// Clearing toasts first lets the wait below detect the toast from this click rather than
		// an earlier one.
		ShadowToast.reset();
		toggle.performClick();
		// The OK reply is read through a blanked literal: a blank toast, and the label stays.
		JobRunner.waitFor(() -> ShadowToast.getLatestToast() != null);

		// A new activity loads the account state again, so the changed label shows the switch was
		// stored, not just redrawn on the old screen.
		SettingMerchantActivity reopened = Robolectric.buildActivity(SettingMerchantActivity.class).setup().get();
		assertEquals("关闭代收货款功能", ((TextView) page(reopened, OpenMGoodsAccountFragment.class).findViewById(R.id.next_btn)).getText().toString());
	}

	/** The stand-in refuses a user who is no merchant: its message shows and the account stays closed. */
	@Test
	public void goodsPaySwitchIsRefusedToNonMerchants() throws Exception {
		JobRunner.login("13900001406");
		SettingMerchantActivity settings = Robolectric.buildActivity(SettingMerchantActivity.class).setup().get();
		ShadowToast.reset();
		page(settings, OpenMGoodsAccountFragment.class).findViewById(R.id.next_btn).performClick();
		JobRunner.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("请先开通商户", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastShow)).getText().toString());
		// A zero balance in the locally stored user shows the refusal changed nothing on the
		// device.
		assertEquals(0, AppDataDao.getInstance(JobRunner.context()).getUserInfo().getBalance());
	}

	/** No-disturb on, 22:00 to 07:30 picked on the wheels, saved on the stand-in. */
	@Test
	public void nodisturbTimesAreSavedOnTheStandIn() throws Exception {
		registerMerchant("13900001405");
		SettingMerchantActivity settings = Robolectric.buildActivity(SettingMerchantActivity.class).setup().get();
		settings.findViewById(R.id.rightb_txt).performClick();
		View nodisturb = page(settings, NodisturbFragment.class);
		nodisturb.findViewById(R.id.radio_open).performClick();
		assertEquals(View.VISIBLE, nodisturb.findViewById(R.id.timesetting_layout).getVisibility());
		pickTime(nodisturb.findViewById(R.id.starttime_txt), 22, 0);
		// The minute wheel is set by item index, not by value: index 1 reads back as 30 below,
		// while hour index 22 and 7 read back as 22 and 07.
		pickTime(nodisturb.findViewById(R.id.endtime_txt), 7, 1);
		assertEquals("22:00", ((TextView) nodisturb.findViewById(R.id.starttime_txt)).getText().toString());
		assertEquals("07:30", ((TextView) nodisturb.findViewById(R.id.endtime_txt)).getText().toString());
		ShadowToast.reset();
		nodisturb.findViewById(R.id.next_btn).performClick();
		JobRunner.waitFor(() -> ShadowToast.getLatestToast() != null);

		// Reading the settings back through the job checks what the backend stored rather than
		// what the page shows; the flag comes back as the integer 1.
		HashMap saved = JobRunner.run(new UserNodisturbStatusJob(), MapModel.class).getMap();
		assertEquals(1, saved.get("nodisturb_flag"));
		assertEquals("22:00", saved.get("nodisturb_time_start"));
		assertEquals("07:30", saved.get("nodisturb_time_end"));
	}

	/** Logs in and registers the user as a merchant through the app's own submit job. */
	private static void registerMerchant(String mobile) throws Exception {
		// Asserting OK makes a failed registration stop the test here instead of surfacing later
		// as a wrong label or toast.
		JobRunner.login(mobile);
		OrderSummary shop = new OrderSummary();
		shop.setOrderNo("上海");
		shop.setReceiverName("南京路2号");
		shop.setReceiverPhone("小店");
		shop.setReceiverAddress("王五");
		shop.setGoodsName(mobile);
		shop.setGoodsCount(1);
		shop.setPayStatus(1);
		shop.setPayTime("");
		shop.setFinishTime("upload/3/1-id.png");
		shop.setPriority(10);
		shop.setLevel(50);
		assertEquals("OK", JobRunner.run(new ShopInfoJob(shop), ShopInfoResultModel.class).getStatus());
	}

	/**
	 * Returns the root view of the first attached fragment of the given type, or fails the test
	 * with an AssertionError naming the type; the view is null if that fragment has not created
	 * its layout.
	 */
	private static View page(SettingMerchantActivity activity, Class<? extends Fragment> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/**
	 * Clicking the time text must open the wheel dialog, because the newest dialog is the one read
	 * back; both wheels are set by item index and then confirmed.
	 */
	private static void pickTime(View timeText, int hour, int minuteIndex) {
		timeText.performClick();
		Dialog wheels = ShadowDialog.getLatestDialog();
		((WheelView) wheels.findViewById(R.id.hour)).setCurrentItem(hour);
		((WheelView) wheels.findViewById(R.id.minute)).setCurrentItem(minuteIndex);
		wheels.findViewById(R.id.ok_btn).performClick();
	}

}
