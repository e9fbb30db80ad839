/*
 * While the trail screen's active flag is true, queues a TaskTrailJob for its task and then waits
 * 60 seconds. The first request therefore goes out immediately.
 */
package cn.ixrelin.module.activity;

import cn.ixrelin.job.TaskTrailJob;

class TrailPollingThread extends Thread {
    final TaskTrailActivity activity;


    public void run() {
        try {
            // The flag is checked only between waits, so clearing it stops the loop after the
            // current sleep.
            while (activity.active) {
                activity.manager.addJob(new TaskTrailJob(activity.task));
                sleep(60000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    TrailPollingThread(TaskTrailActivity activity) {
        super();
        this.activity = activity;
    }
}
