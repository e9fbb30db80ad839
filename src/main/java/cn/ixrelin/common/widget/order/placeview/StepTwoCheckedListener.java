/*
 * Turns the checkbox state into a fee-option update on the StepTwoView. Checking passes 1 and
 * unchecking passes -1, so toggling on and then off gives two opposite updates.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.widget.CompoundButton;

class StepTwoCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final StepTwoView view;

    StepTwoCheckedListener(StepTwoView view) {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            view.updateFeeOptions(1);
        } else {
            view.updateFeeOptions(-1);
        }
    }
}
