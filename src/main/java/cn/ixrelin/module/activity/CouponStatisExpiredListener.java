/*
 * Starts a new CouponstatisListActivity with the couponListType extra set to the EXPIRECOUPON
 * name, so the same screen class opens again in that list type.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.view.View;

import cn.ixrelin.model.CouponScope;

class CouponStatisExpiredListener implements View.OnClickListener {

    final CouponstatisListActivity activity;

    CouponStatisExpiredListener(CouponstatisListActivity couponstatisListActivity) {
        activity = couponstatisListActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, CouponstatisListActivity.class);
        intent.putExtra("couponListType", CouponScope.EXPIRECOUPON.name());
        this.activity.startActivity(intent);
    }
}
