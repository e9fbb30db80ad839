/*
 * Drives WithdrawCashRecordFragment's pull-to-refresh list; both directions end in updateView, and
 * page is the only thing that differs between them.
 */
package cn.ixrelin.module.fragment;

import android.text.format.DateUtils;

import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshBase;

class WithdrawCashRecordRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final WithdrawCashRecordFragment fragment;

    WithdrawCashRecordRefreshListener(WithdrawCashRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting page to 1 before updateView makes a pull-down start from the first page, while
        // a pull-up leaves page as it is.
        this.fragment.page = 1;
        this.fragment.updateView();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        String label = DateUtils.formatDateTime(this.fragment.getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // Only the pull-up stamps a last-updated time.
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        this.fragment.updateView();
    }
}
