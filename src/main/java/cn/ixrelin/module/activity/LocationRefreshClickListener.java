/*
 * Requests a new location fix from the shared LocationHelper and shows the loading view in place
 * of the fail view while the answer is pending.
 */
package cn.ixrelin.module.activity;

import android.view.View;

import cn.ixrelin.common.business.location.LocationHelper;

/**
 * Listener that requests the location again.
 */
class LocationRefreshClickListener implements View.OnClickListener {

	final SearchLocationActivity activity;

	LocationRefreshClickListener(SearchLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LocationHelper.getInstance().requestLocation();
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.failView.setVisibility(View.GONE);
	}
}
