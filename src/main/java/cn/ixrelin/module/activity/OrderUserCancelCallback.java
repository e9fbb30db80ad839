/*
 * Two-choice callback whose first choice cancels the order with a fixed user-cancel reason text;
 * the second choice has an empty body.
 */
package cn.ixrelin.module.activity;

import cn.ixrelin.common.listener.ObjectPairListener;
import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.job.CancelTaskJob;

class OrderUserCancelCallback implements ObjectPairListener {
	final OrderDetailActivity activity;

	OrderUserCancelCallback(OrderDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onFirst(Object arg0, Object arg1) {
		// Unlike the other cancel paths, the CancelTaskJob here carries a reason string; the job
		// is queued before the activity's dialog is dismissed.
		activity.progressDialog = CommonUtils
				.showProgressDialog(activity, true, "", activity.progressDialog);
		activity.requestService.addJob(new CancelTaskJob(activity.order
				.getOrderNumber(), 0, "用户取消订单"));

		activity.dialog.dismiss();
	}

	@Override
	public void onSecond(Object arg0, Object arg1) {
		
	}
}
