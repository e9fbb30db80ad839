/*
 * Passes 4 to OrderDetailActivity.showCancelDialog on each click; the activity decides what that
 * value selects.
 */
package cn.ixrelin.module.activity;

import android.view.View;

class OrderStatusFourClickListener implements View.OnClickListener {
	final OrderDetailActivity activity;

	OrderStatusFourClickListener(OrderDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.showCancelDialog(4);
	}
}
