/*
 * Opens WebActivity on the coupon rules page. The link and screen title go through the webViewLink
 * and titleName extras, which WebActivity reads in getIntentParams.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.view.View;

import cn.ixrelin.common.util.Constants;

class CouponRulesClickListener implements View.OnClickListener {
    final CouponCodeActivity activity;

    CouponRulesClickListener(CouponCodeActivity couponCodeActivity) {
        this.activity = couponCodeActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("webViewLink", Constants.ApiUrls.couponExpositionHtml);
        intent.putExtra("titleName", "优惠券使用规则");
        activity.startActivity(intent);
    }
}
