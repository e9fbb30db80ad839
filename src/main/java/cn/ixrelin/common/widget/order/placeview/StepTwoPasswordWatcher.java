/*
 * Enables the post button only once the code field reaches 6 characters.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.text.Editable;
import android.text.TextWatcher;

import cn.ixrelin.R;

/**
 * 验证码为空时不能提交，满 6 位时可以提交
 */
class StepTwoPasswordWatcher implements TextWatcher {

    final StepTwoView view;

    StepTwoPasswordWatcher(StepTwoView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Going below 6 disables and darkens the button right away. Enabling happens only in
        // afterTextChanged at exactly 6, so typing a seventh character leaves it enabled.
        if (s.length() < 6) {
            view.form.postButton.setEnabled(false);
            view.form.postButton.setBackgroundResource(R.drawable.btn_style_dark);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 6) {
            view.form.postButton.setEnabled(true);
            view.form.postButton.setBackgroundResource(R.drawable.btn_style_blue);
        }
    }
}
