/*
 * On pull-to-refresh, requests the current page again for the keyword stored by the last search.
 * With no stored keyword it shows a toast and requests nothing.
 */
package cn.ixrelin.module.activity;

import android.widget.Toast;

import cn.ixrelin.common.widget.pulltorefresh.library.PullToRefreshBase;

class SearchRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final SearchTaskActivity activity;

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (cn.ixrelin.common.util.StringUtils.isBlank(activity.keyword))
            Toast.makeText(activity, "\u8BF7\u8F93\u5165\u5173\u952E\u5B57", Toast.LENGTH_SHORT).show();
        else
            activity.requestOrders(activity.pageIndex, activity.keyword);
    }

    SearchRefreshListener(SearchTaskActivity activity) {
        super();
        this.activity = activity;
    }
}
