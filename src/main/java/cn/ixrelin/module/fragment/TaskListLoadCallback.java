/*
 * Both outcomes of this callback set the static TaskListFragment.firstTipShown flag to true.
 * Because the flag is static, either result marks the first tip as shown for every fragment
 * instance.
 */
package cn.ixrelin.module.fragment;

import cn.ixrelin.common.listener.ObjectPairListener;

class TaskListLoadCallback implements ObjectPairListener {

	final TaskListFragment fragment;
	
TaskListLoadCallback(TaskListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFirst(Object result, Object sender) {
		TaskListFragment.firstTipShown = true;
	}

	@Override
	public void onSecond(Object result, Object sender) {
		TaskListFragment.firstTipShown = true;
	}

}
