/*
 * Switches the merchant settings pager to page 1 when the bound tab is clicked.
 */
package cn.ixrelin.module.activity;

import android.view.View;

class TabOneClickListener implements View.OnClickListener {
    final SettingMerchantActivity activity;

    TabOneClickListener(SettingMerchantActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pager.setCurrentItem(1);

    }
}
