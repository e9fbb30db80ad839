/*
 * Exchanges the code typed in couponCodeEdit. A non-empty code shows the progress dialog, keeping
 * the returned dialog in progressDialog, and queues a CouponExchangeJob on jobManager. An empty
 * field only shows a short toast and sends nothing.
 */
package cn.ixrelin.module.activity;

import android.widget.Toast;
import android.text.TextUtils;
import android.view.View;

import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.job.CouponExchangeJob;

class CouponStatisQueryListener implements View.OnClickListener {

    final CouponstatisListActivity activity;

    CouponStatisQueryListener(CouponstatisListActivity couponstatisListActivity) {
        this.activity = couponstatisListActivity;
    }

    @Override
    public void onClick(View view) {
        CharSequence couponCode = this.activity.couponCodeEdit.getText().toString();
        if (!TextUtils.isEmpty(couponCode)) {
            activity.progressDialog = CommonUtils.showProgressDialog(this.activity, true, "", this.activity.progressDialog);
            activity.jobManager.addJob(new CouponExchangeJob(couponCode.toString()));
            return;
        }
        CustomToast.make(activity, "", Toast.LENGTH_SHORT).show();
    }
}
