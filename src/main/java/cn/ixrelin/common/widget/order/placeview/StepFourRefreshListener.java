/*
 * Click listener that hands every click to the owning StepFourView's resetTask, whichever view
 * fired it.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.view.View;

class StepFourRefreshListener implements View.OnClickListener {
    final StepFourView view;

    StepFourRefreshListener(StepFourView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.resetTask();
    }
}
