/*
 * Opens the account transaction screen from the account screen. It uses a plain intent with no
 * extras and expects no result.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.view.View;

class OpenTransactionClickListener implements View.OnClickListener {
    final AccountActivity activity;

    public void onClick(View v) {
        Intent intent = new Intent(activity, AccountTransactionActivity.class);
        activity.startActivity(intent);
    }

    OpenTransactionClickListener( AccountActivity activity) {
        super();
        this.activity = activity;
    }
}
