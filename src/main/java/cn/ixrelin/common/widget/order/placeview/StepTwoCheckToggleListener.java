/*
 * Click listener that flips form.additionCheckbox on every click, so any view it is set on toggles
 * the box. setChecked notifies any checked-change listener registered on the box.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.view.View;

class StepTwoCheckToggleListener implements View.OnClickListener {

    final StepTwoView view;

    StepTwoCheckToggleListener(StepTwoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.form.additionCheckbox.isChecked()) {
            view.form.additionCheckbox.setChecked(false);
        } else {
            view.form.additionCheckbox.setChecked(true);
        }
    }
}
