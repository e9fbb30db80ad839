package cn.ixrelin.module.activity;

import android.view.View;

/**
 * Calls CouponstatisListActivity.loadData on each click, so the coupon list is requested again.
 */
class CouponStatisReloadListener implements View.OnClickListener {
    final CouponstatisListActivity activity;

    CouponStatisReloadListener(CouponstatisListActivity couponstatisListActivity) {
        this.activity = couponstatisListActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.loadData();
    }
}
