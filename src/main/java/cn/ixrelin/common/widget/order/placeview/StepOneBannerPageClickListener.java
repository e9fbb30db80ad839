/*
 * Click handler for one banner page in StepOneView. When that banner's phone field holds a link,
 * it opens WebActivity on it with an empty title; otherwise the tap does nothing.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.content.Intent;
import android.view.View;

import cn.ixrelin.common.util.StringUtils;
import cn.ixrelin.module.activity.WebActivity;

/**
 * 轮播图某一页的点击：有链接时打开网页
 */
class StepOneBannerPageClickListener implements View.OnClickListener {

    final StepOneView view;
    final int index;

    StepOneBannerPageClickListener(StepOneView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // The banner is looked up by index at click time, so the index must still be valid in the
        // view's current bannerList.
        if (!StringUtils.isBlank(view.bannerList.get(index).phone)) {
            Intent intent = new Intent(view.context, WebActivity.class);
            intent.putExtra("webViewLink", view.bannerList.get(index).phone);
            intent.putExtra("titleName", "");
            view.context.startActivity(intent);
        }
    }
}
