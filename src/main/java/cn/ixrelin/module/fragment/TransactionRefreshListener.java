/*
 * Connects TransactionFragment's pull-to-refresh list to its paging. Pulling down reloads page 1,
 * while pulling up stamps the loading header with the current time and requests fragment.nextPage.
 */
package cn.ixrelin.module.fragment;

import android.text.format.DateUtils;

import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshBase;

class TransactionRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final TransactionFragment fragment;

    TransactionRefreshListener(TransactionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Always page 1, whatever the value of fragment.nextPage.
        this.fragment.requestData(1);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The label shows the current date and time in abbreviated form as the time of this load,
        // and it is set before the request starts.
        String label = DateUtils.formatDateTime(this.fragment.getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // fragment.nextPage is passed as it stands and is not advanced here.
        this.fragment.requestData(this.fragment.nextPage);
    }
}
