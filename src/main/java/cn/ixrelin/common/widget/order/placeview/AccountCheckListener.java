/*
 * Any change to the balance checkbox, on or off, asks StepThrView to recompute the amount due.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.widget.CompoundButton;

/**
 * 勾选或取消余额支付后重新计算应付金额
 */
class AccountCheckListener implements CompoundButton.OnCheckedChangeListener {
    final StepThrView owner;

    AccountCheckListener(StepThrView owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.updatePayment();
    }
}
