// Stand-in for the Baidu map SDK (which can't be had here): the address of a point and places
// near it.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
	/**
	 * Only city, district, street and street number here; the SDK's component also carries the
	 * province, among others.
	 */
	public static class AddressComponent {
		public String city;
		public String district;
		public String street;
		public String streetNumber;
	}

	private final LatLng location;
	private final String address;
	private final AddressComponent addressDetail;
	private final List<PoiInfo> poiList;

	ReverseGeoCodeResult(ERRORNO error, LatLng location, String address, AddressComponent addressDetail,
			List<PoiInfo> poiList) {
		this.error = error;
		this.location = location;
		this.address = address;
		this.addressDetail = addressDetail;
		this.poiList = poiList;
	}

	public LatLng getLocation() {
		return location;
	}

	public String getAddress() {
		return address;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	public List<PoiInfo> getPoiList() {
		return poiList;
	}
}
