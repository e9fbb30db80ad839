/*
 * Feeds each edit of the amount field to InvoiceApplyActivity.updateDeliveryType as a whole
 * number.
 */
package cn.ixrelin.module.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 按输入的发票金额显示邮寄方式（满 300 元包邮）。
 */
class AmountTextWatcher implements TextWatcher {
    final InvoiceApplyActivity activity;

    AmountTextWatcher(InvoiceApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty, non-integer or out-of-range text, e.g. "", "12.5" or "99999999999", throws
        // NumberFormatException and is passed on as 0.
        try {
            activity.updateDeliveryType(Integer.parseInt(s.toString()));
        } catch (NumberFormatException e) {
            activity.updateDeliveryType(0);
        }
    }
}
