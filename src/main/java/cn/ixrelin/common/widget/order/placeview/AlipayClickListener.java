/*
 * Makes the whole alipay row tappable by checking its radio, which fires AlipayCheckListener only
 * when the state actually changes.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.view.View;

class AlipayClickListener implements View.OnClickListener {
    final StepThrView owner;

    AlipayClickListener(StepThrView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.views.alipayRadio.setChecked(true);
    }
}
