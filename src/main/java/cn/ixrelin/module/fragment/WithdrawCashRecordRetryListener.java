/*
 * Retry click handler that calls WithdrawCashRecordFragment.updateView again without touching
 * page, so updateView runs with the page as it stands.
 */
package cn.ixrelin.module.fragment;

import android.view.View;

class WithdrawCashRecordRetryListener implements View.OnClickListener {
    final WithdrawCashRecordFragment fragment;

    WithdrawCashRecordRetryListener(WithdrawCashRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.updateView();
    }
}
