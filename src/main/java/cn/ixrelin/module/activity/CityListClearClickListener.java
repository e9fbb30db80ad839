/*
 * On click, puts the city list screen into state 0 and queues a new CityListJob on its dispatcher
 * so the list loads again.
 */
package cn.ixrelin.module.activity;

import android.view.View;

import cn.ixrelin.job.CityListJob;

class CityListClearClickListener implements View.OnClickListener {
    final CityListActivity activity;

    @Override
    public void onClick(View v) {
        activity.showState(0);
        activity.dispatcher.addJob(new CityListJob());
    }

    CityListClearClickListener(CityListActivity activity) {
        super();
        this.activity = activity;
    }
}
