/*
 * Title-bar handler that calls the StepTwoView's refreshTaskPlace for any button flag, then
 * returns true to report the click as intercepted.
 */
package cn.ixrelin.common.widget.order.placeview;

import cn.ixrelin.common.widget.CustomTitleBar;

class StepTwoTitleBarListener implements CustomTitleBar.OnTitleBarClickListener {

    final StepTwoView view;

    StepTwoTitleBarListener(StepTwoView view) {
        this.view = view;
    }

    @Override
    public boolean intercept(int flag) {
        view.refreshTaskPlace();
        return true;
    }
}
