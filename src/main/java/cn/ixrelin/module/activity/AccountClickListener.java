/*
 * Forwards a click on the bound view to loadAccount on the account screen captured at
 * construction.
 */
package cn.ixrelin.module.activity;

import android.view.View;

class AccountClickListener implements View.OnClickListener {
    final AccountActivity activity;


    @Override
    public void onClick(View v) {
        activity.loadAccount();
    }

    AccountClickListener(AccountActivity activity) {

        super();
        this.activity = activity;
    }
}
