package cn.ixrelin.common.widget.order.placeview;

import android.view.View;

import cn.ixrelin.common.widget.DateTimeDialogBuilder;

class StepOneDatePickerListener implements View.OnClickListener {

    final StepOneView view;

    StepOneDatePickerListener(StepOneView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        new DateTimeDialogBuilder(view.context)
                .setDateFormatter(new StepOneDateCallback(this))
                .create().show();

    }
}
