/*
 * Click listener that runs the StepOneView's validateAndSubmit on every click, whichever view
 * fired it.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.view.View;

class StepOneRefreshListener implements View.OnClickListener {

    final StepOneView view;

    StepOneRefreshListener(StepOneView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.validateAndSubmit();
    }
}
