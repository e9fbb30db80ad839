/*
 * Toggles the clear icon of CouponCodeActivity after every change to the code field.
 */
package cn.ixrelin.module.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button only while a coupon code is typed.
 */
class CouponCodeTextWatcher implements TextWatcher {

    final CouponCodeActivity activity;

    CouponCodeTextWatcher(CouponCodeActivity couponCodeActivity) {
        this.activity = couponCodeActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // GONE rather than INVISIBLE, so the icon gives up its layout space once the field is
        // emptied, e.g. after the last character is deleted.
        activity.clearImage.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
