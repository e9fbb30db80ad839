/*
 * Opens the route map from step two of the order flow after choosing the two addresses through
 * TaskPlaceFragmentTest's helpers. It then checks the markers and centre that LocalMapActivity
 * draws, and that a route result of null leaves them in place. The values compared come from the
 * order that TaskPlaceFragment holds as current.
 */
package cn.ixrelin.module.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ixrelin.R;
import cn.ixrelin.common.model.Order;
import cn.ixrelin.module.fragment.TaskPlaceFragment;
import cn.ixrelin.module.fragment.TaskPlaceFragmentTest;

@RunWith(RobolectricTestRunner.class)
public class LocalMapActivityTest {

	@Test
	public void showsTheRouteBetweenTheOrdersTwoPoints() throws Exception {
		ShanSongTabActivity main = TaskPlaceFragmentTest.openStepOne("北京", "110100");
		TaskPlaceFragmentTest.chooseAddress(main, R.id.ji_layout, "西直门", "");
		TaskPlaceFragmentTest.chooseAddress(main, R.id.shou_layout, "国贸", "");
		// The current order is read before the map opens, because the markers and centre are
		// compared with its fields.
		Order order = TaskPlaceFragment.getCurrentOrder();

		main.findViewById(R.id.steptwo_layout).findViewById(R.id.right_layout).performClick();
		LocalMapActivity map = Robolectric.buildActivity(LocalMapActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// Idling runs the route drawing posted to the main looper before the overlays are counted.
		shadowOf(Looper.getMainLooper()).idle();

		// The planned route's two ends are marked and the map centres between them.
		BaiduMap shown = ((MapView) map.findViewById(R.id.map)).getMap();
		assertEquals(2, shown.getOverlays().size());
		LatLng start = ((Marker) shown.getOverlays().get(0)).getPosition();
		LatLng end = ((Marker) shown.getOverlays().get(1)).getPosition();
		// Coordinates are doubles, so each comparison allows a 1e-9 tolerance.
		assertEquals(order.price, start.latitude, 1e-9);
		assertEquals(order.longitude, end.longitude, 1e-9);
		assertEquals((order.price + order.latitude) / 2, shown.getMapStatus().target.latitude, 1e-9);

		// A search that answers with no result leaves the route shown.
		new LocalMapRouteListener(map).onGetDrivingRouteResult(null);
		assertEquals(2, shown.getOverlays().size());
	}
}
