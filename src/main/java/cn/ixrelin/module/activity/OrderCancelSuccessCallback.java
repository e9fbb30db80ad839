/*
 * Two-choice callback for OrderDetailActivity's dialog: the first choice cancels the order, the
 * second has an empty body and changes nothing.
 */
package cn.ixrelin.module.activity;

import cn.ixrelin.common.listener.ObjectPairListener;
import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.job.CancelTaskJob;

class OrderCancelSuccessCallback implements ObjectPairListener {
	final OrderDetailActivity activity;

	OrderCancelSuccessCallback(OrderDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onFirst(Object arg0, Object arg1) {
		// Steps run in order: progress dialog shown, CancelTaskJob queued with argument 0 and no
		// reason text, then the activity's choice dialog dismissed.
		activity.progressDialog = CommonUtils
				.showProgressDialog(activity, true, "", activity.progressDialog);
		activity.requestService.addJob(new CancelTaskJob(activity.order
				.getOrderNumber(), 0, null));

		activity.dialog.dismiss();
	}

	@Override
	public void onSecond(Object arg0, Object arg1) {
		
	}
}
