/*
 * Click handler that tells its StepTwoView to update fee options with the fixed index 3 on every
 * click.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.view.View;

class StepTwoJump3ClickListener implements View.OnClickListener {
    final StepTwoView owner;

    StepTwoJump3ClickListener(StepTwoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.updateFeeOptions(3);
    }
}
