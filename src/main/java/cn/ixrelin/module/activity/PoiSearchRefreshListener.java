/*
 * Pull-to-refresh handler for the POI search screen: it stamps the refresh header with the current
 * time, then asks PoiSearchActivity to reload history addresses.
 */
package cn.ixrelin.module.activity;

import android.text.format.DateUtils;

import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshBase;

class PoiSearchRefreshListener implements
		PullToRefreshBase.OnRefreshListener {
	final PoiSearchActivity activity;

	PoiSearchRefreshListener(PoiSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Update the LastUpdatedLabel
		String label = DateUtils.formatDateTime(activity,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// The abbreviated date and time label is set before the request starts, so the header
		// shows when this pull began.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		activity.requestHistoryAddresses();
	}
}
