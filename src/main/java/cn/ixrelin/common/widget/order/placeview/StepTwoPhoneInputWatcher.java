/*
 * Enables the captcha button only while the phone field holds exactly 11 characters.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.text.Editable;
import android.text.TextWatcher;

import cn.ixrelin.R;

/**
 * 手机号满 11 位才能获取验证码
 */
class StepTwoPhoneInputWatcher implements TextWatcher {

    final StepTwoView view;

    StepTwoPhoneInputWatcher(StepTwoView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any length other than 11 disables and darkens the button during the change.
        // afterTextChanged then re-enables it when the result is 11, so going from 10 to 11 turns
        // it on and from 11 to 12 turns it off.
        if (s.length() != 11) {
            view.form.captchaButton.setEnabled(false);
            view.form.captchaButton.setBackgroundResource(R.drawable.btn_style_dark);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 11) {
            view.form.captchaButton.setEnabled(true);
            view.form.captchaButton.setBackgroundResource(R.drawable.btn_style_blue);
        }
    }
}
