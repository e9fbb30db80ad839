/*
 * Selects the owner's yinlianRadio on click; checking an already checked button changes nothing.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.view.View;

class YinlianClickListener implements View.OnClickListener {
    final StepThrView owner;

    YinlianClickListener(StepThrView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.views.yinlianRadio.setChecked(true);
    }
}
