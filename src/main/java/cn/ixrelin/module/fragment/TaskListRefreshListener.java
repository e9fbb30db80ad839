/*
 * Pull-to-refresh paging for the task list. Pulling down sets pageIndex to 0 and then loads.
 * Pulling up stamps the last-updated time and loads using the current pageIndex, which lives in
 * the fragment and is read by loadNextPage.
 */
package cn.ixrelin.module.fragment;

import android.text.format.DateUtils;

import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshBase;

class TaskListRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

	final TaskListFragment fragment;

	TaskListRefreshListener(TaskListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Task list pages are counted from 0, unlike the collect-pay list, which restarts at 1.
		fragment.pageIndex = 0;
		fragment.loadNextPage();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		String label = DateUtils.formatDateTime(fragment.getActivity(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		fragment.loadNextPage();
	}

}
