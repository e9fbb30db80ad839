/*
 * Turns the indexes picked in the wheel dialog into an hour:minute string in
 * NodisturbFragment.endTime, then refreshes the fragment's view.
 */
package cn.ixrelin.module.fragment;

import cn.ixrelin.common.widget.dialog.WheelDialog;

class NodisturbEndTimePickCallback implements WheelDialog.OnWheelSelectListener {
    final NodisturbEndTimeClickListener listener;

    NodisturbEndTimePickCallback(NodisturbEndTimeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSelect(int hourIndex, int minuteIndex) {
        String hour = "00", minute = "00";
        // An index outside its list falls back to 00. For example, hourIndex -1 gives hour 00, and
        // if the picked minute item is 30 the end time becomes 00:30.
        if (hourIndex >= 0 && hourIndex < this.listener.fragment.hourList.size()) {
            hour = (String) this.listener.fragment.hourList.get(hourIndex);
        }
        if (minuteIndex >= 0 && minuteIndex < this.listener.fragment.minuteList.size()) {
            minute = (String) this.listener.fragment.minuteList.get(minuteIndex);
        }
        this.listener.fragment.endTime = hour + ":" + minute;
        this.listener.fragment.updateView();
    }
}
