/*
 * Switches the merchant settings pager to page 0 when the bound tab is clicked.
 */
package cn.ixrelin.module.activity;

import android.view.View;

class TabZeroClickListener implements View.OnClickListener {
    final SettingMerchantActivity activity;

    TabZeroClickListener(SettingMerchantActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pager.setCurrentItem(0);
    }
}
