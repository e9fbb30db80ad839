/*
 * Click listener that starts CityListActivity from the owning StepOneView's context, with no
 * extras, whichever view is clicked.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.content.Intent;
import android.view.View;

import cn.ixrelin.module.activity.CityListActivity;

class StepOneCityClickListener implements View.OnClickListener {

    final StepOneView view;

    StepOneCityClickListener(StepOneView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(view.context, CityListActivity.class);
        view.context.startActivity(intent);
    }
}
