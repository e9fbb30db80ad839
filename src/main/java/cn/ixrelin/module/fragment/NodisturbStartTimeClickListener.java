/*
 * Opens an hour and minute wheel dialog preset to NodisturbFragment's current start time. It gives
 * the builder a NodisturbStartTimePickCallback that writes the pick back to fragment.startTime.
 */
package cn.ixrelin.module.fragment;

import android.view.View;

import java.util.HashMap;

import cn.ixrelin.common.widget.dialog.WheelDialog;

class NodisturbStartTimeClickListener implements View.OnClickListener {
    final NodisturbFragment fragment;

    NodisturbStartTimeClickListener(NodisturbFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        HashMap data = this.fragment.parseTimeIndexes(this.fragment.startTime);
        int i = 0;
        int j = 0;
        // Either index key may be absent from the parsed map; that wheel then opens on index 0,
        // the first entry of hourList or minuteList.
        if (data.containsKey("leftIndex")) {
            i = ((Integer) data.get("leftIndex")).intValue();
        }
        if (data.containsKey("rightIndex")) {
            j = ((Integer) data.get("rightIndex")).intValue();
        }
        WheelDialog.WheelDialogBuilder wheelDialogBuilder = new WheelDialog.WheelDialogBuilder(this.fragment.getActivity());
        wheelDialogBuilder.setHourItems(this.fragment.hourList, i);
        wheelDialogBuilder.setMinuteItems(this.fragment.minuteList, j);
        wheelDialogBuilder.build().show();
        wheelDialogBuilder.setListener(new NodisturbStartTimePickCallback(this));
    }
}
