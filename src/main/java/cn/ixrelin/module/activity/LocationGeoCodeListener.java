/*
 * Turns a reverse-geocode result from the Baidu map search into the candidate addresses that
 * SearchLocationActivity lists. On success it replaces the activity's poiList with the resolved
 * address first, followed by one entry per nearby POI. It then makes entry 0 the selected place
 * and refreshes the adapter and list. On failure it swaps the loading view for the fail view.
 * Forward geocode results are ignored.
 */
package cn.ixrelin.module.activity;

import android.util.Log;
import android.view.View;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import cn.ixrelin.model.AddressDetail;

import java.util.ArrayList;
import java.util.List;

class LocationGeoCodeListener implements OnGetGeoCoderResultListener {
	final SearchLocationActivity activity;

	LocationGeoCodeListener(SearchLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		Log.d("mapdebug", "onGetReverseGeoCodeResult");
		// A null result or any error code ends here with the fail view shown, leaving poiList and
		// selectedPlace as they were.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			activity.loadingView.setVisibility(View.GONE);
			activity.failView.setVisibility(View.VISIBLE);
			return;
		}
		// A fresh list is built on every result, so entries from an earlier map position never
		// accumulate; the resolved address itself becomes entry 0.
		activity.poiList = new ArrayList<AddressDetail>();
		activity.selectedPlace = new AddressDetail();
		activity.selectedPlace.setCity(result.getAddressDetail().city);
		activity.selectedPlace.setDetail(result.getAddress());
		// For the main entry the street is stored as the district, whereas the POI entries below
		// store their address there.
		activity.selectedPlace.setDistrict(result.getAddressDetail().street);
		activity.selectedPlace.setLongitude(result.getLocation().longitude);
		activity.selectedPlace.setLatitude(result.getLocation().latitude);
		activity.selectedPlace.setType(1);
		activity.poiList.add(activity.selectedPlace);

		Log.d("mapdebug",
				"addr = " + result.getAddress() + "  "
						+ result.getAddressDetail().street + "  "
						+ result.getAddressDetail().streetNumber);

		List<PoiInfo> poiList = result.getPoiList();
		if (poiList != null) {
			// Every POI entry takes the city of the reverse-geocoded point rather than a city of
			// its own.
			for (PoiInfo poiInfo : poiList) {
				AddressDetail info = new AddressDetail();
				info.setCity(result.getAddressDetail().city);
				info.setDetail(poiInfo.name);
				info.setLongitude(poiInfo.location.longitude);
				info.setDistrict(poiInfo.address);
				info.setLatitude(poiInfo.location.latitude);
				info.setType(1);
				activity.poiList.add(info);
				Log.d("mapdebug", poiInfo.city + "   " + "addr = " + poiInfo.address + "  " + poiInfo.name);
			}
		}

		// Index 0 is both highlighted and scrolled to, so the list agrees with selectedPlace,
		// which was set to entry 0 above.
		activity.adapter.setPois(activity.poiList);
		activity.adapter.setSelectedIndex(0);
		activity.adapter.notifyDataSetChanged();
		activity.listView.setSelection(0);
		activity.loadingView.setVisibility(View.GONE);
		activity.failView.setVisibility(View.GONE);
	}
}
