/*
 * Opens SearchLocationActivity to pick a place, forwarding the type extra from PoiSearchActivity's
 * own intent and the currently selected city.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.view.View;

class PoiSearchLocationClickListener implements View.OnClickListener {
	final PoiSearchActivity activity;

	PoiSearchLocationClickListener(PoiSearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SearchLocationActivity.class);
		intent.putExtra("type", activity.getIntent().getStringExtra("type"));
		intent.putExtra("city", activity.city);
		activity.startActivity(intent);
	}
}
