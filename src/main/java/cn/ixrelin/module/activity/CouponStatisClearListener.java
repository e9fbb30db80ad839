/*
 * Empties the coupon code field of CouponstatisListActivity on click; the list and pending
 * requests are not touched.
 */
package cn.ixrelin.module.activity;

import android.view.View;

class CouponStatisClearListener implements View.OnClickListener {
    final CouponstatisListActivity activity;

    CouponStatisClearListener(CouponstatisListActivity couponstatisListActivity) {
        this.activity = couponstatisListActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.couponCodeEdit.setText("");
    }
}
