package cn.ixrelin.common.business.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import cn.ixrelin.common.util.PersonalPreference;
import cn.ixrelin.model.AddressDetail;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

	/** The fix that Android holds comes back through LocationCallback, is saved, and geocodes. */
	@Test
	public void requestAnswersWithTheHeldLocationAndTheGeocoderGivesItsAddress() {
		Context context = RuntimeEnvironment.getApplication();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.915);
		fix.setLongitude(116.404);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		AtomicReference<BDLocation> located = new AtomicReference<BDLocation>();
		LocationHelper.getInstance().setCallback(located::set).requestLocation();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(39.915, located.get().getLatitude(), 1e-9);
		AddressDetail saved = PersonalPreference.getInstance(context).getLocation();
		assertEquals(116.404, saved.getLongitude(), 1e-9);

		AtomicReference<ReverseGeoCodeResult> address = new AtomicReference<ReverseGeoCodeResult>();
		GeoCoder geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				address.set(result);
			}
		});
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(
				new LatLng(located.get().getLatitude(), located.get().getLongitude())));
		shadowOf(Looper.getMainLooper()).idle();

		assertNotNull(address.get().getAddress());
		assertEquals(39.915, address.get().getLocation().latitude, 1e-9);
	}
}
