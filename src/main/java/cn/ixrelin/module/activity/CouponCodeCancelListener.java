/*
 * Cancel listener for a CouponCodeActivity dialog. Its onCancel body is empty, so cancelling
 * triggers nothing further here.
 */
package cn.ixrelin.module.activity;

import android.content.DialogInterface;

class CouponCodeCancelListener implements DialogInterface.OnCancelListener {

    final CouponCodeActivity activity;

    CouponCodeCancelListener(CouponCodeActivity couponCodeActivity) {
        this.activity = couponCodeActivity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {

    }
}
