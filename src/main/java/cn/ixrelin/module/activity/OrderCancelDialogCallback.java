/*
 * Share-dialog callback that ignores both the share flag and the share info, and in every case
 * queues a CouponActivityDetailJob for the order with an empty string and 3.
 */
package cn.ixrelin.module.activity;

import cn.ixrelin.common.business.share.listener.ShareCallback;
import cn.ixrelin.job.CouponActivityDetailJob;
import cn.ixrelin.model.ShareInfo;

class OrderCancelDialogCallback implements ShareCallback {
	final OrderCancelDialogClickListener owner;

	OrderCancelDialogCallback(OrderCancelDialogClickListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onShareResult(boolean share, ShareInfo shareInfo) {
		// The activity is reached through the owning listener, so the order number is read when
		// sharing reports back, not when the dialog opened.
		owner.activity.requestService.addJob(new CouponActivityDetailJob(owner.activity.order
				.getOrderNumber(), "", 3));
	}
}
