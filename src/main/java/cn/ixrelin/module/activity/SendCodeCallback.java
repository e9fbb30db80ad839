/*
 * Receives a captcha and its key. For a non-blank captcha it records the send time and requests
 * either a text code (mode 0) or a voice code (any other mode). The second outcome only resets the
 * captcha button text.
 */
package cn.ixrelin.module.activity;

import android.widget.Toast;

import cn.ixrelin.common.listener.ObjectPairListener;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.widget.CustomToast;

class SendCodeCallback implements ObjectPairListener {
    final ShotCutLoginActivity activity;
    final int mode;

    @Override
    public void onFirst(Object captcha, Object captchaKey) {
        // A blank captcha shows a toast and leaves lastSendTime unchanged.
        if (StringUtils.isBlank(captcha)) {
            CustomToast.make(activity, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The send time is recorded before either request is issued.
            activity.lastSendTime = System.currentTimeMillis();
            if (mode == 0) {
                activity.requestCode((String)captcha, (String)captchaKey);
            } else {
                activity.requestVoiceCode((String)captcha, (String)captchaKey);
            }
        }
    }

    @Override
    public void onSecond(Object p1, Object p2) {
        activity.captchaButton.setText("发送验证码");
    }

    SendCodeCallback(ShotCutLoginActivity activity, int mode) {
        super();
        this.activity = activity;
        this.mode = mode;
    }
}
