/*
 * Submits payment: shows the owner's progress dialog, keeping the returned instance, then queues a
 * PayTaskJob with the current order's payment detail and 2; StepThrView.onEventMainThread handles
 * the dialog afterwards.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.view.View;

import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.module.fragment.TaskPlaceFragment;
import cn.ixrelin.job.PayTaskJob;

class PostClickListener implements View.OnClickListener {
    final StepThrView owner;

    PostClickListener(StepThrView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.progressDialog = CommonUtils.showProgressDialog(owner.context, true, "", owner.progressDialog);
        owner.apiClient.addJob(new PayTaskJob(TaskPlaceFragment.getCurrentOrder().getDetail(), 2));
    }
}
