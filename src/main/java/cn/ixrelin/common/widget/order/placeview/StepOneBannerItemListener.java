/*
 * Per-page banner click handler, created by StepOnePageChangeListener, that opens the link of the
 * banner at a fixed index in WebActivity.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.content.Intent;
import android.view.View;

import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.module.activity.WebActivity;

class StepOneBannerItemListener implements View.OnClickListener {

    final StepOnePageChangeListener pageListener;
    /**
     * Position in bannerList fixed at construction. A recycled ImageView gets a new listener
     * whenever its page is selected, so each click uses the latest index.
     */
    final int index;

    StepOneBannerItemListener(StepOnePageChangeListener pageListener, int index) {
        this.pageListener = pageListener;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // The link is logged before it is checked. A blank phone value skips the launch, and the
        // non-blank value is passed as "webViewLink".
        DebugLog.log("orderlog", pageListener.view.bannerList.get(index).phone+"");
        if (!cn.ixrelin.common.util.StringUtils.isBlank(pageListener.view.bannerList.get(index).phone)) {
            Intent intent = new Intent(pageListener.view.context, WebActivity.class);
            intent.putExtra("webViewLink", pageListener.view.bannerList.get(index).phone);
            intent.putExtra("titleName", "");
            pageListener.view.context.startActivity(intent);
        }
    }
}
