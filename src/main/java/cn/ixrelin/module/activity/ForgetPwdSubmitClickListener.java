/*
 * Submit button handler: all input checks and the ForgetPasswordJob are in
 * ForgetPwdActivity.submit, which this click calls.
 */
package cn.ixrelin.module.activity;

import android.view.View;

class ForgetPwdSubmitClickListener implements View.OnClickListener {
    final ForgetPwdActivity activity;

    ForgetPwdSubmitClickListener(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
