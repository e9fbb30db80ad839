/*
 * Stores each location fix in PoiSearchActivity as currentLocation and shows its address text;
 * PoiSearchConfirmClickListener later reads that field.
 */
package cn.ixrelin.module.activity;

import com.baidu.location.BDLocation;

import cn.ixrelin.common.business.location.LocationCallback;
import cn.ixrelin.model.AddressDetail;

class PoiSearchLocationCallback implements LocationCallback {
	final PoiSearchActivity activity;

	PoiSearchLocationCallback(PoiSearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onLocation(BDLocation location) {
		// Without a fix both the text and currentLocation are cleared, so an older address cannot
		// be confirmed.
		if (null == location) {
			activity.localText.setText("");
			activity.currentLocation = null;
		} else {
			// A new AddressDetail is built each time; its detail is district, street and street
			// number joined with no separator, the same text shown on screen.
			activity.currentLocation = new AddressDetail();
			activity.currentLocation.setDetail(location.getDistrict() + location.getStreet() + location.getStreetNumber());
			activity.currentLocation.setLatitude(location.getLatitude());
			activity.currentLocation.setLongitude(location.getLongitude());
			activity.currentLocation.setCity(location.getCity());
		    activity.localText.setText(location.getDistrict() + location.getStreet() + location.getStreetNumber());
		}
	}
}
