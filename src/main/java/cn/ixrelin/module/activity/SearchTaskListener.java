/*
 * Handles order actions for SearchTaskActivity. Accepting shows a ShareDialog with the order's
 * share data. Rejecting a non-null order opens OrderDetailActivity for its number with request
 * code 100, so the activity receives the result.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;

import cn.ixrelin.common.business.share.listener.OrderActionListener;
import cn.ixrelin.common.business.order.model.Order;
import cn.ixrelin.common.widget.ShareDialog;

class SearchTaskListener implements OrderActionListener {

	final SearchTaskActivity activity;

	SearchTaskListener(SearchTaskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAccept(Order order) {
		ShareDialog dialog = new ShareDialog(activity);
		dialog.setShareData(order.getShare(), new ResultSubmitListener(this));
		dialog.show();
	}

	@Override
	public void onReject(Order order) {
		if (order != null) {
			Intent intent = new Intent(activity, OrderDetailActivity.class);
			intent.putExtra("orderNumber", order.getOrderNumber());
			activity.startActivityForResult(intent, 100);
		}
	}
}
