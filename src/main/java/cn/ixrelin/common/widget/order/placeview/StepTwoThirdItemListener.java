/*
 * Selects addionItems entry 2 for the current order. It stores that entry as courierInfo, sets
 * hasMore true on it only, then has the StepTwoView redraw its way colors.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.view.View;

import cn.ixrelin.model.PageInfo;
import cn.ixrelin.module.fragment.TaskPlaceFragment;

class StepTwoThirdItemListener implements View.OnClickListener {

    final StepTwoView view;

    StepTwoThirdItemListener(StepTwoView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        TaskPlaceFragment.getCurrentOrder().courierInfo = view.addionItems.get(2);
        // The counter follows list positions, so entries 0, 1 and any after 2 are set false,
        // leaving one true entry.
        int i = 0;
        for (PageInfo info : view.addionItems) {
            if (i == 2) {
                info.setHasMore(true);
            } else {
                info.setHasMore(false);
            }
            i++;
        }
        view.updateWayColors();
    }
}
