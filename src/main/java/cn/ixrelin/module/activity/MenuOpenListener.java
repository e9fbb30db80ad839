/*
 * Each time the sliding menu opens, logs a debug line and queues a RatingCountJob on the shared
 * HTTP client. The counts are therefore requested again on every open, not cached.
 */
package cn.ixrelin.module.activity;

import cn.ixrelin.AppUtils;
import cn.ixrelin.common.util.DebugLog;
import cn.ixrelin.common.widget.slidingmenu.lib.SlidingMenu;
import cn.ixrelin.job.RatingCountJob;

class MenuOpenListener implements SlidingMenu.OnOpenListener {
    final ShanSongTabActivity activity;

    public void onOpen() {
        DebugLog.log("debug_tag", "setOnOpenListener");
        AppUtils.getHttpClient(activity.getApplicationContext()).addJob(new RatingCountJob());
    }

    MenuOpenListener(ShanSongTabActivity activity) {
        super();
        this.activity = activity;
    }
}
