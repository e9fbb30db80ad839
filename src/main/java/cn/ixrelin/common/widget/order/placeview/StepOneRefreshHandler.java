/*
 * Handler that calls the StepOneView's submitOrder for each message with what 0 and skips other
 * codes.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.os.Handler;
import android.os.Message;

class StepOneRefreshHandler extends Handler {

    final StepOneView view;

    StepOneRefreshHandler(StepOneView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                view.submitOrder();
                break;
            default:
                break;
        }
        // Base Handler handling runs after the switch for every message.
        super.handleMessage(msg);
    }
}
