/*
 * On any title bar click, whatever the int, calls TaskPlaceFragment.showState(0) and returns true,
 * the same as the first and third tab handlers.
 */
package cn.ixrelin.module.fragment;

import cn.ixrelin.common.widget.CustomTitleBar;

class TaskPlaceSecondTabTitleListener implements CustomTitleBar.OnTitleBarClickListener {
    final TaskPlaceFragment fragment;

    TaskPlaceSecondTabTitleListener(TaskPlaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean intercept(int i) {
        fragment.showState(0);
        return true;
    }
}
