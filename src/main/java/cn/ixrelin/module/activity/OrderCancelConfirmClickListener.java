/*
 * Confirms an order cancellation on OrderDetailActivity: shows the progress dialog, then queues a
 * CancelTaskJob for the current order with argument 0 and no reason text.
 */
package cn.ixrelin.module.activity;

import android.view.View;

import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.job.CancelTaskJob;

class OrderCancelConfirmClickListener implements View.OnClickListener {
	final OrderDetailActivity activity;

	OrderCancelConfirmClickListener(OrderDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The returned dialog replaces the activity's earlier progressDialog reference, keeping it
		// reachable from the activity.
		activity.progressDialog = CommonUtils
				.showProgressDialog(activity, true, "", activity.progressDialog);
		activity.requestService.addJob(new CancelTaskJob(activity.order
				.getOrderNumber(), 0, null));
	}
}
