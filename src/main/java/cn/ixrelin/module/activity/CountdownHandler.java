/*
 * Updates the captcha button on the login screen for each tick that CountdownThread posts as
 * message 2. Other message codes are ignored.
 */
package cn.ixrelin.module.activity;

import android.os.Handler;
import android.os.Message;

import cn.ixrelin.R;

class CountdownHandler extends Handler {
    final ShotCutLoginActivity activity;
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what)
        {
            // countdown tick
            case 2 :
                // At a remaining count of 1 or less, the button returns to the blue, clickable
                // state. Otherwise it stays dark and unclickable and shows the seconds left; a
                // count of 42 shows 42 followed by the retry text.
                if (activity.countdown <= 1) {
                    activity.captchaButton.setBackgroundResource(R.drawable.btn_style_blue);
                    activity.captchaButton.setClickable(true);
                    activity.captchaButton.setText("获取验证码");
                } else {
                    activity.captchaButton.setBackgroundResource(R.drawable.btn_style_dark);
                    activity.captchaButton.setClickable(false);
                    activity.captchaButton.setText(activity.countdown + "秒重新获取");
                }
                break;
        }
    }

    /**
     * The no-argument Handler binds to the looper of the creating thread, so this must be built on
     * the UI thread for the button updates.
     */
    CountdownHandler(ShotCutLoginActivity activity) {
        super();
        this.activity = activity;
    }
}
