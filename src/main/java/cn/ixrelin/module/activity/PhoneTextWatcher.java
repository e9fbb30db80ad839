/*
 * Hides the voice captcha entry whenever the phone field changes.
 */
package cn.ixrelin.module.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 手机号改动后，验证码是发给旧号码的，隐藏语音验证码入口。
 */
class PhoneTextWatcher implements TextWatcher {
    final ShotCutLoginActivity activity;

    PhoneTextWatcher(ShotCutLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit hides the entry, even retyping the same number.
        activity.voiceCaptchaView.setVisibility(View.GONE);
    }
}
