/*
 * Read-only coupon row listener. It never changes selection and only shows the unusable
 * explanation for a coupon that is invalid and has minAmount 2.
 */
package cn.ixrelin.module.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.ixrelin.model.CouponRequest;

class CouponStatisItemOpenListener implements AdapterView.OnItemClickListener {

    final CouponstatisListActivity activity;

    CouponStatisItemOpenListener(CouponstatisListActivity couponstatisListActivity) {
        this.activity = couponstatisListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Header views shift positions; e.g. position 1 with one header is couponList.get(0).
        CouponRequest couponRequest = activity.couponList.get(position - this.activity.couponListView.getHeaderViewsCount());
        if ((!couponRequest.isValid()) && (couponRequest.getMinAmount() == 2)) {
            CouponstatisListActivity.showUnusable(this.activity, couponRequest);
        }
    }
}
