/*
 * Builds an hour:minute string from the indexes picked in the wheel dialog, stores it in
 * NodisturbFragment.startTime and refreshes the view.
 */
package cn.ixrelin.module.fragment;

import cn.ixrelin.common.widget.dialog.WheelDialog;

class NodisturbStartTimePickCallback implements WheelDialog.OnWheelSelectListener {
    final NodisturbStartTimeClickListener listener;

    NodisturbStartTimePickCallback(NodisturbStartTimeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSelect(int hourIndex, int minuteIndex) {
        // Each part falls back to 00 when its index is outside its list, so with an empty
        // minuteList every pick stores a minute of 00.
        String hour = "00", minute = "00";
        if (hourIndex >= 0 && hourIndex < this.listener.fragment.hourList.size()) {
            hour = (String) this.listener.fragment.hourList.get(hourIndex);
        }
        if (minuteIndex >= 0 && minuteIndex < this.listener.fragment.minuteList.size()) {
            minute = (String) this.listener.fragment.minuteList.get(minuteIndex);
        }
        this.listener.fragment.startTime = hour + ":" + minute;
        this.listener.fragment.updateView();
    }
}
