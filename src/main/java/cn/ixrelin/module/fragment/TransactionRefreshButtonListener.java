/*
 * Retry handler that puts TransactionFragment into state 0 before calling requestData with the
 * fragment's current nextPage.
 */
package cn.ixrelin.module.fragment;

import android.view.View;

class TransactionRefreshButtonListener implements View.OnClickListener {
    final TransactionFragment fragment;

    TransactionRefreshButtonListener(TransactionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.showState(0);
        this.fragment.requestData(this.fragment.nextPage);
    }
}
