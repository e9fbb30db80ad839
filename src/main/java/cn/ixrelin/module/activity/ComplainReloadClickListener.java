/*
 * Calls ComplainActivity.loadComplainInfo on each click, so the complaint data is requested again.
 */
package cn.ixrelin.module.activity;

import android.view.View;

class ComplainReloadClickListener implements View.OnClickListener {

    final ComplainActivity activity;

    ComplainReloadClickListener(ComplainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadComplainInfo();
    }
}
