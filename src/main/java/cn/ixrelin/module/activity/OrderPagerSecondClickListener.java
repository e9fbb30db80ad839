/*
 * Moves OrderDetailActivity's view pager to page 1, the second page, whenever the attached view is
 * clicked.
 */
package cn.ixrelin.module.activity;

import android.view.View;

class OrderPagerSecondClickListener implements View.OnClickListener {
	final OrderDetailActivity activity;

	OrderPagerSecondClickListener(OrderDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.viewPager.setCurrentItem(1);
	}
}
