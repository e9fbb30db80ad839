/*
 * Implements the full OnPageChangeListener, but only page selection does anything: the index goes
 * to SettingMerchantActivity.updateTabColor. The empty scroll callbacks mean no colour changes
 * while dragging.
 */
package cn.ixrelin.module.activity;

import android.support.v4.view.ViewPager;

/**
 * Colours the tab label of the page that is shown.
 */
class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	final SettingMerchantActivity activity;

	TabPageChangeListener(SettingMerchantActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.updateTabColor(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
