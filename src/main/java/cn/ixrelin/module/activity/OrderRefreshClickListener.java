/*
 * Refresh control on the order detail screen; each click reloads the order through
 * OrderDetailActivity.loadOrder.
 */
package cn.ixrelin.module.activity;

import android.view.View;

class OrderRefreshClickListener implements View.OnClickListener {
	final OrderDetailActivity activity;

	OrderRefreshClickListener(OrderDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.loadOrder();
	}
}
