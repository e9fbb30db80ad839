/*
 * Checks that LocationHelper answers from the fix Android's LocationManager already holds. A GPS
 * fix is set on the shadowed manager, and a request is made with a callback that stores what it
 * receives. After the main looper runs, the callback's latitude and the longitude saved in
 * PersonalPreference must both match that fix.
 */
package cn.ixrelin.common.business.location;

import static org.junit.Assert.assertEquals;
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

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {

	/** The fix that Android holds comes back through LocationCallback and is saved. */
	@Test
	public void requestAnswersWithTheHeldLocationAndSavesIt() {
		Context context = RuntimeEnvironment.getApplication();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.915);
		fix.setLongitude(116.404);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		// Gives the method reference located::set somewhere to write the BDLocation the callback
		// receives.
		AtomicReference<BDLocation> located = new AtomicReference<BDLocation>();
		LocationHelper.getInstance().setCallback(located::set).requestLocation();
		// The answer is delivered through the main looper, so it has to be run before the
		// assertions read it.
		shadowOf(Looper.getMainLooper()).idle();

		// Latitude is checked on the callback result and longitude on the saved copy, so both ways
		// out are covered, each within 1e-9.
		assertEquals(39.915, located.get().getLatitude(), 1e-9);
		AddressDetail saved = PersonalPreference.getInstance(context).getLocation();
		assertEquals(116.404, saved.getLongitude(), 1e-9);
	}
}
