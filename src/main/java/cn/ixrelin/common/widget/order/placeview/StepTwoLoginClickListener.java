/*
 * Starts LoginActivity from the StepTwoView's context with refer 2 and action 1.
 * StepTwoLoginDialogListener opens the same screen with action 2.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.content.Intent;
import android.view.View;

import cn.ixrelin.module.activity.LoginActivity;

class StepTwoLoginClickListener implements View.OnClickListener {

    final StepTwoView view;

    StepTwoLoginClickListener(StepTwoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(view.context, LoginActivity.class);
        intent.putExtra("refer", 2);
        intent.putExtra("action", 1);
        view.context.startActivity(intent);
    }
}
