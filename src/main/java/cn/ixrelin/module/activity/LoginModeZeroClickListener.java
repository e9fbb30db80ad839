/*
 * Starts the login screen's captcha request with mode 0 when the bound view is clicked.
 */
package cn.ixrelin.module.activity;

import android.view.View;

class LoginModeZeroClickListener implements View.OnClickListener {
    final ShotCutLoginActivity activity;
    @Override
    public void onClick(View v) {
        activity.requestCaptcha(0);
    }

    LoginModeZeroClickListener(ShotCutLoginActivity activity) {
        super();
        this.activity = activity;
    }
}
