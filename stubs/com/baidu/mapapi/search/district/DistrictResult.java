// Stand-in for the Baidu map SDK (which can't be had here): the centre of the city looked up.
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class DistrictResult extends SearchResult {
	private final LatLng centerPt;

	DistrictResult(ERRORNO error, LatLng centerPt) {
		this.error = error;
		this.centerPt = centerPt;
	}

	public LatLng getCenterPt() {
		return centerPt;
	}
}
