/*
 * Raises the StepOneView's weight by one on each click and schedules a delayed message on its
 * dataHandler.
 */
package cn.ixrelin.common.widget.order.placeview;

import android.text.TextUtils;
import android.view.View;

class StepOneWeightListener implements View.OnClickListener {

    final StepOneView view;

    StepOneWeightListener(StepOneView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        String valueStr = view.views.weightText.getText().toString();
        int value = 0;
        // Empty text counts as 0, so the first tap sets 1. Text "4" becomes 5.
        if (!TextUtils.isEmpty(valueStr)) {
            value = Integer.valueOf(valueStr.trim());
        }
        value++;
        view.setWeightT(value);
        // Pending what-0 messages are cleared before the 1000 ms post, so rapid taps produce a
        // single message 1000 ms after the last tap.
        view.dataHandler.removeMessages(0);
        view.dataHandler.sendEmptyMessageDelayed(0, 1000);
    }
}
