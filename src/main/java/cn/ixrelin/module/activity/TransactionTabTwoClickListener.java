/*
 * Shows page 2 of the transaction screen's pager when clicked; the sibling listeners cover pages 0
 * and 1.
 */
package cn.ixrelin.module.activity;

import android.view.View;

class TransactionTabTwoClickListener implements View.OnClickListener {
    final AccountTransactionActivity activity;

    public void onClick(View v) {
        activity.pager.setCurrentItem(2);
    }

    TransactionTabTwoClickListener(AccountTransactionActivity activity) {
        super();
        this.activity = activity;
    }
}
