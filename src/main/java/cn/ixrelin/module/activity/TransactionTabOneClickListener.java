/*
 * Shows page 1 of the transaction screen's pager when clicked; the sibling listeners cover pages 0
 * and 2.
 */
package cn.ixrelin.module.activity;

import android.view.View;

class TransactionTabOneClickListener implements View.OnClickListener {
    final AccountTransactionActivity activity;

    public void onClick(View v) {
        activity.pager.setCurrentItem(1);
    }

    TransactionTabOneClickListener(AccountTransactionActivity activity) {
        super();
        this.activity = activity;
    }
}
