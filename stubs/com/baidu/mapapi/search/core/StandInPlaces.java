// Stand-in helper for the Baidu map/location SDK (which can't be had here; not part of the real
// SDK): what the search and location stand-ins compute places from. Android's Geocoder is asked
// when it is present; otherwise a city's centre is derived from its name and an address is the
// coordinates written out.
package com.baidu.mapapi.search.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.baidu.mapapi.model.LatLng;

import java.util.List;
import java.util.Locale;

public final class StandInPlaces {
	private static final double EARTH_RADIUS = 6371008.8;

	private StandInPlaces() {
	}

	/** What Android's Geocoder knows of a point, or null when it is absent or has no answer. */
	public static Address lookUp(Context context, LatLng point) {
		if (context == null || point == null || !Geocoder.isPresent()) {
			return null;
		}
		try {
			List<Address> found = new Geocoder(context, Locale.getDefault())
					.getFromLocation(point.latitude, point.longitude, 1);
			return found == null || found.isEmpty() ? null : found.get(0);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The centre of a city: Geocoder's answer for the name when it has one, else a point derived
	 * from the name itself (the same name always gives the same point, inside 18..53 N, 73..135 E).
	 */
	public static LatLng cityCenter(Context context, String city) {
		if (context != null && Geocoder.isPresent()) {
			try {
				List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocationName(city, 1);
				if (found != null && !found.isEmpty() && found.get(0).hasLatitude() && found.get(0).hasLongitude()) {
					return new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude());
				}
			} catch (Exception e) {
				// fall through to the derived point
			}
		}
		int hash = city.hashCode();
		int other = new StringBuilder(city).reverse().toString().hashCode() * 31 + city.length();
		return new LatLng(18 + Math.floorMod(hash, 35000) / 1000.0, 73 + Math.floorMod(other, 62000) / 1000.0);
	}

	/** The point the given number of metres away along a bearing in degrees from north. */
	public static LatLng offset(LatLng from, double bearingDegrees, double metres) {
		double bearing = Math.toRadians(bearingDegrees);
		double dLat = metres * Math.cos(bearing) / EARTH_RADIUS;
		double dLng = metres * Math.sin(bearing) / (EARTH_RADIUS * Math.cos(Math.toRadians(from.latitude)));
		return new LatLng(from.latitude + Math.toDegrees(dLat), from.longitude + Math.toDegrees(dLng));
	}

	/** The coordinates written out, e.g. "N39.91500,E116.40400". */
	public static String label(LatLng point) {
		return String.format(Locale.ROOT, "%s%.5f,%s%.5f",
				point.latitude >= 0 ? "N" : "S", Math.abs(point.latitude),
				point.longitude >= 0 ? "E" : "W", Math.abs(point.longitude));
	}
}
