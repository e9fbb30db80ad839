/*
 * Dialog callback for a StepTwoView. Confirming opens LoginActivity with refer 2 and action 2, and
 * both confirm and cancel clear the given TextView.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.content.Intent;
import android.widget.TextView;

import cn.ixrelin.common.business.order.OrderUtils;
import cn.ixrelin.module.activity.LoginActivity;

class StepTwoLoginDialogListener implements OrderUtils.DialogCallback {

    final StepTwoView view;
    final TextView textView;

    StepTwoLoginDialogListener(StepTwoView view, TextView textView) {
        this.view = view;
        this.textView = textView;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(view.context, LoginActivity.class);
        intent.putExtra("refer", 2);
        intent.putExtra("action", 2);
        view.context.startActivity(intent);
        // The text is cleared right after startActivity returns. startActivity does not wait for
        // the login screen to finish, so the field is empty whatever the login outcome.
        textView.setText("");
    }

    @Override
    public void onCancel() {
        textView.setText("");
    }
}
