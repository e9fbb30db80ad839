package cn.ixrelin.common.widget.order.placeview;

import android.view.View;

class StepTwoCheckToggleListener implements View.OnClickListener {

    final StepTwoView view;

    StepTwoCheckToggleListener(StepTwoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.form.optionCheckBox.isChecked()) {
            view.form.optionCheckBox.setChecked(false);
        } else {
            view.form.optionCheckBox.setChecked(true);
        }
    }
}
