/*
 * Covers PoiSearchActivity's list of past senders and its location callback. The first test places
 * an order with a sender on the backend, opens step one of ordering, and taps the sender row to
 * get the search intent. It then checks the history coming from the backend, then from the local
 * database, and that picking a row fills step one. The second test passes an empty BDLocation to
 * the callback and taps the current-location row.
 */
package cn.ixrelin.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import com.baidu.location.BDLocation;

import cn.ixrelin.R;
import cn.ixrelin.model.ShipmentDetail;
import cn.ixrelin.module.fragment.TaskPlaceFragment;
import cn.ixrelin.module.fragment.TaskPlaceFragmentTest;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class PoiSearchActivityTest {

	@Test
	public void listsTheSendersOfPlacedOrdersAndHandsThePickedOneToStepOne() throws Exception {
		JobRunner.login("13800008002");
		Map<String, String> placed = new LinkedHashMap<String, String>();
		placed.put("fromAdddress", "西单大悦城");
		placed.put("fromDetailAdddress", "5层");
		placed.put("fromCity", "上海");
		placed.put("fromName", "王五");
		placed.put("fromMobile", "13900000005");
		placed.put("fromLatitude", "31.23");
		placed.put("fromLongitude", "121.47");
		JobRunner.backend().addOrder("13800008002", placed);
		ShanSongTabActivity main = TaskPlaceFragmentTest.openStepOne("上海", "310100");

		main.findViewById(R.id.ji_layout).performClick();
		Intent search = shadowOf(main).getNextStartedActivity();
		// The stand-in's latest senders come back and are kept in the database.
		PoiSearchActivity first = Robolectric.buildActivity(PoiSearchActivity.class, search).setup().get();
		// Polls up to 150 times at 100 ms, about 15 seconds, idling the main looper each time so
		// the reply's work on the UI thread runs.
		for (int i = 0; i < 150 && first.historyList.isEmpty(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("西单大悦城", ((ShipmentDetail) first.historyList.get(0)).getReceiverName());

		// Opened again, the list shows from the database before any reply.
		PoiSearchActivity again = Robolectric.buildActivity(PoiSearchActivity.class, search).setup().get();
		// There is no wait here: the row must already come from the database the first screen
		// filled.
		ListView history = again.listView;
		// Header and footer views are subtracted, so only history rows are counted.
		assertEquals(1, history.getAdapter().getCount() - history.getHeaderViewsCount() - history.getFooterViewsCount());
		history.performItemClick(null, history.getHeaderViewsCount(), 0);

		assertTrue(again.isFinishing());
		android.view.View one = main.findViewById(R.id.stepone_layout);
		assertEquals("西单大悦城", TaskPlaceFragmentTest.text(one, R.id.addr_ji));
		assertEquals("5层", TaskPlaceFragmentTest.text(one, R.id.addr_ji_detail));
		// The current order's pickupAddress, deliveryAddress and price fields carry the picked
		// sender's name, mobile and latitude.
		assertEquals("王五", TaskPlaceFragment.getCurrentOrder().pickupAddress);
		assertEquals("13900000005", TaskPlaceFragment.getCurrentOrder().deliveryAddress);
		assertEquals(31.23, TaskPlaceFragment.getCurrentOrder().price, 1e-9);
	}

	/** A located point that the geocoder gave no city for is reported as not located, with no crash. */
	@Test
	public void aLocationWithoutCityIsReportedAsNotLocated() {
		PoiSearchActivity search = Robolectric.buildActivity(PoiSearchActivity.class,
				new Intent().putExtra("city", "上海").putExtra("type", "01")).setup().get();
		// A new BDLocation has no city. The callback takes it, and the screen then reports that it
		// has no location.
		new PoiSearchLocationCallback(search).onLocation(new BDLocation());
		search.localLayout.performClick();
		assertEquals("未获取到当前位置信息。", JobRunner.toastText());
	}
}
