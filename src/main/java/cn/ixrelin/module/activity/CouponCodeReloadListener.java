/*
 * Calls CouponCodeActivity.loadCoupons on each click, so the coupon list is requested again.
 */
package cn.ixrelin.module.activity;

import android.view.View;

class CouponCodeReloadListener implements View.OnClickListener {
    final CouponCodeActivity activity;

    CouponCodeReloadListener(CouponCodeActivity couponCodeActivity) {
        this.activity = couponCodeActivity;
    }

    @Override
    public void onClick(View view) {
        activity.loadCoupons();
    }
}
