/*
 * Retry button handler that calls loadNextPage, so the load uses the fragment's current pageIndex.
 */
package cn.ixrelin.module.fragment;

import android.view.View;

class TaskListRetryClickListener implements View.OnClickListener {

	final TaskListFragment fragment;
	
TaskListRetryClickListener(TaskListFragment fragment) {
	this.fragment = fragment;
}

	@Override
	public void onClick(View v) {
		fragment.loadNextPage();
	}

}
