/*
 * Submits the login form. When the screen's validation passes, it shows a loading indicator and
 * packs the phone number and code into a UserInfo as name and password. It then queues an
 * OrderDetailJob with that user plus the screen's refer source and action type.
 */
package cn.ixrelin.module.activity;

import android.view.View;

import cn.ixrelin.job.OrderDetailJob;
import cn.ixrelin.model.UserInfo;

class LoginSubmitClickListener2 implements View.OnClickListener {
    final ShotCutLoginActivity activity;

    @Override
    public void onClick(View v) {
        // If validation fails, nothing is queued and no loading indicator appears.
        if (activity.validateInput()) {
            activity.showLoading(true, "正在登陆");
            String phone = activity.phoneInput.getText().toString();
            String code = activity.passwordInput.getText().toString();
            UserInfo userInfo = new UserInfo();
            userInfo.setName(phone);
            userInfo.setPassword(code);
            activity.requestManager.addJob(new OrderDetailJob(userInfo, activity.referSource, activity.actionType));
        }
    }

    LoginSubmitClickListener2(ShotCutLoginActivity activity) {
        super();
        this.activity = activity;
    }
}
