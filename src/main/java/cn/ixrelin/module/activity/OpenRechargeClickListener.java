/*
 * Starts the recharge screen for a result with request code 0. The account screen's result
 * handling receives the outcome under that code.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.view.View;

class OpenRechargeClickListener implements View.OnClickListener {
    final AccountActivity activity;


    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RechargeActivity.class);
        activity.startActivityForResult(intent, 0);
    }

    OpenRechargeClickListener(AccountActivity activity) {
        super();
        this.activity = activity;
    }
}
