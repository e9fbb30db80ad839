/*
 * Handles a tap on a coupon row. A valid coupon toggles selection: tapping the selected one clears
 * it and posts a SimpleModel event. Tapping another one clears every enabled flag, enables only
 * that coupon, shows progress and queues a CouponCodeJob with the activity's orderParam and
 * orderExtra. An invalid coupon with minAmount 2 gets the unusable explanation instead.
 */
package cn.ixrelin.module.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.net.event.SimpleModel;
import cn.ixrelin.job.CouponCodeJob;
import cn.ixrelin.model.CouponRequest;

import de.greenrobot.event.EventBus;

import java.util.Iterator;

class CouponStatisItemClickListener implements AdapterView.OnItemClickListener {
    final CouponstatisListActivity activity;

    CouponStatisItemClickListener(CouponstatisListActivity couponstatisListActivity) {
        this.activity = couponstatisListActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // ListView positions include header views, so they are subtracted; e.g. with one header,
        // position 3 is couponList.get(2).
        final CouponRequest couponRequest = this.activity.couponList.get(position - this.activity.couponListView.getHeaderViewsCount());
        if (couponRequest.isValid()) {
            // Tapping the chosen coupon deselects it; tapping another one selects only that one
            if (couponRequest.isEnabled()) {
                couponRequest.setEnabled(false);
                EventBus.getDefault().post(new SimpleModel("", ""));
            } else {
                Iterator<CouponRequest> iterator = activity.couponList.iterator();
                while (iterator.hasNext()) {
                    CouponRequest otherCoupon = iterator.next();
                    otherCoupon.setEnabled(false);
                }
                couponRequest.setEnabled(true);
                this.activity.progressDialog = CommonUtils.showProgressDialog(this.activity, true, "", this.activity.progressDialog);
                this.activity.jobManager.addJob(new CouponCodeJob(couponRequest, this.activity.orderParam, this.activity.orderExtra));
            }
            // Redraws the rows after either branch so the marks match the enabled flags.
            activity.couponAdapter.notifyDataSetChanged();
        } else if (couponRequest.getMinAmount() == 2) {
            CouponstatisListActivity.showUnusable(activity, couponRequest);
        }
    }
}
