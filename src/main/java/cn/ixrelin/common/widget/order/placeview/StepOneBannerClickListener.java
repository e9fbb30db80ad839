/*
 * Opens the first banner's link in WebActivity when the banner view is clicked.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.content.Intent;
import android.view.View;

import cn.ixrelin.module.activity.WebActivity;

class StepOneBannerClickListener implements View.OnClickListener {

    final StepOneView view;

    StepOneBannerClickListener(StepOneView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Only bannerList entry 0 is read, whatever was clicked. Its phone field is the value
        // passed as "webViewLink", and a blank value means nothing is launched.
        if (!cn.ixrelin.common.util.StringUtils.isBlank(view.bannerList.get(0).phone)) {
            Intent intent = new Intent(view.context, WebActivity.class);
            intent.putExtra("webViewLink", view.bannerList.get(0).phone);
            intent.putExtra("titleName", "");
            view.context.startActivity(intent);
        }
    }
}
