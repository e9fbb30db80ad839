/*
 * Clear button for the POI search box: each click empties PoiSearchActivity's search text field.
 */
package cn.ixrelin.module.activity;

import android.view.View;

class PoiSearchClearClickListener implements View.OnClickListener {
	final PoiSearchActivity activity;

	PoiSearchClearClickListener(PoiSearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.searchText.setText("");
	}
}
