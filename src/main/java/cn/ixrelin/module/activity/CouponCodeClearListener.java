/*
 * Empties the coupon code field of CouponCodeActivity on each click and leaves other screen state
 * alone.
 */
package cn.ixrelin.module.activity;

import android.view.View;

class CouponCodeClearListener implements View.OnClickListener {

    final CouponCodeActivity activity;

    CouponCodeClearListener(CouponCodeActivity couponCodeActivity) {
        activity = couponCodeActivity;

    }

    @Override
    public void onClick(View view) {
        activity.codeEdit.setText("");
    }
}
