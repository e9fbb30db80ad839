/*
 * Looks up a coupon by the typed code. A non-empty code shows the progress dialog and queues a
 * CouponCodeJob for a new CouponRequest, together with the activity's orderParam and orderExtra.
 * An empty field only shows a short toast.
 */
package cn.ixrelin.module.activity;

import android.widget.Toast;
import android.text.TextUtils;
import android.view.View;

import cn.ixrelin.common.util.CommonUtils;
import cn.ixrelin.common.widget.CustomToast;
import cn.ixrelin.job.CouponCodeJob;
import cn.ixrelin.model.CouponRequest;

class CouponStatisSearchListener implements View.OnClickListener {
    final CouponstatisListActivity activity;

    CouponStatisSearchListener(CouponstatisListActivity couponstatisListActivity) {
        this.activity = couponstatisListActivity;
    }

    @Override
    public void onClick(View view) {
        CharSequence couponCode = this.activity.couponCodeEdit.getText().toString();
        if (!TextUtils.isEmpty(couponCode)) {
            this.activity.progressDialog = CommonUtils.showProgressDialog(this.activity, true, "", this.activity.progressDialog);
            // The request is built fresh with only the name and limit set. It goes through the
            // same CouponCodeJob path that selecting a listed coupon uses.
            CouponRequest couponRequest = new CouponRequest();
            couponRequest.setCouponName(couponCode.toString());
            couponRequest.setLimit(-1);
            this.activity.jobManager.addJob(new CouponCodeJob(couponRequest, this.activity.orderParam, this.activity.orderExtra));
            return;
        }
        CustomToast.make(this.activity, "", Toast.LENGTH_SHORT).show();
    }
}
