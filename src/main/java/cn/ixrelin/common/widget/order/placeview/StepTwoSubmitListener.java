/*
 * Submit handler reached through a DragTouchListener's owner. A pending coupon shows the coupon
 * dialog and stops. Otherwise a progress dialog appears and an OrderDetailJob2 for the current
 * order's createTime is added to the owner's apiClient.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.view.View;

import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.job.OrderDetailJob2;
import cn.ixrelin.module.fragment.TaskPlaceFragment;

class StepTwoSubmitListener implements View.OnClickListener {

    final DragTouchListener owner;

    StepTwoSubmitListener(DragTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.owner.isCouponPending) {
            owner.owner.showCouponDialog();
            return;
        }
        // The existing progressDialog is passed in and the result is stored back, so one field
        // keeps track of the dialog across clicks.
        owner.owner.progressDialog = CommonUtils.showProgressDialog(owner.owner.context2, true, "", owner.owner.progressDialog);
        owner.owner.apiClient.addJob(new OrderDetailJob2(TaskPlaceFragment.getCurrentOrder().createTime, 37));
    }
}
