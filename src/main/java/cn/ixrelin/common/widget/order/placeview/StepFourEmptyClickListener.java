/*
 * Click listener bound to one StepFourView, which it holds in a final field.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.view.View;

class StepFourEmptyClickListener implements View.OnClickListener {
    final StepFourView view;

    StepFourEmptyClickListener(StepFourView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {

    }
}
