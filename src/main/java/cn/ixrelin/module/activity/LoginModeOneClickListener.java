/*
 * Starts the login screen's captcha request with mode 1 when the bound view is clicked.
 */
package cn.ixrelin.module.activity;

import android.view.View;

class LoginModeOneClickListener implements View.OnClickListener {
    final ShotCutLoginActivity activity;

    @Override
    public void onClick(View v) {
        activity.requestCaptcha(1);
    }

    LoginModeOneClickListener(ShotCutLoginActivity activity) {
        super();
        this.activity = activity;
    }
}
