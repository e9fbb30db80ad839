/*
 * Title-bar handler that, for any button id, toggles the ShanSongTabActivity hosting the
 * StepOneView and returns true. The cast requires the view's context to be that activity.
 */
package cn.ixrelin.common.widget.order.placeview;

import cn.ixrelin.common.widget.CustomTitleBar;
import cn.ixrelin.module.activity.ShanSongTabActivity;

class StepOneTitleBarListener implements CustomTitleBar.OnTitleBarClickListener {
    final StepOneView view;

    StepOneTitleBarListener(StepOneView view) {
        this.view = view;
    }

    @Override
    public boolean intercept(int id) {
        ((ShanSongTabActivity) view.context).toggle();
        return true;
    }
}
