/*
 * Starts a new search from the typed keyword. A blank keyword shows a toast. Otherwise the old
 * results are cleared, the empty text is hidden, a progress indicator is shown, page 0 is
 * requested and the keyboard is hidden.
 */
package cn.ixrelin.module.activity;

import android.view.View;
import android.widget.Toast;

class SearchClickListener implements View.OnClickListener {
    final SearchTaskActivity activity;

    @Override
    public void onClick(View v) {
        activity.keyword = activity.searchEdit.getText().toString();
        // The keyword and page reset happen before the blank check, so even a rejected search
        // overwrites the keyword that pull-to-refresh reuses.
        activity.pageIndex = 0;
        if (cn.ixrelin.common.util.StringUtils.isBlank(activity.keyword))
            Toast.makeText(activity, "\u8BF7\u8F93\u5165\u624B\u673A\u53F7\u6216\u59D3\u540D", Toast.LENGTH_SHORT).show();
        else {
            // Only clears the list and notifies the adapter when earlier results exist.
            if (activity.orderList != null && activity.orderList.size() > 0) {
                activity.orderList.clear();
                activity.adapter.notifyDataSetChanged();
            }
            activity.emptyTxt.setVisibility(View.GONE);
            activity.showProgress(true, null);
            activity.requestOrders(activity.pageIndex, activity.keyword);
            activity.hideKeyboard();
        }
    }

    SearchClickListener(SearchTaskActivity activity) {
        super();
        this.activity = activity;
    }
}
