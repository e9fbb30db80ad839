/*
 * On pull-to-refresh, stamps the header's last-updated label with the current time and then
 * reloads the coupon list through loadCoupons.
 */
package cn.ixrelin.module.activity;

import android.text.format.DateUtils;

import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshBase;

class CouponCodeRefreshListener implements PullToRefreshBase.OnRefreshListener {

    final CouponCodeActivity activity;

    CouponCodeRefreshListener(CouponCodeActivity couponCodeActivity) {
        this.activity = couponCodeActivity;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // The label is set before the reload starts, so it records when the refresh began.
        String str = DateUtils.formatDateTime(activity, System.currentTimeMillis(), 524305);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(str);
        activity.loadCoupons();
    }
}
