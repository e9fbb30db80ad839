/*
 * Title bar handler that returns true for any argument and has no other effect on
 * TaskPlaceFragment.
 */
package cn.ixrelin.module.fragment;

import cn.ixrelin.common.widget.CustomTitleBar;

class TaskPlaceNoOpTitleListener implements CustomTitleBar.OnTitleBarClickListener {
    final TaskPlaceFragment fragment;

    TaskPlaceNoOpTitleListener(TaskPlaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean intercept(int i) {
        return true;
    }
}
