/*
 * Opens DetailAddressActivity with the selected place and the activity's type. It only does so
 * once a place has been selected and its city matches the activity's city; in every other case it
 * shows a short toast instead.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

/**
 * Listener for move to address detail activity.
 */
class LocationToDetailClickListener implements View.OnClickListener {

	final SearchLocationActivity activity;

	LocationToDetailClickListener(SearchLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.selectedPlace == null) {
			Toast.makeText(activity, "\u672a\u83b7\u53d6\u5f53\u524d\u4f4d\u7f6e\u4fe1\u606f\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\u3002", Toast.LENGTH_SHORT).show();
		} else {
			Log.d("mapdebug", "city = " + activity.city + "   " + activity.selectedPlace.getCity());
			// The cities match when either is a prefix of the other, so "Shanghai" against
			// "Shanghai City" passes in either order, while "Shanghai" against "Beijing" fails.
			if (activity.city.startsWith(activity.selectedPlace.getCity()) || activity.selectedPlace.getCity().startsWith(activity.city)) {
				Intent intent = new Intent(activity, DetailAddressActivity.class);
				intent.putExtra("type", activity.type);
				intent.putExtra("addr", activity.selectedPlace);
				activity.startActivity(intent);
			} else {
				Toast.makeText(activity, "\u5b9a\u4f4d\u7684\u57ce\u5e02\u4e0e\u60a8\u9009\u62e9\u7684\u57ce\u5e02\u4e0d\u4e00\u81f4\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9\u57ce\u5e02\u3002", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
