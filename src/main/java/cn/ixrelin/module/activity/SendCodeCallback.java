package cn.ixrelin.module.activity;

import android.widget.Toast;

import cn.ixrelin.common.listener.ObjectPairListener;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.widget.CustomToast;

class SendCodeCallback implements ObjectPairListener {
    final ShotCutLoginActivity activity;
    final int mode;

    @Override
    public void onFirst(Object phone, Object captcha) {
        if (StringUtils.isBlank(phone)) {
            CustomToast.make(activity, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        } else {
            activity.lastSendTime = System.currentTimeMillis();
            if (mode == 0) {
                activity.requestCode((String)phone, (String)captcha);
            } else {
                activity.requestVoiceCode((String)phone, (String)captcha);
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
