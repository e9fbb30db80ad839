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
                if (owner.countdown <= 1) {
                    owner.form.codeButton.setBackgroundResource(R.drawable.btn_style_blue);
                    owner.form.codeButton.setClickable(true);
                    owner.form.codeButton.setText("");
                } else {
                    owner.form.codeButton.setBackgroundResource(R.drawable.btn_style_dark);
                    owner.form.codeButton.setClickable(false);
                    owner.form.codeButton.setText(owner.countdown + "");
                }
                break;
        }
    }
}
