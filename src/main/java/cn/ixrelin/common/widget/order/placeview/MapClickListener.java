/*
 * Opens LocalMapActivity from the owner's context for the fragment's current order, handing that
 * order over under the extra key SSTASK_INFO.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.content.Intent;
import android.view.View;

import cn.ixrelin.module.activity.LocalMapActivity;
import cn.ixrelin.module.fragment.TaskPlaceFragment;

class MapClickListener implements View.OnClickListener {
    final StepTwoView owner;

    MapClickListener(StepTwoView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intentMap = new Intent(owner.context, LocalMapActivity.class);
        intentMap.putExtra("SSTASK_INFO", TaskPlaceFragment.getCurrentOrder());
        owner.context.startActivity(intentMap);
    }
}
