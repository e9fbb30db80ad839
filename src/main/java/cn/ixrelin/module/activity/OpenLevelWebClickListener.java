/*
 * Opens WebActivity on the level page URL from ApiUrls and passes the URL and a page title as the
 * webViewLink and titleName extras. These keys must match the ones WebActivity reads.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.view.View;

import cn.ixrelin.common.util.Constants.ApiUrls;

class OpenLevelWebClickListener implements View.OnClickListener {
    final UserActivity activity;


    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("webViewLink", ApiUrls.minelevelHtml);
        intent.putExtra("titleName", "我的等级");
        activity.startActivity(intent);
    }

    OpenLevelWebClickListener(UserActivity activity) {
        super();
        this.activity = activity;
    }
}
