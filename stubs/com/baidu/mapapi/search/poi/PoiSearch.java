// Stand-in for the Baidu map SDK (which can't be had here): a city search for keyword K answers,
// later on the main looper, with a few places named from K ("K", "K(2)", ...) in that city,
// spread a few hundred metres apart around the city's centre (see StandInPlaces.cityCenter).
// An empty keyword or city, or a page past the last, answers RESULT_NOT_FOUND.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	/** How many places one keyword finds in all. */
	private static final int FOUND = 5;

	private final Handler main = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;
	private boolean destroyed;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		if (destroyed || option == null) {
			return false;
		}
		final String city = option.city;
		final String keyword = option.keyword;
		final int page = Math.max(0, option.pageNum);
		final int capacity = option.pageCapacity > 0 ? option.pageCapacity : 10;
		main.post(() -> {
			OnGetPoiSearchResultListener target = listener;
			if (target != null && !destroyed) {
				target.onGetPoiResult(search(city, keyword, page, capacity));
			}
		});
		return true;
	}

	private static PoiResult search(String city, String keyword, int page, int capacity) {
		List<PoiInfo> found = new ArrayList<>();
		if (city == null || city.trim().isEmpty() || keyword == null || keyword.trim().isEmpty()) {
			return new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, found);
		}
		String name = keyword.trim();
		LatLng center = StandInPlaces.cityCenter(SDKInitializer.getContext(), city);
		int firstBearing = Math.floorMod(name.hashCode(), 360);
		for (int i = page * capacity; i < FOUND && i < (page + 1) * capacity; i++) {
			PoiInfo info = new PoiInfo();
			info.name = i == 0 ? name : name + "(" + (i + 1) + ")";
			info.city = city;
			info.location = StandInPlaces.offset(center, firstBearing + i * 72, 400.0 * (i + 1));
			info.address = city + " " + StandInPlaces.label(info.location);
			found.add(info);
		}
		return new PoiResult(found.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR, found);
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
