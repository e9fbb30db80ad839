/*
 * Opens DetailAddressActivity for the tapped search result, forwarding the type extra from
 * PoiSearchActivity's own intent along with the chosen address.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ixrelin.model.AddressDetail;

class PoiSearchItemClickListener implements AdapterView.OnItemClickListener {
	final PoiSearchActivity activity;

	PoiSearchItemClickListener(PoiSearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// List positions count header rows, so the header count is subtracted to index
		// searchResults; e.g. with one header, position 3 maps to result 2, while position 0 gives
		// -1 and the tap is ignored.
		if (arg2-activity.mapList.getHeaderViewsCount() >= activity.searchResults.size() || arg2-activity.mapList.getHeaderViewsCount() < 0) {
			return;
		}
		AddressDetail addr = (AddressDetail) activity.searchResults.get(arg2-activity.mapList.getHeaderViewsCount());
		Intent intent = new Intent(activity, DetailAddressActivity.class);
		intent.putExtra("type", activity.getIntent().getStringExtra("type"));
		intent.putExtra("addr", addr);
		activity.startActivity(intent);
	}
}
