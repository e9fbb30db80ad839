/*
 * Submits the typed coupon code for exchange. A non-empty code shows the activity's progress state
 * and queues a CouponExchangeJob on requestSender. An empty field only shows a short toast.
 */
package cn.ixrelin.module.activity;

import android.widget.Toast;
import android.text.TextUtils;
import android.view.View;

import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.job.CouponExchangeJob;

class CouponCodeSearchListener implements View.OnClickListener {
    final CouponCodeActivity activity;

    CouponCodeSearchListener(CouponCodeActivity couponCodeActivity) {
        this.activity = couponCodeActivity;
    }

    @Override
    public void onClick(View view) {
        CharSequence couponCode = this.activity.codeEdit.getText().toString();
        if (!TextUtils.isEmpty(couponCode)) {
            CouponCodeActivity.showProgress(activity, true);
            this.activity.requestSender.addJob(new CouponExchangeJob(couponCode.toString()));
            return;
        }
        CustomToast.make(activity, "", Toast.LENGTH_SHORT).show();
    }
}
