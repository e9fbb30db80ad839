/*
 * Submits step two in one of two ways, chosen by BasePlaceView.dataCenter: with no dataCenter or
 * no avatar, the form and captcha are checked and an OrderDetailJob is queued with the entered
 * account and password; otherwise only the form is checked and a PlaceTaskJob is queued for the
 * current order. Both paths show the progress dialog first and keep it on the owner.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.view.View;

import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.model.UserInfo;
import cn.ixrelin.module.fragment.TaskPlaceFragment;
import cn.ixrelin.job.OrderDetailJob;
import cn.ixrelin.job.PlaceTaskJob;

class SubmitClickListener implements View.OnClickListener {
    final StepTwoView owner;

    SubmitClickListener(StepTwoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (BasePlaceView.dataCenter == null || !BasePlaceView.dataCenter.hasAvatar()) {
            // isCaptchaInputValid runs only when validateInput passes, because && short-circuits.
            if (owner.validateInput() && owner.isCaptchaInputValid()) {
                owner.progressDialog = CommonUtils.showProgressDialog(owner.context, true, "", owner.progressDialog);
                String mobile = owner.form.loadAccountEdit.getText().toString();
                String code = owner.form.passwordEdit.getText().toString();

                UserInfo userInfo = new UserInfo();
                userInfo.setName(mobile);
                userInfo.setPassword(code);
                // The job gets the current order's createTime as its single extra argument.
                String[] args = new String[1];
                args[0] = TaskPlaceFragment.getCurrentOrder().createTime;
                owner.apiClient.addJob(new OrderDetailJob(userInfo, 2, 0, args));
            }
        } else {
            if (owner.validateInput()) {
                owner.progressDialog = CommonUtils.showProgressDialog(owner.context, true, "", owner.progressDialog);
                owner.apiClient.addJob(new PlaceTaskJob(TaskPlaceFragment.getCurrentOrder()));
            }
        }
    }
}
