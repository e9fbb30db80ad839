/*
 * Sends every title bar click, whatever its id, to the owner's cancel dialog, and returns true for
 * each id.
 */
package cn.ixrelin.common.widget.order.placeview;

import cn.ixrelin.common.widget.CustomTitleBar;

class TitleBarListener implements CustomTitleBar.OnTitleBarClickListener {
    final StepThrView owner;

    TitleBarListener(StepThrView owner) {
        this.owner = owner;
    }

    @Override
    public boolean intercept(int id) {
        owner.showCancelDialog();
        return true;
    }
}
