/*
 * Moves OrderDetailActivity's view pager to page 0, the first page, whenever the attached view is
 * clicked.
 */
package cn.ixrelin.module.activity;

import android.view.View;

class OrderPagerFirstClickListener implements View.OnClickListener {
	final OrderDetailActivity activity;

	OrderPagerFirstClickListener(OrderDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(0);
	}
}
