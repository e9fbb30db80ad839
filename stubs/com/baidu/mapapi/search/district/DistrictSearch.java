// Stand-in for the Baidu map SDK (which can't be had here): a city look-up answers, later on the
// main looper, with the city's centre from StandInPlaces.cityCenter (Geocoder's answer, else a
// point derived from the name, the same one the POI search uses). An empty name answers
// RESULT_NOT_FOUND.
package com.baidu.mapapi.search.district;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StandInPlaces;

public class DistrictSearch {
	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetDistricSearchResultListener listener;
	private boolean destroyed;

	private DistrictSearch() {
	}

	public static DistrictSearch newInstance() {
		return new DistrictSearch();
	}

	public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchDistrict(DistrictSearchOption option) {
		if (destroyed || option == null) {
			return false;
		}
		final String city = option.cityName;
		main.post(() -> {
			OnGetDistricSearchResultListener target = listener;
			if (target == null || destroyed) {
				return;
			}
			if (city == null || city.trim().isEmpty()) {
				target.onGetDistrictResult(new DistrictResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null));
			} else {
				target.onGetDistrictResult(new DistrictResult(SearchResult.ERRORNO.NO_ERROR,
						StandInPlaces.cityCenter(SDKInitializer.getContext(), city.trim())));
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
