/*
 * Links the captcha dialog back to ForgetPwdActivity by holding the activity and calling its
 * package-private requestCode and captchaButton.
 */
package cn.ixrelin.module.activity;

import android.widget.Toast;

import cn.ixrelin.common.listener.ObjectPairListener;
import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.common.widget.CustomToast;

/**
 * 图形验证码对话框的回调：onFirst 带答案和 key 请求短信验证码，onSecond 复原按钮文字。
 */
class ForgetPwdCodeCallback implements ObjectPairListener {
    final ForgetPwdActivity activity;

    ForgetPwdCodeCallback(ForgetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFirst(Object captcha, Object captchaKey) {
        // A blank answer stops here with a toast, so no LoginJob is queued and the dialog stays as
        // it was.
        if (StringUtils.isBlank(captcha)) {
            CustomToast.make(activity, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both casts assume the dialog passes its answer and key as Strings; any other type throws
        // ClassCastException.
        activity.requestCode((String) captcha, (String) captchaKey);
    }

    @Override
    public void onSecond(Object p1, Object p2) {
        activity.captchaButton.setText("获取验证码");
    }
}
