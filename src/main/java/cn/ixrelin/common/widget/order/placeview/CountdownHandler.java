/*
 * Repaints the captcha button of a StepTwoView on the thread whose looper it was created on,
 * driven by message 2 from CountdownThread; every other message code is ignored.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.os.Handler;
import android.os.Message;

import cn.ixrelin.R;

class CountdownHandler extends Handler {
    final StepTwoView owner;

    CountdownHandler(StepTwoView _owner) {
        owner = _owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                // Reads countdown when the message is handled, not when it was sent: at 1 or below
                // the button turns blue, clickable and blank, otherwise it stays dark, disabled
                // and shows the count.
                if (owner.countdown <= 1) {
                    owner.form.captchaButton.setBackgroundResource(R.drawable.btn_style_blue);
                    owner.form.captchaButton.setClickable(true);
                    owner.form.captchaButton.setText("");
                } else {
                    owner.form.captchaButton.setBackgroundResource(R.drawable.btn_style_dark);
                    owner.form.captchaButton.setClickable(false);
                    owner.form.captchaButton.setText(owner.countdown + "");
                }
                break;
        }
    }
}
