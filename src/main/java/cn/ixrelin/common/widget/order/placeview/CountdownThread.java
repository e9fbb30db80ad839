/*
 * Counts StepTwoView.countdown down once a second, posting message 2 to its handler after each
 * step; starting from 3 it posts four times (2, 1, 0, -1) and stops, and an interrupt ends the
 * loop early.
 */
package cn.ixrelin.common.widget.order.placeview;

class CountdownThread extends Thread {
    final StepTwoView owner;

    CountdownThread(StepTwoView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            while (owner.countdown >= 0) {
                owner.countdown--;
                owner.handler.sendEmptyMessage(2);
                sleep(1000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
