/*
 * Title-bar handler that resets the StepFourView's task for whatever button id is pressed.
 */
package cn.ixrelin.common.widget.order.placeview;

import cn.ixrelin.common.widget.CustomTitleBar;

class StepFourTitleBarListener implements CustomTitleBar.OnTitleBarClickListener {
    final StepFourView view;

    StepFourTitleBarListener(StepFourView view) {
        this.view = view;
    }

    @Override
    public boolean intercept(int id) {
        view.resetTask();
        // Returning true reports the click as intercepted.
        return true;
    }
}
