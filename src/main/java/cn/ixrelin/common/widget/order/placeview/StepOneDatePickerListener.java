/*
 * Opens a date-time dialog on each click and wires in a StepOneDateCallback, so the selected time
 * flows back to the same StepOneView.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.view.View;

import cn.ixrelin.common.widget.DateTimeDialog.DateTimeDialogBuilder;

class StepOneDatePickerListener implements View.OnClickListener {

    final StepOneView view;

    StepOneDatePickerListener(StepOneView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // A new dialog and a new callback are built on every click.
        new DateTimeDialogBuilder(view.context)
                .setFormatter(new StepOneDateCallback(this))
                .create().show();

    }
}
