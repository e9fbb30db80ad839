// Stand-in for the Baidu map SDK (which can't be had here): reverse geocoding answers, later on
// the main looper, with what Android's Geocoder knows of the point when it is present (city,
// district, street, number, address line), else an address that is the coordinates written out
// and null parts; and with a few nearby places, 100-500 m around the point, each named by its
// own coordinates. A request without a point answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {
	/** How many nearby places a reverse geocode lists. */
	private static final int NEARBY = 5;

	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;
	private boolean destroyed;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (destroyed || option == null) {
			return false;
		}
		final LatLng point = option.location;
		main.post(() -> {
			OnGetGeoCoderResultListener target = listener;
			if (target != null && !destroyed) {
				target.onGetReverseGeoCodeResult(reverse(point));
			}
		});
		return true;
	}

	private static ReverseGeoCodeResult reverse(LatLng point) {
		if (point == null) {
			return new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null, null, null);
		}
		ReverseGeoCodeResult.AddressComponent parts = new ReverseGeoCodeResult.AddressComponent();
		String address = StandInPlaces.label(point);
		Address known = StandInPlaces.lookUp(SDKInitializer.getContext(), point);
		if (known != null) {
			parts.city = known.getLocality();
			parts.district = known.getSubLocality();
			parts.street = known.getThoroughfare();
			parts.streetNumber = known.getSubThoroughfare();
			if (known.getMaxAddressLineIndex() >= 0 && known.getAddressLine(0) != null) {
				address = known.getAddressLine(0);
			}
		}
		List<PoiInfo> nearby = new ArrayList<>();
		for (int i = 0; i < NEARBY; i++) {
			PoiInfo info = new PoiInfo();
			info.location = StandInPlaces.offset(point, i * 72, 100.0 * (i + 1));
			info.name = StandInPlaces.label(info.location);
			info.address = address;
			info.city = parts.city;
			nearby.add(info);
		}
		return new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, point, address, parts, nearby);
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
