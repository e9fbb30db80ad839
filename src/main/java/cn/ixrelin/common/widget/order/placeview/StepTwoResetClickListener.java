/*
 * Click handler that asks its StepTwoView to send a verification code, passing 0, on every click.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.view.View;

class StepTwoResetClickListener implements View.OnClickListener {
    final StepTwoView owner;

    StepTwoResetClickListener(StepTwoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.sendVerifyCode(0);
    }
}
