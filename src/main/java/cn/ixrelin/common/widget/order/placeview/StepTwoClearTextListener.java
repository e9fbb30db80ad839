/*
 * Dialog callback that empties its TextView on both confirm and cancel, so the field is reset
 * however the dialog is closed.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.widget.TextView;

import cn.ixrelin.common.business.order.OrderUtils;

class StepTwoClearTextListener implements OrderUtils.DialogCallback {

    final StepTwoView owner;
    /**
     * The text field cleared by both callbacks.
     */
    final TextView textView;

    StepTwoClearTextListener(StepTwoView owner, TextView textView) {
        this.owner = owner;
        this.textView = textView;
    }

    @Override
    public void onConfirm() {
        textView.setText("");
    }

    @Override
    public void onCancel() {
        textView.setText("");
    }
}
