/*
 * DateFormatter handed to the date-time dialog. When the dialog calls format, the chosen value and
 * date are shown on the StepOneView and an order submit follows.
 */
package cn.ixrelin.common.widget.order.placeview;

import java.util.Date;

import cn.ixrelin.common.widget.DateTimeDialog.DateFormatter;

class StepOneDateCallback implements DateFormatter {

    final StepOneDatePickerListener listener;

    StepOneDateCallback(StepOneDatePickerListener listener) {
        this.listener = listener;
    }

    @Override
    public String format(int n, Date date) {
        listener.view.showTime(n, date);
        // submitOrder runs only after showTime has applied the new value.
        listener.view.submitOrder();
        return null;
    }
}
