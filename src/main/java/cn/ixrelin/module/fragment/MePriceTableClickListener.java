/*
 * Opens the price list page in WebActivity, taking its link from Constants.ApiUrls.priceListHtml
 * along with a fixed title, with no login check.
 */
package cn.ixrelin.module.fragment;

import android.content.Intent;
import android.view.View;

import cn.ixrelin.common.util.Constants;
import cn.ixrelin.module.activity.WebActivity;

class MePriceTableClickListener implements View.OnClickListener {
    final MeFragment fragment;

    MePriceTableClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.fragment.getActivity(), WebActivity.class);
        // Changing the page's address means changing that constant, not this listener.
        intent.putExtra("webViewLink", Constants.ApiUrls.priceListHtml);
        intent.putExtra("titleName", "价格表");
        this.fragment.startActivity(intent);
    }
}
