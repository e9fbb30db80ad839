/*
 * Click handler for the bottom dialog that OrderDragTouchListener opens on a tap.
 */
package cn.ixrelin.module.activity;

import android.view.View;

import cn.ixrelin.AppUtils;
import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.job.OrderDetailJob2;
import cn.ixrelin.module.fragment.TaskPlaceFragment;

class OrderDragTapListener implements View.OnClickListener {
	final OrderDragTouchListener owner;

	OrderDragTapListener(OrderDragTouchListener owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// With dialogShown set it reloads through getData; otherwise it shows the progress dialog
		// and queues an OrderDetailJob2 for TaskPlaceFragment's current order createTime, with 3,
		// on the app HTTP client instead of the activity's requestService.
		if (owner.activity.dialogShown) {
			owner.activity.getData();
		} else {
			owner.activity.progressDialog = CommonUtils.showProgressDialog(owner.activity, true,
					"", owner.activity.progressDialog);
			AppUtils.getHttpClient(owner.activity).addJob(
					new OrderDetailJob2(TaskPlaceFragment.getCurrentOrder().createTime,
							3));
		}
	}
}
