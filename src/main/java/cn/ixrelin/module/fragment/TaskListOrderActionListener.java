/*
 * Handles order actions from the task list. Accepting opens a ShareDialog with the order's share
 * data and routes the share result to TaskListOrderActionCallback. Rejecting opens
 * OrderDetailActivity for the order number with request code 100, so the fragment can recognise
 * that result.
 */
package cn.ixrelin.module.fragment;

import android.content.Intent;

import cn.ixrelin.common.business.order.model.Order;
import cn.ixrelin.common.business.share.listener.OrderActionListener;
import cn.ixrelin.common.widget.ShareDialog;
import cn.ixrelin.module.activity.OrderDetailActivity;

class TaskListOrderActionListener implements OrderActionListener {

	final TaskListFragment fragment;
	
TaskListOrderActionListener(TaskListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAccept(Order order) {
		ShareDialog shareDialog = new ShareDialog(fragment.getActivity());
		shareDialog.setShareData(order.getShare(), new TaskListOrderActionCallback(this));
		shareDialog.show();
	}

	@Override
	public void onReject(Order order) {

		// A null order opens nothing.
		if (order != null) {
			 
			 Intent intent = new Intent(fragment.getActivity(), OrderDetailActivity.class);
			 intent.putExtra("orderNumber", order.getOrderNumber());
			 fragment.startActivityForResult(intent, 100);
		 }
	}

}
