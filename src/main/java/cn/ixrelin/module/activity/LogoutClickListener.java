/*
 * Logs the user out by clearing every local database table through the DAO. It then queues a
 * CheckJob on the shared HTTP client and closes the user screen, in that order.
 */
package cn.ixrelin.module.activity;

import android.view.View;

import cn.ixrelin.AppUtils;
import cn.ixrelin.database.AppDataDao;
import cn.ixrelin.job.CheckJob;

class LogoutClickListener implements View.OnClickListener {
    final UserActivity activity;

    @Override
    public void onClick(View v) {
        AppDataDao.getInstance(activity.getApplicationContext()).clearAllTables();
        AppUtils.getHttpClient(activity).addJob(new CheckJob());
        activity.finish();
    }

    LogoutClickListener(UserActivity activity) {
        super();
        this.activity = activity;
    }
}
