/*
 * Drives paging of the collect-pay record list from pull-to-refresh gestures. Pulling down resets
 * the fragment's page field to 1 and then reloads. Pulling up leaves page as it is, stamps a
 * last-updated time and then reloads.
 */
package cn.ixrelin.module.fragment;

import android.text.format.DateUtils;

import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshBase;

class CollectPayRecordRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

	final CollectPayRecordFragment fragment;
	
	CollectPayRecordRefreshListener(CollectPayRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// The page must be reset before loadRecords runs, so that the reload starts from the first
		// page.
		fragment.page = 1;
		fragment.loadRecords();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// The label shows the current date and time with abbreviated names, and it is set before
		// the load starts.
		String label = DateUtils.formatDateTime(fragment.getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		fragment.loadRecords();
	}

}
