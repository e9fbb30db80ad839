/*
 * Extends SimpleOnPageChangeListener, so only page selection is handled: the selected index goes
 * to OrderDetailActivity.updateTabTextColors.
 */
package cn.ixrelin.module.activity;

import android.support.v4.view.ViewPager;

/**
 * 翻页时高亮对应的标签
 */
class OrderPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	final OrderDetailActivity activity;

	OrderPageChangeListener(OrderDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.updateTabTextColors(position);
	}
}
