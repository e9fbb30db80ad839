/*
 * OK-button handler for the cancel dialog: drops the fragment's current order, then, when a view
 * listener is set, passes it id 0 through intercept.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.view.View;

import cn.ixrelin.common.model.Order;
import cn.ixrelin.module.fragment.TaskPlaceFragment;

class CancelClickListener implements View.OnClickListener {
    final StepThrView owner;

    CancelClickListener(StepThrView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        TaskPlaceFragment.setCurrentOrder((Order) null);
        if (owner.viewListener != null) {
            owner.viewListener.intercept(0);
        }
    }
}
