/*
 * Handles a tap on a row of the location list. It makes that entry the selected place, highlights
 * it, and animates the map to its coordinates.
 */
package cn.ixrelin.module.activity;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;

import cn.ixrelin.model.AddressDetail;

class LocationItemClickListener implements AdapterView.OnItemClickListener {

	final SearchLocationActivity activity;

	LocationItemClickListener(SearchLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clearing firstLocate makes LocationMapStatusListener skip the reverse geocode when this
		// animation ends, so the list is not rebuilt around the point just picked.
		activity.firstLocate = false;
		activity.selectedPlace = (AddressDetail) activity.poiList.get(position);
		activity.adapter.setSelectedIndex(position);
		activity.adapter.notifyDataSetChanged();
		MapStatusUpdate u = MapStatusUpdateFactory
				.newLatLng(new LatLng(activity.selectedPlace.getLatitude(),
						activity.selectedPlace.getLongitude()));
		activity.baiduMap.animateMapStatus(u);
	}
}
