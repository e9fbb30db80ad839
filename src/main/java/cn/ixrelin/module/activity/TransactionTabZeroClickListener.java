/*
 * Shows page 0 of the transaction screen's pager when clicked; the sibling listeners cover pages 1
 * and 2.
 */
package cn.ixrelin.module.activity;

import android.view.View;

class TransactionTabZeroClickListener implements View.OnClickListener {
    final AccountTransactionActivity activity;

    public void onClick(View v) {
        activity.pager.setCurrentItem(0);
    }

    TransactionTabZeroClickListener(AccountTransactionActivity activity) {
        super();
        this.activity = activity;
    }
}
