/*
 * Opens the dialer with the courier's mobile number from the activity's task. ACTION_DIAL only
 * fills in the number and waits for the user, so no call permission is involved.
 */
package cn.ixrelin.module.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 拨打快递员电话
 */
class PhoneClickListener implements View.OnClickListener {
    final TaskTrailActivity activity;


    @Override
    public void onClick(View v) {
        // The task and courier are read at click time, so the number is whatever the activity
        // holds when the button is tapped.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.task.getCourier().getMobile()));
        activity.startActivity(intent);
    }

    PhoneClickListener(TaskTrailActivity activity) {
        super();
        this.activity = activity;
    }
}
