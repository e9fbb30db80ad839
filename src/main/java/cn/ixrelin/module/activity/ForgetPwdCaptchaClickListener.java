/*
 * Handler for the captcha button: it passes the click to ForgetPwdActivity.requestCaptcha, which
 * checks the phone length and queues the image captcha request.
 */
package cn.ixrelin.module.activity;

import android.view.View;

class ForgetPwdCaptchaClickListener implements View.OnClickListener {
    final ForgetPwdActivity activity;

    ForgetPwdCaptchaClickListener(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestCaptcha();
    }
}
