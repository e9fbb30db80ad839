/*
 * Turns the tapped history entry into an AddressDetail and posts it, together with the activity's
 * type, as a TokenModel on the default EventBus. It then closes the search page.
 */
package cn.ixrelin.module.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.ixrelin.net.event.TokenModel;
import cn.ixrelin.model.AddressDetail;
import cn.ixrelin.model.ShipmentDetail;
import de.greenrobot.event.EventBus;

/**
 * Listener for POI search result item click.
 */
class PoiResultClickListener implements AdapterView.OnItemClickListener {

	final PoiSearchActivity activity;

	PoiResultClickListener(PoiSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// ListView positions include header views, so the header count is subtracted to get the
		// history index. Taps on headers (negative index) or past the list end are ignored. With
		// one header, position 3 maps to history item 2.
		if (activity.historyList != null
				&& position - activity.listView.getHeaderViewsCount() < activity.historyList
						.size()
				&& position - activity.listView.getHeaderViewsCount() >= 0) {
			ShipmentDetail poi = (ShipmentDetail) activity.historyList
					.get(position - activity.listView.getHeaderViewsCount());
			AddressDetail addr = new AddressDetail();
			addr.setCity(poi.getSenderAddress());
			addr.setDetail(poi.getReceiverName());
			addr.setContactName(poi.getSenderName());
			addr.setLongitude(poi.getWeight());
			addr.setLatitude(poi.getVolume());
			// The type is 0 here, while the entries built from geocoding in the location screen
			// use 1.
			addr.setType(0);
			addr.setLabel(poi.getReceiverPhone());

			addr.setContactPhone(poi.getSenderPhone());
			EventBus.getDefault().post(new TokenModel(addr, activity.type));
			activity.finish();
		}
	}
}
