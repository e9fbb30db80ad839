/*
 * Forwards each click to ComplainActivity.submitComplain and keeps no state beyond the activity
 * reference.
 */
package cn.ixrelin.module.activity;

import android.view.View;

class ComplainActionClickListener implements View.OnClickListener {

    final ComplainActivity activity;

    ComplainActionClickListener(ComplainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submitComplain();
    }
}
