/*
 * Shows a ShareDialog filled with the order's share data; the OrderCancelDialogCallback created
 * here later queues the coupon job once the dialog reports a share result.
 */
package cn.ixrelin.module.activity;

import android.view.View;

import cn.ixrelin.common.widget.ShareDialog;

class OrderCancelDialogClickListener implements View.OnClickListener {
	final OrderDetailActivity activity;

	OrderCancelDialogClickListener(OrderDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		// 显示分享对话框
		ShareDialog dialog = new ShareDialog(activity);
		dialog.setShareData(activity.order.getShare(),
				new OrderCancelDialogCallback(this));
		dialog.show();
	}
}
