/*
 * Share result callback for a task order. After a successful share, and only while the fragment is
 * still attached, it queues a CouponActivityDetailJob built from the shared title, a fixed code
 * and the fragment's request type.
 */
package cn.ixrelin.module.fragment;

import cn.ixrelin.common.business.share.listener.ShareCallback;
import cn.ixrelin.job.CouponActivityDetailJob;
import cn.ixrelin.model.ShareInfo;

class TaskListOrderActionCallback implements ShareCallback {

	final TaskListOrderActionListener owner; 

	TaskListOrderActionCallback(TaskListOrderActionListener owner) {
		this.owner = owner;
	}

	@Override
	public void onShareResult(boolean success, ShareInfo info) {
		// Checking getActivity skips the job once the fragment has been detached from its
		// activity.
		if (success && owner.fragment.getActivity() != null) {
			owner.fragment.requestExecutor.addJob(new CouponActivityDetailJob(
					info.getTitle(), "15020601", owner.fragment.getRequestType()));
		}
	}

}
