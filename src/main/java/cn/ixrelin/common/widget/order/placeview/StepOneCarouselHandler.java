/*
 * Handler that drives the StepOneView banner carousel. Each message with what 0 moves the pager
 * forward one page without animation and posts the next advance 5000 ms later on
 * view.autoScrollHandler.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.os.Handler;
import android.os.Message;

import cn.ixrelin.RootApplication;

class StepOneCarouselHandler extends Handler {

    final StepOneView view;

    StepOneCarouselHandler(StepOneView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        RootApplication.getInstance();
        switch (msg.what) {
            case 0:
                int num=view.pager.getCurrentItem();
                // Wraps to page 0 after the last page. With 3 pages the order runs 0, 1, 2, 0.
                if(num<view.pager.getAdapter().getCount()-1){
                    num++;
                }else{
                    num=0;
                }
                view.pager.setCurrentItem(num, false);
                // Pending what-0 messages are removed first, so only one advance is queued at a
                // time.
                view.autoScrollHandler.removeMessages(0);
                Message resendMsg = view.autoScrollHandler.obtainMessage();
                resendMsg.what = 0;
                view.autoScrollHandler.sendMessageDelayed(resendMsg, 5000);
                break;
            default:
                break;
        }
    }
}
