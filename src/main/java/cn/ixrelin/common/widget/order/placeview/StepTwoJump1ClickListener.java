/*
 * Click handler that tells its StepTwoView to update fee options with the fixed index 1 on every
 * click.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.view.View;

class StepTwoJump1ClickListener implements View.OnClickListener {
    final StepTwoView owner;

    StepTwoJump1ClickListener(StepTwoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.updateFeeOptions(1);
    }
}
