/*
 * Counts the login screen's countdown down once a second and posts message 2 to its handler after
 * each step.
 */
package cn.ixrelin.module.activity;

class CountdownThread extends Thread
{
    final ShotCutLoginActivity activity;

    public void run() {
        try {
            // The loop also runs at 0, so the count ends at -1; a start of 60 gives 61 ticks.
            while (activity.countdown >= 0) {
                activity.countdown -- ;
                activity.countdownHandler.sendEmptyMessage(2);
                sleep(1000);
            }
        }catch (InterruptedException e){
            e.printStackTrace();
        }
    }

    CountdownThread(ShotCutLoginActivity activity) {
        super();
        this.activity = activity;
    }
}
