/*
 * Recomputes the goods-account fee while the amount text changes and shows it in
 * wayViews.goodsAccountFeeEdit. The field is hidden whenever there is no positive fee.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cn.ixrelin.common.business.order.OrderUtils;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.util.StringUtils;

class StepTwoAmountWatcher implements TextWatcher {

    final StepTwoView view;

    StepTwoAmountWatcher(StepTwoView view) {
        this.view = view;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!StringUtils.isBlank(s)) {
            // The amount is scaled by 100 before calcAccountFee and the result is divided by 100f,
            // so the fee is worked out in hundredths. For example, text "12" is passed as 1200,
            // and the returned value divided by 100 is displayed.
            Integer value = Integer.valueOf(s.toString()) * 100;
            float accfee = OrderUtils.calcAccountFee(value) / 100f;
            // A zero or negative fee hides the field, and so does blank text.
            if (accfee > 0) {
                view.wayViews.goodsAccountFeeEdit.setVisibility(View.VISIBLE);
                view.wayViews.goodsAccountFeeEdit.setText("" + accfee + "");
            } else {
                view.wayViews.goodsAccountFeeEdit.setVisibility(View.GONE);
            }
        } else {
            view.wayViews.goodsAccountFeeEdit.setVisibility(View.GONE);
        }
        DebugLog.log("orderlog", "onTextChanged charSequence= " + s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
