/*
 * Click listener that calls sendVerifyCode with argument 1 on the StepTwoView for every click.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.view.View;

class StepTwoStepOneClickListener implements View.OnClickListener {

    final StepTwoView view;

    StepTwoStepOneClickListener(StepTwoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.sendVerifyCode(1);
    }
}
