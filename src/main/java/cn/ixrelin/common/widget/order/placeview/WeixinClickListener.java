/*
 * Makes the whole weixin row tappable by checking its radio, which fires WeixinCheckListener only
 * when the state actually changes.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.view.View;

class WeixinClickListener implements View.OnClickListener {
    final StepThrView owner;

    WeixinClickListener(StepThrView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.views.weixinRadio.setChecked(true);
    }
}
