// Stand-in for the Baidu location SDK (which can't be had here): start() and requestLocation()
// report once, later on the main looper, to the registered listeners the last known location
// that Android's LocationManager holds for the GPS and/or network provider (the newer one, as
// the option allows), with the address parts from Android's Geocoder when it answers. With no
// fix the report has type TypeCriteriaException. Reports asked for while one is pending merge.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private boolean pending;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void setLocOption(LocationClientOption option) {
		if (option != null) {
			this.option = option;
		}
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (!started) {
			started = true;
			schedule();
		}
	}

	public void stop() {
		started = false;
	}

	/** 0 when a report is on its way, 1 when the client is not started (as in the real SDK). */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		schedule();
		return 0;
	}

	private void schedule() {
		if (pending) {
			return;
		}
		pending = true;
		main.post(() -> {
			pending = false;
			if (!started) {
				return;
			}
			BDLocation location = locate();
			for (BDLocationListener listener : new ArrayList<>(listeners)) {
				listener.onReceiveLocation(location);
			}
		});
	}

	private BDLocation locate() {
		BDLocation result = new BDLocation();
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return result;
		}
		boolean gps = option.openGps && option.mode != LocationClientOption.LocationMode.Battery_Saving;
		boolean network = option.mode != LocationClientOption.LocationMode.Device_Sensors;
		Location fromGps = gps ? lastKnown(manager, LocationManager.GPS_PROVIDER) : null;
		Location fromNetwork = network ? lastKnown(manager, LocationManager.NETWORK_PROVIDER) : null;
		Location fix = fromGps;
		if (fix == null || (fromNetwork != null && fromNetwork.getTime() > fix.getTime())) {
			fix = fromNetwork;
		}
		if (fix == null) {
			return result;
		}
		result.setLocType(fix == fromGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
		result.setLatitude(fix.getLatitude());
		result.setLongitude(fix.getLongitude());
		result.setRadius(fix.hasAccuracy() ? fix.getAccuracy() : 0f);
		if (option.needAddress) {
			Address known = StandInPlaces.lookUp(context, new LatLng(fix.getLatitude(), fix.getLongitude()));
			if (known != null) {
				result.city = known.getLocality();
				result.district = known.getSubLocality();
				result.street = known.getThoroughfare();
				result.streetNumber = known.getSubThoroughfare();
			}
		}
		return result;
	}

	private static Location lastKnown(LocationManager manager, String provider) {
		try {
			return manager.getLastKnownLocation(provider);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
