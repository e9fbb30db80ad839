/*
 * Drives place picking end to end under Robolectric: a GPS fix is planted in the shadow
 * LocationManager, the ordering screen's step one is opened, and clicks lead through
 * PoiSearchActivity into SearchLocationActivity, each built from the intent the screen before it
 * started. After the main looper idles, the map screen must have hidden its loading view, selected
 * a point at the fix's latitude and listed six rows, and a click on row 2 must select that row's
 * AddressDetail and move the map target to it.
 */
package cn.ixrelin.module.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import cn.ixrelin.R;
import cn.ixrelin.common.business.location.LocationHelper;
import cn.ixrelin.model.AddressDetail;
import cn.ixrelin.module.fragment.TaskPlaceFragmentTest;
import cn.ixrelin.testing.JobRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchLocationActivityTest {

	@Test
	public void centresOnTheDeviceAndListsThePlacesReverseGeocodedThere() throws Exception {
		// LocationHelper is a process-wide singleton bound to the context it was first made in.
		Field helper = LocationHelper.class.getDeclaredField("instance");
		helper.setAccessible(true);
		// Clearing the static field makes the next LocationHelper be built against this test's
		// context, so it sees the fix planted below.
		helper.set(null, null);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.915);
		fix.setLongitude(116.404);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) JobRunner.context().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		ShanSongTabActivity main = TaskPlaceFragmentTest.openStepOne("北京", "110100");
		main.findViewById(R.id.shou_layout).performClick();
		PoiSearchActivity search = Robolectric.buildActivity(PoiSearchActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();

		search.findViewById(R.id.map_layout).performClick();
		SearchLocationActivity map = Robolectric.buildActivity(SearchLocationActivity.class,
				shadowOf(search).getNextStartedActivity()).setup().get();
		// Idling the main looper runs the posted location and geocoding callbacks before the
		// assertions read the screen.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(View.GONE, map.loadingView.getVisibility());
		assertEquals(39.915, map.selectedPlace.getLatitude(), 1e-9);
		ListView places = (ListView) map.findViewById(R.id.listview);
		// The point itself, then the places the reverse geocoder found around it.
		assertEquals(6, places.getAdapter().getCount());
		// Picking a nearby place moves the map there without geocoding it again.
		places.performItemClick(null, 2, 0);
		shadowOf(Looper.getMainLooper()).idle();
		AddressDetail picked = (AddressDetail) map.poiList.get(2);
		assertEquals(picked, map.selectedPlace);
		assertEquals(picked.getLatitude(), map.baiduMap.getMapStatus().target.latitude, 1e-9);
	}
}
